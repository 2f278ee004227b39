/*
 * Shows a mixed list of JSON objects in a RecyclerView: objects with an "itemTitle" key become
 * header rows and all others become search rows. getItemViewType picks type 0 or 2 for each
 * object, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the
 * object at the same position. Clicks go out through two listener fields that the host sets after
 * construction. The header's clear-all text reports its position to OnClearCacheListener, and a
 * search row reports the whole list plus its position to OnSuggestionSearchItemClickListener. The
 * adapter holds the caller's list itself, so changes to it appear once the host notifies the
 * adapter.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestionSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set through setClearCacheClickListener; the header click handler calls it directly, so it
     * must be set before a header row can be tapped.
     */
    public OnClearCacheListener onClearCacheListener;
    /**
     * Set through setOnSuggestionSearchItemClickListener; a search row's click calls it directly,
     * so it must be set before rows are tapped.
     */
    public OnSuggestionSearchItemClickListener onSearchItemClickListener;
    public Context context;
    /**
     * Backing data shared with the caller; each position maps to exactly one row, header objects
     * included.
     */
    public ArrayList<JSONObject> array;

    public SuggestionSearchAdapter(Context context, ArrayList<JSONObject> array) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per object, with no extra rows added around the data.
        int count = array.size() + 0;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any object with "itemTitle" counts as a header, whatever else it holds:
        // [{itemTitle:"Recent"}, {searchText:"a"}] gives types 0 then 2. An index outside the list
        // is caught and reported as -1.
        try {
            JSONObject item = array.get(position);
            if (item.has("itemTitle")) {
                return 0;
            } else {
                return 2;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout_seachitem;
        public TextView txtTitle;

        public MyHolder(View itemView) {
            super(itemView);
            this.layout_seachitem = (LinearLayout) itemView.findViewById(R.id.layout_searchitem);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Holder for a header row; onBindViewHolder repeats the visibility rule so that a recycled
     * holder follows the current list size.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader, txtClearAll;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.txtHeader = (TextView) itemView.findViewById(R.id.txt_header);
            this.txtClearAll = (TextView) itemView.findViewById(R.id.txt_clear);
            // Visibility is set when the holder is created, from the list size at that moment,
            // and set again on every bind. A list holding only the header (size 1) hides both the title and "clear
            // all".
            if (array.size() > 1) {
                this.txtClearAll.setVisibility(View.VISIBLE);
                this.txtHeader.setVisibility(View.VISIBLE);
            } else {
                this.txtClearAll.setVisibility(View.GONE);
                this.txtHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for a search row, with artwork, title and an optional subtitle.
     */
    public class ItemsHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout_seachitem;
        public ImageView imageArt, more_option;
        public TextView txtTitle, txtSubTitle;

        public ItemsHolder(View itemView) {
            super(itemView);
            this.layout_seachitem = (LinearLayout) itemView.findViewById(R.id.layout_searchitem);
            this.imageArt = (ImageView) itemView.findViewById(R.id.img_art);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            this.txtSubTitle = (TextView) itemView.findViewById(R.id.txt_subtitle);
            this.more_option = itemView.findViewById(R.id.more_option);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The whole bind runs in one try block, so a missing key such as "searchText" or
            // "itemTypeId" stops filling the row at that point and only prints the stack trace.
            // Views set before the failure keep their new values, and views after it keep what a
            // recycled holder showed before.
            JSONObject item = array.get(position);
            if (holder instanceof HeaderHolder) {
                // Recomputed on every bind because the holder may have been created when the list
                // had a different size. With size 1 only the header exists, so there is nothing to
                // clear.
                int headerVisibility = array.size() > 1 ? View.VISIBLE : View.GONE;
                ((HeaderHolder) holder).txtClearAll.setVisibility(headerVisibility);
                ((HeaderHolder) holder).txtHeader.setVisibility(headerVisibility);
                String title = item.getString("itemTitle");
                ((HeaderHolder) holder).txtHeader.setText(title);
                ((HeaderHolder) holder).txtClearAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClearCacheListener.onClearCacheClick(position);
                    }
                });
            } else {
                if (holder instanceof ItemsHolder) {
                    // An empty JSON object leaves the row unfilled and without a click listener.
                    if (item.length() > 0) {
                        // itemTypeId may be any JSON type; its string form goes to
                        // Config1.getMenuItemTypeIdTracking, and a result of "track" in any case
                        // selects the first branch.
                        String _itemTypeId = item.get("itemTypeId").toString();
                        // The track branch and the other branch fill the title, subtitle and
                        // artwork with the same steps.
                        if (Config1.getMenuItemTypeIdTracking(_itemTypeId).equalsIgnoreCase("track")) {
                            ((ItemsHolder) holder).txtTitle.setText(item.get("searchText").toString());
                            // The subtitle is hidden whenever "description" is absent and shown
                            // when present, so a recycled row never keeps another item's subtitle.
                            if (item.has("description")) {
                                ((ItemsHolder) holder).txtSubTitle.setText(item.get("description").toString());
                                ((ItemsHolder) holder).txtSubTitle.setVisibility(View.VISIBLE);
                            } else {
                                ((ItemsHolder) holder).txtSubTitle.setVisibility(View.GONE);
                            }
                            // Artwork loads only for a non-empty "image" string. Otherwise the
                            // default artwork is set, which also replaces an image left by a
                            // recycled row. displayImage loads asynchronously, and
                            // onLoadingComplete sets the finished bitmap on the same ImageView.
                            if (array.get(position).has("image") && item.get("image").toString().length() > 0) {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.get("image").toString(), ((ItemsHolder) holder).imageArt, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        ((ItemsHolder) holder).imageArt.setImageBitmap(loadedImage);
                                    }
                                });
                            } else {
                                ((ItemsHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                            }
                        } else {
                            ((ItemsHolder) holder).txtTitle.setText(item.get("searchText").toString());
                            if (item.has("description")) {
                                ((ItemsHolder) holder).txtSubTitle.setText(item.get("description").toString());
                                ((ItemsHolder) holder).txtSubTitle.setVisibility(View.VISIBLE);
                            } else {
                                ((ItemsHolder) holder).txtSubTitle.setVisibility(View.GONE);
                            }
                            // Same artwork rule as the track branch: a non-empty "image" loads
                            // asynchronously, anything else shows the default artwork.
                            if (array.get(position).has("image") && item.get("image").toString().length() > 0) {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.get("image").toString(), ((ItemsHolder) holder).imageArt, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        ((ItemsHolder) holder).imageArt.setImageBitmap(loadedImage);
                                    }
                                });
                            } else {
                                ((ItemsHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                            }
                        }
                        ((ItemsHolder) holder).layout_seachitem.setOnClickListener(view -> onSearchItemClickListener.onSuggestionSearchItemClick(array, position));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view types come from getItemViewType: 0 inflates the header layout and 2 the search
        // row. Any other value, including -1, returns null.
        switch (i) {
            case 0:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_label_headerview1, parent, false);
                HeaderHolder holderHeader = new HeaderHolder(v0);
                return holderHeader;

            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_item, parent, false);
                ItemsHolder holderItem4 = new ItemsHolder(v2);
                return holderItem4;

            default:
                return null;
        }
    }

    /**
     * Receives the position of the header whose clear-all text was tapped.
     */
    public interface OnClearCacheListener {
        public void onClearCacheClick(int position);
    }

    public void setClearCacheClickListener(OnClearCacheListener onClearCacheListener) {
        this.onClearCacheListener = onClearCacheListener;
    }

    /**
     * Receives the adapter's list and the position of the tapped search row.
     */
    public interface OnSuggestionSearchItemClickListener {
        public void onSuggestionSearchItemClick(ArrayList<JSONObject> searchArray, int position);
    }

    public void setOnSuggestionSearchItemClickListener(OnSuggestionSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }
}
