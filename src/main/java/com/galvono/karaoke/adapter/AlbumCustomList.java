/*
 * Shows albums from a list of JSON objects as a grid inside a ListView, with colCount albums on
 * each list row split into a left and a right tile. getView binds each row and tags every tile and
 * button with its album's index in songArraylist. The click listeners read that tag back to look
 * up "albumid", "albumtitle" and "image". Tapping a tile opens a SongListFragment when a network
 * is available, the play-all button fetches the album's tracks through SongPlay, and the three-dot
 * button opens a dialog to play, queue or share the album.
 */
package com.galvono.karaoke.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SongPlay;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCustomList extends BaseAdapter {
    public Context mContext;
    public FragmentActivity mActivity;
    public ArrayList<JSONObject> songArraylist;
    /**
     * Search text put into the analytics label when an album tile is opened.
     */
    public String toSearch = "";
    public ImageLoader imageLoader;
    /**
     * Used in getCount and the index math in getView, while each row layout has exactly one left
     * and one right tile.
     */
    public int colCount = 2;
    public LayoutInflater mInflater;
    /**
     * Dims the touched view on down and move and restores it on any other action, such as up or
     * cancel. Returning false leaves the event unconsumed, so the view's click listener still
     * fires.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    public AlbumCustomList(Context context, Handler handler,
                           ArrayList<JSONObject> songlist, ListView mListView, String toSearch1) {
        mInflater = LayoutInflater.from(context);
        this.songArraylist = songlist;
        mContext = context;
        toSearch = toSearch1;
        // The context must be a FragmentActivity; any other Context throws ClassCastException
        // here. The fragment transaction needs it.
        mActivity  = (FragmentActivity) mContext;
        Config1.IntializeImageLoaderInstance(mContext);
        imageLoader = ImageLoader.getInstance();
    }


    // Each row holds colCount albums side by side
    public int getCount() {
        // Rounds up so a partly filled last row still counts: 5 albums give 5 / 2 = 2 plus 1, so 3
        // rows; 4 albums give 2 rows; an empty list gives 0.
        if (songArraylist.size() % colCount != 0)
            return (songArraylist.size() / colCount) + 1;
        else
            return (songArraylist.size() / colCount);
    }


    public Object getItem(int position) {
        // Returns the row position itself, not an album object.
        return position;
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row is inflated when none is recycled, or when the recycled one carries no
        // holder tag.
        if (row == null || row.getTag() == null) {
            row = mInflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();
            holder.txt_name1 = (TextView) row.findViewById(R.id.name_id);
            holder.txt_name2 = (TextView) row.findViewById(R.id.name_id2);
            holder.playlistImage1 = (ImageView) row.findViewById(R.id.leftImage);
            holder.playlistImage2 = (ImageView) row.findViewById(R.id.rightImage);
            holder.baseLayout1 = (RelativeLayout) row.findViewById(R.id.leftitem_id);
            holder.baseLayout2 = (RelativeLayout) row.findViewById(R.id.rightitem_id);
            holder.playall1 = (ImageView) row.findViewById(R.id.leftImage_playall);
            holder.playall2 = (ImageView) row.findViewById(R.id.rightImage_playall);
            holder.right_playall_addtoQueue = (ImageView) row.findViewById(R.id.rightImage_addtoqueue);
            holder.left_playall_addtoQueue = (ImageView) row.findViewById(R.id.leftImage_addtoqueue);
            // Tiles take the sizes in Config1.width and Config1.height, while the images below are
            // squares of Config1.width on each side.
            holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
            holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
            // Listeners are attached only once, at inflation. They find the album through the tags
            // that are reset on every bind, so recycled rows act on their current albums.
            holder.baseLayout1.setOnClickListener(mOnPlusClickListener);
            holder.baseLayout2.setOnClickListener(mOnPlusClickListener);
            holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
            holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);
            holder.playall1.setOnClickListener(mOnPlayAllClickListener);
            holder.playall2.setOnClickListener(mOnPlayAllClickListener);
            holder.right_playall_addtoQueue.setOnClickListener(threedotclickListener);
            holder.left_playall_addtoQueue.setOnClickListener(threedotclickListener);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        try {
            // Row position p covers album indices colCount * p and colCount * p + 1, so row 2
            // shows albums 4 and 5. The left tile is only ever made visible; every row getCount
            // reports has at least its left album.
            if (songArraylist.size() > colCount * position) {
                holder.baseLayout1.setVisibility(View.VISIBLE);
                // The tile, its play-all button and its three-dot button all carry the same album
                // index.
                holder.baseLayout1.setTag(colCount * position);
                holder.txt_name1.setText(songArraylist.get(colCount * position).getString("albumtitle"));
                holder.playall1.setTag(colCount * position);
                holder.left_playall_addtoQueue.setTag(colCount * position);

                holder.playlistImage1.getLayoutParams().width = Config1.width;
                holder.playlistImage1.getLayoutParams().height = Config1.width;
                try {
                    // The placeholder is set first so that a recycled row does not keep the
                    // previous album's artwork while the new image loads.
                    holder.playlistImage1.setImageResource(R.drawable.default_artwork);
                    String url = songArraylist.get(colCount * position).getString("image");
                    imageLoader.displayImage(url, holder.playlistImage1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (songArraylist.size() > colCount * position + 1) {
                holder.baseLayout2.setVisibility(View.VISIBLE);
                holder.baseLayout2.setTag(colCount * position + 1);
                holder.playall2.setTag(colCount * position + 1);
                holder.right_playall_addtoQueue.setTag(colCount * position + 1);
                holder.txt_name2.setText(songArraylist.get(colCount * position + 1).getString("albumtitle"));
                holder.playlistImage2.getLayoutParams().width = Config1.width;
                holder.playlistImage2.getLayoutParams().height = Config1.width;
                try {
                    holder.playlistImage2.setImageResource(R.drawable.default_artwork);
                    String url = songArraylist.get(colCount * position + 1).getString("image");
                    imageLoader.displayImage(url, holder.playlistImage2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the left tile keeps
                // its width. With 5 albums, row 2 has only index 4 and its right tile is hidden.
                holder.baseLayout2.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            // A missing "albumtitle" throws before the rest of the row is bound, so that row may
            // keep values from the row it was recycled from.
            e.printStackTrace();
        }
        return row;
    }

    public View.OnClickListener mOnPlayAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in getView.
            int position = (Integer) v.getTag();
            try {
                String id = songArraylist.get(position).getString("albumid");
                // The arguments are the same ones the dialog's play item uses, with both boolean
                // flags false.
                new SongPlay().GetSongList(mContext, id, "albumid", "13", false, false, "getAlbumTrack");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection nothing is opened; an alert is shown instead, and its button
            // releases it.
            if (Network.HaveNetworkConnection(mContext)) {
                // Parsed through toString, which works for the Integer tag set in getView.
                int position = Integer.parseInt(v.getTag().toString());
                try {
                    Config1.mainRel.setVisibility(View.VISIBLE);
                    TrackerData tracker = new TrackerData(mActivity);
                    // The label joins the search text and the title, so a search for "rock" and
                    // the album "Live" gives "rock - Live".
                    tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "click_album", toSearch + " - " + songArraylist.get(position).get("albumtitle"), -1L);
                    Config1.isSearch = false;
                    String url = songArraylist.get(position).getString("image");
                    String id = songArraylist.get(position).getString("albumid");
                    // Arguments for SongListFragment: the album's image URL, type "album", the
                    // album id as RID, ID "0", and the title.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("ITEM_URL", url);
                    bundle1.putString("TYPE", "album");
                    bundle1.putString("RID", id);
                    bundle1.putString("ID", "0");
                    bundle1.putString("Name", songArraylist.get(position).getString("albumtitle"));
                    SongListFragment fragment1 = new SongListFragment();
                    fragment1.setArguments(bundle1);
                    FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                    // Replacing the left container and adding to the back stack lets Back return
                    // to the results list.
                    ft.replace(R.id.fragmentLeft, fragment1);
                    ft.addToBackStack(null);
                    ft.commit();
                    TrackerData.InsertFlurryLog("SearchAlbum");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertBoxObj.release();
                    }
                });
            }
        }
    };

    /**
     * Caches a row's views and is stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView txt_name1;
        public TextView txt_name2;
        public ImageView playlistImage1;
        public ImageView playlistImage2;
        public ImageView playall1;
        public ImageView playall2;
        public ImageView left_playall_addtoQueue;
        public ImageView right_playall_addtoQueue;
        public RelativeLayout baseLayout1;
        public RelativeLayout baseLayout2;
    }

    public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String rid = "";
            String rname = "";
            switch (v.getId()) {
                case R.id.leftitem_id:
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        rname = songArraylist.get(position).getString("albumtitle");
                        rid = songArraylist.get(position).getString("albumid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.rightitem_id:
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        rname = songArraylist.get(position).getString("albumtitle");
                        rid = songArraylist.get(position).getString("albumid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            longPressTilesList(mContext, rid, rname, "albumid", "13", false, "album", "getAlbumTrack");
            return true;
        }
    };

    public View.OnClickListener threedotclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String rid = "";
            String rname = "";
            // If a JSON lookup fails, rid and rname stay "" and the dialog still opens with those
            // empty values.
            int position = Integer.parseInt(v.getTag().toString());
            try {
                rname = songArraylist.get(position).getString("albumtitle");
                rid = songArraylist.get(position).getString("albumid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            longPressTilesList(mContext, rid, rname, "albumid", "13", false, "album", "getAlbumTrack");
        }
    };

    /**
     * Builds a titleless dialog from the longpress_tilesitem string array. The back key or a tap
     * outside closes it, and each handled choice dismisses it after acting.
     */
    public void longPressTilesList(final Context mContext1, final String rid, final String rname, final String rtypename, final String evt, final boolean bQueueAdd, final String type, final String TAG) {
        final Dialog dialog = new Dialog(mContext1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.longpres_tileslist);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own content shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final ListView listtilesItem = (ListView) dialog.findViewById(R.id.longpress_tileslistview);
        // Each call reloads the array into the shared Config1 field before building the list
        // adapter.
        Config1.longpress_tilesitem = mContext1.getResources().getStringArray(R.array.longpress_tilesitem);
        listtilesItem.setAdapter(new ArrayAdapter(mContext1, R.layout.row_simple_list_item, Config1.longpress_tilesitem));
        listtilesItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Positions follow the order of the string array: 0 plays, 1 queues, 2 shares. Any
                // other position does nothing and leaves the dialog open.
                switch (position) {
                    case 0:
                        // Start playing
                        TrackerData tracker = new TrackerData((Activity) mContext);
                        tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1L);
                        new SongPlay().GetSongList(mContext, rid, rtypename, evt, false, false, TAG);
                        dialog.dismiss();
                        break;
                    case 1:
                        TrackerData tracker1 = new TrackerData((Activity) mContext);
                        tracker1.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1L);
                        // Same fetch as the play item, with the first boolean set to true; the
                        // analytics label marks it as add to queue.
                        new SongPlay().GetSongList(mContext, rid, rtypename, evt, true, false, TAG);
                        dialog.dismiss();
                        break;
                    case 2:
                        // Shares using the type, id and name this dialog was opened with.
                        Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                        dialog.dismiss();
                        break;
                }

            }
        });
        dialog.show();
    }



}
