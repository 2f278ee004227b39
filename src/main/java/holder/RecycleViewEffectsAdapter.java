/*
 * Shows a horizontal-style list of effects as image and name rows and keeps exactly one row marked
 * as selected. Selection lives in selectedPosition and selectedView: binding the selected position
 * swaps its image for effect_selected, and a click restores the previous row's own image before
 * marking the clicked one. Each click is then passed to the optional ItemTouchListener with the
 * row's position.
 */
package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.karaoke_sdk.R;

import java.util.List;

public class RecycleViewEffectsAdapter extends RecyclerView.Adapter<RecycleViewEffectsAdapter.ViewHolder> {

    public List<String> effectsNames;
    public List<Integer> effectsImages;

    /**
     * Starts at 0, so the first row is shown as selected before any click.
     */
    public int selectedPosition;
    public ItemTouchListener mClickListener;
    public View selectedView = null;
    public LayoutInflater mInflater;
    public RecycleViewEffectsAdapter(Context context, List<String> effectsPrefixes, List<Integer> effectsImages) {
        this.mInflater = LayoutInflater.from(context);
        this.effectsNames = effectsPrefixes;
        this.effectsImages = effectsImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycleview_item, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Images and names are parallel lists; getItemCount uses effectsImages, so effectsNames
        // must be at least as long.
        int img = effectsImages.get(position);
        String text = effectsNames.get(position);
        holder.ivView.setImageResource(img);
        holder.myTextView.setText(text);

        // Binding the selected row (row 0 at first) marks it selected, so a later click restores its normal image first.
        if (position == selectedPosition) {
            selectedView = holder.ivView;
            selectedPosition = position;

            holder.ivView.setImageResource(R.drawable.effect_selected);
        } else if (selectedView == holder.ivView) {
            selectedView = null;
        }

        holder.ivView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the previously selected row's normal image, looked up by
                // selectedPosition in effectsImages.
                if (selectedView != null) {
                    ((ImageView) selectedView).setImageResource(effectsImages.get(selectedPosition));
                }

                selectedView = v;
                // position is the value captured at bind time; if rows move without rebinding, it
                // can differ from the holder's current adapter position.
                selectedPosition = position;
                ((ImageView) v).setImageResource(R.drawable.effect_selected);

                if (mClickListener != null)
                    mClickListener.onItemClick(v, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return effectsImages.size();
    }

    public String getItem(int id) {
        return effectsNames.get(id);
    }

    /**
     * Rebinds every row, which also reapplies the selected image to the row at selectedPosition.
     */
    public void nofityContent(){
      notifyDataSetChanged();
    }

    public void setClickListener(ItemTouchListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        public ImageView ivView;
        public TextView myTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivView = (ImageView) itemView.findViewById(R.id.iv_effect);
            myTextView = (TextView) itemView.findViewById(R.id.tvName);


        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Reports the holder's current adapter position, and returning false leaves the touch
            // unconsumed so clicks still reach the view.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            return false;
        }
    }

    public interface ItemTouchListener {
        void onItemClick(View view, int position);
    }
}
