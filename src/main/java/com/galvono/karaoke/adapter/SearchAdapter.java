/*
 * Renders a search result list that mixes three row kinds from one list of JSONObjects: section
 * headers, result items and "More …" rows. getItemViewType picks the kind from the keys an object
 * has, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Taps on
 * items, their more-option icon and see-all rows are passed back through two listener interfaces
 * as the whole list plus the position. Listeners are attached through the setters after
 * construction.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<JSONObject> array;
    public Context context;
    public OnMoreOptionClickListener onMoreOptionClickListener;
    public OnSearchItemClickListener onSearchItemClickListener;
    public boolean islocalseeAll = false;

    public SearchAdapter(Context context, ArrayList<JSONObject> array) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in order, so an object with both itemTitle and itemSeeAll becomes a header
        // (0), and one with neither becomes a result item (1). Any exception gives -1, for which
        // onCreateViewHolder returns null.
        try {
            if (array.get(position).has("itemTitle")) return 0;
            if (array.get(position).has("itemSeeAll")) return 2;
            return 1;
        } catch (Exception e) {
            return -1;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            JSONObject object = array.get(position);
            if (holder instanceof MyHolder) {
                // An empty object leaves the row's text and image as they were.
                if (object.length() > 0) {
                    // Config1.getMenuItemTypeIdTracking turns itemTypeId into a label. Only
                    // "track", in any case, takes the first branch, though both branches bind
                    // title, description and image the same way here.
                    String test = Config1.getMenuItemTypeIdTracking(object.get("itemTypeId").toString());

                    if (test.equalsIgnoreCase("track")) {
                        ((MyHolder) holder).txtTitle.setText(object.get("title").toString());
                        // description is optional. Hiding the subtitle when it is absent also
                        // clears what a recycled row showed before.
                        if (object.has("description")) {
                            ((MyHolder) holder).txtSubTitle.setText(object.get("description").toString());
                            ((MyHolder) holder).txtSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            ((MyHolder) holder).txtSubTitle.setVisibility(View.GONE);
                        }

                        // Needs a non-empty image string; otherwise the default artwork is set, so
                        // a reused row does not keep an earlier picture.
                        if (array.get(position).has("image") && object.get("image").toString().length() > 0) {
                                com.nostra13.universalimageloader.core.ImageLoader
                                        .getInstance().displayImage(
                                        object.get("image").toString(), ((MyHolder) holder).imageArt,
                                        new SimpleImageLoadingListener() {

                                            // Sets the loaded bitmap on imageArt itself once
                                            // loading completes.
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                                          Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                ((MyHolder) holder).imageArt.setImageBitmap(loadedImage);
                                            }
                                        });
                        } else
                            ((MyHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                    } else {
                        ((MyHolder) holder).txtTitle.setText(object.get("title").toString());
                        if (object.has("description")) {
                            ((MyHolder) holder).txtSubTitle.setText(object.get("description").toString());
                            ((MyHolder) holder).txtSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            ((MyHolder) holder).txtSubTitle.setVisibility(View.GONE);
                        }

                        if (array.get(position).has("image") && object.get("image").toString().length() > 0) {
                                com.nostra13.universalimageloader.core.ImageLoader
                                        .getInstance().displayImage(
                                        object.get("image").toString(), ((MyHolder) holder).imageArt,
                                        new SimpleImageLoadingListener() {

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                                          Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                ((MyHolder) holder).imageArt.setImageBitmap(loadedImage);
                                            }
                                        });
                        } else
                            ((MyHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                    }
                }
            }
            // See-all rows end binding here with return, so they never get the item click
            // listeners below.
            if (holder instanceof SeeAllHolder) {
                ((SeeAllHolder) holder).layoutSeeAll.setVisibility(View.VISIBLE);

                // Label example: itemListTypeId "ARTIST" gives "A" + "rtist", shown as "More
                // Artists". An empty string throws in substring, and the catch below then returns
                // for this holder.
                String inputString = object.getString("itemListTypeId");
                String firstStringToUpperCase = inputString.substring(0, 1).toUpperCase();
                String restOfRemainString = inputString.substring(1).toLowerCase();
                ((SeeAllHolder) holder).txtseeAll.setText("More " + firstStringToUpperCase + restOfRemainString + "s");
                // Only the string "1" shows the row. Any other value hides it and sets its size to
                // 0 by 0, so it takes no space in the list.
                if (object.getString("itemSeeAll").equals("1")) {
                    ((SeeAllHolder) holder).layoutSeeAll.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = ((SeeAllHolder) holder).layoutSeeAll.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                    ((SeeAllHolder) holder).layoutSeeAll.setLayoutParams(params);
                } else {
                    ((SeeAllHolder) holder).layoutSeeAll.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = ((SeeAllHolder) holder).layoutSeeAll.getLayoutParams();
                    params.height = 0;
                    params.width = 0;

                    ((SeeAllHolder) holder).layoutSeeAll.setLayoutParams(params);
                }

                ((SeeAllHolder) holder).layoutSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reports the same (array, position) pair as an item tap. Unlike the item
                        // handlers this call has no null check, so the listener must be set before
                        // see-all rows are tapped.
                        onSearchItemClickListener.onSearchItemClick(array, position);
                    }
                });
                return;
            }
            if (holder instanceof HeaderHolder) {
                // Header text comes from itemTitle. Headers get no click handling.
                String header = object.getString("itemTitle");

                ((HeaderHolder) holder).txtHeader.setText(header);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // After a binding error, only result items go on to receive click listeners; headers
            // and see-all rows stop here.
            if (!(holder instanceof MyHolder)) return;
        }

        ((MyHolder) holder).layout_seachitem.setOnClickListener(view -> {
            // The listener field is read at click time, so a listener set after binding still
            // receives taps. Each bind replaces the lambda, so a recycled row reports its newest
            // bound position.
            if (onSearchItemClickListener != null) {
                onSearchItemClickListener.onSearchItemClick(array, position);
            }
        });

        ((MyHolder) holder).more_option.setOnClickListener(view -> {
            if (onMoreOptionClickListener != null) {
                onMoreOptionClickListener.onMoreOptionClick(array, position);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps 0, 1 and 2 to the header, search item and more layouts. Any other type, including
        // the -1 from getItemViewType, gets null.
        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_label_headerview, parent, false);
                return new HeaderHolder(v);
            case 1:
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_search_item, parent, false);
                return new MyHolder(row);
            case 2:
                View convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_label_moreview, parent, false);
                return new SeeAllHolder(convertView);

        }
        return null;
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear_parent;
        public ImageView imageArt;
        public TextView txtTitle;
        public TextView txtSubTitle;
        public ImageView more_option;
        public LinearLayout layout_seachitem;

        public MyHolder(View itemView) {
            super(itemView);
            // layout_seachitem is the whole-row tap target; more_option is the separate icon with
            // its own listener.
            layout_seachitem = itemView.findViewById(R.id.layout_searchitem);
            imageArt = (ImageView) itemView.findViewById(R.id.img_art);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtSubTitle = (TextView) itemView.findViewById(R.id.txt_subtitle);
            more_option = (ImageView) itemView.findViewById(R.id.more_option);
        }
    }

    public class SeeAllHolder extends RecyclerView.ViewHolder {
        public TextView txtseeAll;
        public RelativeLayout layoutSeeAll;

        public SeeAllHolder(View itemView) {
            super(itemView);

            txtseeAll = itemView.findViewById(R.id.see_all);
            // layoutSeeAll is both the view resized or hidden in onBindViewHolder and the see-all
            // tap target.
            layoutSeeAll = itemView.findViewById(R.id.layout_seeAll);

        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public LinearLayout layout_header;

        public HeaderHolder(View itemView) {
            super(itemView);

            txtHeader = itemView.findViewById(R.id.txt_header);
            layout_header = itemView.findViewById(R.id.layout_header);
        }
    }

    /**
     * May be called at any time; more-option taps check for null before calling it.
     */
    public void setOnMoreOptionClickListener(OnMoreOptionClickListener onMoreOptionClickListener) {
        this.onMoreOptionClickListener = onMoreOptionClickListener;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    /**
     * Receives the full list and the tapped position rather than the object, so the receiver reads
     * the JSONObject itself.
     */
    public interface OnMoreOptionClickListener {
        void onMoreOptionClick(ArrayList<JSONObject> arrayList, int position);
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(ArrayList<JSONObject> array, int position);
    }

}
