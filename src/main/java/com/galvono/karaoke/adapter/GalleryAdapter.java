/*
 * Shows a JSONArray of carousel items as fixed-size RecyclerView cards. Each card gets a default
 * image and icon chosen from the item's itemTypeId, then the remote image and title. Tapping a
 * card passes the whole array and the bound position to the listener set through
 * setOnItemClickListener, which must be set before any card is clicked.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.interfacee.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context cxt;
    public JSONArray images = new JSONArray();
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;


    public GalleryAdapter(Context cxt, JSONArray images) {
        inflater = LayoutInflater.from(cxt);
        this.images = images;
        this.cxt = cxt;
        // Done here so that ImageLoader.getInstance() is ready for onBindViewHolder.
        Config1.IntializeImageLoaderInstance(cxt);
    }

    @Override
    public int getItemCount() {
        return images.length();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The card takes Config1's carousel width and height, while the image is a square with the
        // carousel width. An exception stops the rest of this block for the row, but the click
        // listener below is still attached.
        try {

            ((ViewHolder) holder).main_rel.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width_carousel, Config1.height__carousel));
            ((ViewHolder) holder).imageView.getLayoutParams().height = Config1.width_carousel;
            ((ViewHolder) holder).imageView.getLayoutParams().width = Config1.width_carousel;
            String gm_id = images.getJSONObject(position).getString("itemTypeId");
            // The type id is mapped through Config1.getMenuItemTypeId before the default image is
            // chosen, while the icon below is chosen from the raw itemTypeId.
            String id = Config1.getMenuItemTypeId(gm_id);
            // getIdentifier looks up a drawable by the name Config1 returns, and gives 0 when no
            // such drawable exists.
            int myDefaultImageId = cxt.getResources().getIdentifier(Config1.getByDefaultImageID(id), "drawable", cxt.getPackageName());
            ((ViewHolder) holder).imageView.setImageResource(myDefaultImageId);
            int myDefaultImageIcon = cxt.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(gm_id), "drawable", cxt.getPackageName());
            ((ViewHolder) holder).icon.setImageResource(myDefaultImageIcon);
            // The default image stays visible until the remote image loads over it.
            ImageLoader.getInstance().displayImage(images.getJSONObject(position).getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
            ((ViewHolder) holder).txt_gallery.setText(images.getJSONObject(position).getString("resourceTitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewHolder) holder).main_rel.setOnClickListener(v -> {
            // Uses the position captured when this row was bound.
            onItemClickListener.onItemClick(images, position);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_carousel_image, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout main_rel;
        public ImageView imageView;
        public ImageView icon;
        public TextView txt_gallery;

        public ViewHolder(View itemView) {
            super(itemView);

            main_rel = (RelativeLayout) itemView.findViewById(R.id.main_rel);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            txt_gallery = (TextView) itemView.findViewById(R.id.txt_gallery);
            icon = (ImageView) itemView.findViewById(R.id.home_icon);


        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
