/*
 * Shows ProfileChildtem entries in a RecyclerView, one row_optscreen row per item with a title, a
 * description and an icon. The icon comes from the item's own drawable when the list has at most
 * three items, and from a fixed quality icon otherwise. The item's image URL is then handed to the
 * shared Universal Image Loader for the same view. A failed bind is logged and leaves the row
 * blank instead of showing stale recycled content.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.model.ProfileChildtem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ProfileChildtem> arrayList;
    public Context context;

    public OptAdapter(Context context, ArrayList<ProfileChildtem> childItem) {
        this.context = context;
        this.arrayList = childItem;

        // The loader must be set up before any row calls ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(context);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any error while binding, including a holder that is not a MyHolder, is logged and the
        // row's views are cleared.
        try {
            ProfileChildtem groupItem = arrayList.get(position);
            ((MyHolder) holder).txt_icon.setText(groupItem.getTitle());
            ((MyHolder) holder).subtxt_icon.setText(groupItem.getDescription());
            // The choice depends on the list size, not the row: with 3 items every row uses its
            // own icon, while with 4 every row shows opt_highquality_icon.
            if (arrayList.size() <= 3) {
                ((MyHolder) holder).img_icon.setImageDrawable(ContextCompat.getDrawable(context, groupItem.getIcon()));
            } else {
                ((MyHolder) holder).img_icon.setImageResource(R.drawable.opt_highquality_icon);
            }
            String imageurl = groupItem.getImageUrl();

            // Called after the drawable is set, so what finally shows depends on the loader's
            // result and configuration.
            ImageLoader.getInstance().displayImage(imageurl, ((MyHolder) holder).img_icon);
        } catch (Exception e) {
            Log.e("OptAdapter", "Failed to bind row " + position, e);
            if (holder instanceof MyHolder) {
                // Cancelling first stops a load started earlier on this recycled view from filling
                // it after it has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(((MyHolder) holder).img_icon);
                ((MyHolder) holder).txt_icon.setText("");
                ((MyHolder) holder).subtxt_icon.setText("");
                ((MyHolder) holder).img_icon.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optscreen, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView txt_icon, subtxt_icon;
        public LinearLayout linear_icon;
        public ImageView img_icon;

        public MyHolder(View itemView) {
            super(itemView);

            txt_icon = (TextView) itemView.findViewById(R.id.txt_icon);
            subtxt_icon = (TextView) itemView.findViewById(R.id.subtxt_icon);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }
}
