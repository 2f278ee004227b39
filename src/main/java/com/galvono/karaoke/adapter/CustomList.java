/*
 * Feeds a two-column grid of home-screen tiles and turns taps on those tiles into playback,
 * queueing, navigation or a long-press menu. Each list row holds the JSON items at indices 2p and
 * 2p+1 of songArraylist. getView binds each tile and writes into its view tag either the bare item
 * index or a ten-character action prefix followed by that index. One shared click listener reads
 * the tag back to choose what to do. Podcast episodes are fetched here, reshaped, written to the
 * local player tables by playAction and started through the PlayerActivity fragment in
 * fragmentRight. The Context and FragmentActivity sit in static fields shared by every instance,
 * so the newest constructor, or the newest network dialog, decides which screen later callbacks
 * act on.
 */
package com.galvono.karaoke.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.FavouritActivity;
import com.galvono.karaoke.MyAccountActivity;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.NotificationActivity;
import com.galvono.karaoke.OfflineActivity;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.PodcastResponseReStructure;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SongPlay;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.api.PodcastApi;
import com.galvono.karaoke.fragment.PodcastListFragment;
import com.galvono.karaoke.interfacee.PodcastCallBack;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.FreeOfflineFeatureFragment;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomList extends BaseAdapter {

    /**
     * Holds the holder of the row bound last; getView overwrites it on every call, so its value
     * only means something during that call.
     */
    public ViewHolder holder;
    public LayoutInflater mInflater;
    /**
     * Static, so every CustomList instance shares the activity and context passed to the newest
     * constructor, and clicks handled by an older adapter act on that newer screen.
     */
    public static FragmentActivity mActivity = null;
    public static Context mContext = null;
    public ArrayList<JSONObject> songArraylist;
    public static ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();

    /**
     * colCount fixes two items per grid row and is what getCount and getView use to map a row to
     * item indices; page is the episode page number that podcastApis sends with each request.
     */
    public int page = 1, colCount = 2;

    /**
     * SharedPreferences
     */
    public SharedPreferences prefs;
    public Handler mHandler = new Handler();

    /**
     * Keeps a reference to mp3List rather than a copy, so the grid reads whatever the caller's
     * list holds at bind time. The image loader is initialised here so getView can call
     * ImageLoader.getInstance() without further setup. prefs opens the same "Setting" file that
     * the play and long-press paths write isRadio and the radio details into.
     */
    public CustomList(FragmentActivity activity, Context context, Handler mainAndroid,
                      ArrayList<JSONObject> mp3List, ListView nowPlayingList) {
        mInflater = LayoutInflater.from(context);
        songArraylist = mp3List;
        mContext = context;
        mActivity = activity;
        Config1.IntializeImageLoaderInstance(mContext);

        prefs = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Returns rows, not items: the item count divided by colCount, rounded up. For 5 items, 5 % 2
     * is 1, so 5 / 2 + 1 gives 3 rows, the last with only a left tile. For 4 items the result is 2
     * rows, and an empty list gives 0 rows.
     */
    public int getCount() {
        int listCount = 0;
        if (songArraylist.size() > 0) {
            try {
                listCount = songArraylist.size();
            } catch (Exception e) {
                listCount = 0;
                e.printStackTrace();
            }
        }
        if (listCount % colCount != 0) {
            listCount = listCount / colCount + 1;
        } else {
            listCount = listCount / colCount;
        }
        return listCount;

    }

    /**
     * Returns the row position itself rather than a JSON item; code that needs the data goes
     * through songArraylist, using the tile index held in the view tag.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }


    /**
     * Binds grid row position to two tiles: the left one from item colCount*position and the right
     * one from the next index, hiding a tile when the list ends first. Views are inflated once and
     * reused through the ViewHolder kept in the row's tag. Every listener is attached at inflation
     * time, so each later bind only changes tags, text, images and visibility.
     */
    public View getView(int position, View view, ViewGroup parent) {
        Resources res = mContext.getResources();
        View v = view;
        String type, image_url1, image_url2, thumb_name;
        int min = 0, max = 0;
        ImageLoader imageLoader;
        // Reuses a recycled row when it carries a holder, which skips inflation and every
        // findViewById call.
        if (v != null && v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = mInflater.inflate(R.layout.row_all_list, null);
            holder = new ViewHolder();
            holder.home_icon = (ImageView) v.findViewById(R.id.home_icon);
            holder.home_icon1 = (ImageView) v.findViewById(R.id.home_icon1);
            holder.rightImage_addtoqueue = (ImageView) v
                    .findViewById(R.id.rightImage_addtoqueue);
            holder.leftImage_addtoqueue = (ImageView) v
                    .findViewById(R.id.leftImage_addtoqueue);
            holder.home_banner_layout = (LinearLayout) v
                    .findViewById(R.id.home_banner_layout);
            holder.home_row_layout = (LinearLayout) v
                    .findViewById(R.id.home_row_layout);
            holder.banner = (ImageView) v.findViewById(R.id.banner_btn_id);
            holder.txt_name1 = (TextView) v.findViewById(R.id.name_id);
            holder.txt_name2 = (TextView) v.findViewById(R.id.name_id2);
            holder.txt_type1 = (TextView) v.findViewById(R.id.type_id);
            holder.txt_type2 = (TextView) v.findViewById(R.id.type_id2);
            holder.leftImage = (ImageView) v.findViewById(R.id.leftImage);
            holder.righttImage = (ImageView) v.findViewById(R.id.rightImage);
            // Image and tile containers get Config1.width by Config1.height, so every tile takes
            // the size Config1 holds for the current screen.
            holder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(
                    Config1.width, Config1.height));
            holder.righttImage.setLayoutParams(new RelativeLayout.LayoutParams(
                    Config1.width, Config1.height));
            holder.leftImage_playall = (ImageView) v
                    .findViewById(R.id.leftImage_playall);
            holder.rightImage_playall = (ImageView) v
                    .findViewById(R.id.rightImage_playall);
            // ---------------init-----
            holder.rightItemLayout = (RelativeLayout) v
                    .findViewById(R.id.rightitem_id);
            holder.leftItemLayout = (RelativeLayout) v
                    .findViewById(R.id.leftitem_id);
            holder.leftItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    Config1.width, Config1.height));
            holder.rightItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    Config1.width, Config1.height));
            // All clickable parts share one click listener, which tells them apart only by the tag
            // string written during binding, so any view given this listener must also get a tag
            // in the bind step.
            holder.leftItemLayout.setOnClickListener(mOnPlusClickListener);
            holder.rightItemLayout.setOnClickListener(mOnPlusClickListener);
            // The touch listener only changes alpha and returns false, so it runs alongside the
            // click listener without consuming the tap.
            holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
            holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);
            // ----init -end --

            holder.leftImage_playall.setOnClickListener(mOnPlusClickListener);
            holder.rightImage_playall.setOnClickListener(mOnPlusClickListener);
            holder.banner.setOnClickListener(mOnPlusClickListener);
            holder.banner.setOnTouchListener(mChangeAlphaListener);
            holder.leftImage_addtoqueue
                    .setOnClickListener(mOnPlusClickListener);
            holder.rightImage_addtoqueue
                    .setOnClickListener(mOnPlusClickListener);
            v.setTag(holder);
        }

        try {
            // For position 2, min is 4 and max is 5: the left tile shows item 4 and the right tile
            // shows item 5, each only if the list reaches that index.
            min = colCount * position;
            max = colCount * position + 1;
            // The left tile exists only when the list has an item at min; otherwise its container
            // is made INVISIBLE, which hides it but keeps its space in the row.
            if (songArraylist.size() > min) {
                String id = songArraylist.get(min).getString("itemTypeId");
                // Visibility is reset to VISIBLE first because a recycled row may have hidden
                // these icons for an earlier item of type 5 or 19.
                holder.leftItemLayout.setVisibility(View.VISIBLE);
                holder.leftImage_playall.setVisibility(View.VISIBLE);
                holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
                // The play-all icon tag is the prefix 1111111111 followed by the index; onClick
                // sends such tags down the play path and reads the index back with substring(10).
                // For min 4 the tag is 11111111114, which gives index 4.
                holder.leftImage_playall.setTag("1111111111" + String.valueOf(min));
                String temp = songArraylist.get(min).getString("resourceTitle");
                holder.txt_name1.setText(temp);
                // Type 6 tiles carry the play prefix on the whole tile, so tapping one starts
                // playback just like its play icon. Other types store the bare Integer index,
                // which onClick treats as opening a screen.
                if (id.equalsIgnoreCase("6")) {
                    holder.leftItemLayout
                            .setTag("1111111111" + String.valueOf(min));
                } else {
                    holder.leftItemLayout.setTag(min);
                }
                // Maps itemTypeId to the label shown under the title, and unknown ids fall back to
                // playlist. Type 5 hides the play-all icon, so a single track keeps only its
                // three-dot icon.
                if (id.equalsIgnoreCase("1")) {
                    type = "album";
                } else if (id.equalsIgnoreCase("2")) {
                    type = "artist";
                } else if (id.equalsIgnoreCase("3")) {
                    type = "playlist";
                } else if (id.equalsIgnoreCase("4")) {
                    type = "genre";
                } else if (id.equalsIgnoreCase("5")) {
                    holder.leftImage_playall.setVisibility(View.GONE);
                    holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
                    type = "track";
                } else if (id.equalsIgnoreCase("6")) {
                    holder.leftImage_playall.setVisibility(View.VISIBLE);
                    holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
                    type = "radio";
                } else {
                    type = "playlist";
                }
                // The type icon is looked up by drawable name, with the name supplied by Config1
                // for this id, so the mapping from id to icon is kept in Config1.
                int resourceId = mContext.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(id), "drawable", mContext.getPackageName());
                holder.home_icon.setImageResource(resourceId);
                holder.txt_type1.setText(type);
                // Height and width are both set to Config1.width, making the picture square even
                // though its container was sized Config1.width by Config1.height.
                holder.leftImage.getLayoutParams().height = Config1.width;
                holder.leftImage.getLayoutParams().width = Config1.width;
                // The three-dot icon tag uses the 3333333333 prefix, which onClick routes to
                // threedotClickMethod and the long-press menu.
                holder.leftImage_addtoqueue.setTag("3333333333" + String.valueOf(min));
                try {
                    holder.leftImage.setTag(songArraylist.get(min).getString("resourceImageUrl"));
                    // The type's default drawable is set before the asynchronous load, so a
                    // recycled view shows that placeholder instead of the previous item's picture
                    // while the loader fetches resourceImageUrl.
                    thumb_name = Config1.getByDefaultImage(type);
                    int resStrID = res.getIdentifier(thumb_name, "drawable", mContext.getPackageName());
                    holder.leftImage.setImageResource(resStrID);
                    image_url1 = songArraylist.get(min).getString("resourceImageUrl");
                    imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(image_url1, holder.leftImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Checked after the type mapping, so these ids override it: type 19 hides the
                // three-dot icon while keeping its space, and type 20 replaces the tile tag with
                // the 5555555555 prefix that onClick treats as a live-radio start.
                if (id.equalsIgnoreCase("19")) {
                    //For KareokeTypeLayout
                    holder.leftImage_addtoqueue.setVisibility(View.INVISIBLE);
                } else if (id.equalsIgnoreCase("20")) {
                    //For LiveRadio
                    holder.leftItemLayout
                            .setTag("5555555555" + String.valueOf(min));
                }

            } else {
                holder.leftItemLayout.setVisibility(View.INVISIBLE);
            }

            // The right tile repeats the left-tile logic for index max, with the same tag
            // prefixes, type labels and visibility rules.
            if (songArraylist.size() > max) {
                holder.rightItemLayout.setVisibility(View.VISIBLE);
                holder.rightImage_playall.setVisibility(View.VISIBLE);
                holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);
                holder.rightImage_playall.setTag("1111111111" + String.valueOf(max));
                String temp = songArraylist.get(max).getString("resourceTitle");
                holder.txt_name2.setText(temp);
                String id = songArraylist.get(max).getString("itemTypeId");
                if (id.equalsIgnoreCase("6")) {
                    holder.rightItemLayout.setTag("1111111111"
                            + String.valueOf(max));
                } else {
                    holder.rightItemLayout.setTag(max);
                }
                if (id.equalsIgnoreCase("1")) {
                    type = "album";
                } else if (id.equalsIgnoreCase("2")) {
                    type = "artist";
                } else if (id.equalsIgnoreCase("3")) {
                    type = "playlist";
                } else if (id.equalsIgnoreCase("4")) {
                    type = "genre";
                } else if (id.equalsIgnoreCase("5")) {
                    holder.rightImage_playall.setVisibility(View.GONE);
                    holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);
                    type = "track";
                } else if (id.equalsIgnoreCase("6")) {
                    holder.rightImage_playall.setVisibility(View.VISIBLE);
                    holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);
                    type = "radio";
                } else {
                    type = "playlist";
                }
                holder.txt_type2.setText(type);
                int resourceId = mContext.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(id), "drawable", mContext.getPackageName());
                holder.home_icon1.setImageResource(resourceId);
                holder.righttImage.getLayoutParams().height = Config1.width;
                holder.righttImage.getLayoutParams().width = Config1.width;
                holder.rightImage_addtoqueue.setTag("3333333333" + String.valueOf(max));
                try {
                    thumb_name = Config1.getByDefaultImage(type);
                    int resStrID = res.getIdentifier(thumb_name, "drawable", mContext.getPackageName());
                    holder.righttImage.setImageResource(resStrID);
                    image_url2 = songArraylist.get(max).getString("resourceImageUrl");
                    imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(image_url2, holder.righttImage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (id.equalsIgnoreCase("19")) {
                    //For KareokeTypeLayout
                    holder.rightImage_addtoqueue.setVisibility(View.INVISIBLE);
                } else if (id.equalsIgnoreCase("20")) {
                    //For LiveRadio
                    holder.rightItemLayout
                            .setTag("5555555555" + String.valueOf(max));
                }

            } else {
                holder.rightItemLayout.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (java.lang.IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return v;
    }

    /**
     * Maps the screen density factor Config1.ppi to a small step. ppi is scaled by 100 and
     * truncated, so 1.5 becomes 150 and returns 3. Only the exact values 75, 100, 150, 200, 300
     * and 400 match; anything else, such as 1.33 giving 133, returns 0.
     */
    public int getMargin() {
        int devideby = 1;
        int densityDpi = (int) (Config1.ppi * 100);
        switch (densityDpi) {
            case 75:
                devideby = 1;
                break;
            case 100:
                devideby = 2;
                break;
            case 150:
                devideby = 3;
                break;
            case 200:
                devideby = 4;
                break;
            case 300:
                devideby = 5;
                break;
            case 400:
                devideby = 6;
                break;
            default:
                devideby = 0;
                break;
        }
        return devideby;
    }

    /**
     * The single handler for every clickable tile part. After hiding the search keyboard it checks
     * connectivity, then dispatches on the view tag. A 1111111111 prefix plays, 2222222222 adds to
     * the queue, 3333333333 opens the long-press menu and 5555555555 starts live radio. Any other
     * tag is parsed as a bare index and opens a screen or starts a track.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            // Keyboard hiding sits in its own try, so a failure there is only logged and the tap
            // is still handled.
            try {
                //Hide search keyboard
                if (Config1.mytelSearch != null) {
                    Config1.hideSoftKeyboardFromSearchView(mActivity, Config1.mytelSearch);
                }
            } catch (Exception e) {
                Log.e("CustomList", "" + e.toString());
            }

            SharedPreferences.Editor edit;

            // Blocks every action when there is no connection unless Config1.is_nonetwork_offline
            // is set. With offline records saved, it offers to switch to offline mode; otherwise
            // it shows a short toast.
            if ((!Network.HaveNetworkConnection(mContext)) && !Config1.is_nonetwork_offline) {

                if (Config1.isOfflineRecords(mContext)) {
                    showNetworkAlert(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                }
            } else {

                String itemTypeId = null;

                if (v.getTag().toString().contains("1111111111")) {
                    //play
                    if (Network.HaveNetworkConnection(mContext)) {
                        // The text after the ten-character prefix is the item index; for the tag
                        // 11111111113, position is 3.
                        int position = Integer.parseInt(v.getTag().toString().substring(10));
                        try {
                            String event = "", type = "";
                            boolean isRadio = false;
                            String typeName_response = "";
                            edit = prefs.edit();
                            String track_id1 = songArraylist.get(position).getString("resourceId");

                            itemTypeId = songArraylist.get(position).getString("itemTypeId");

                            // Ids below 19 go to SongPlay.GetSongList with the id's parameter
                            // name, event code and response name. Only ids 1, 2, 3, 4 and 6 set
                            // these values; other ids below 19 pass the empty defaults.
                            if (Integer.parseInt(itemTypeId) < 19) {
                                if (itemTypeId.equalsIgnoreCase("1")) {
                                    type = "albumid";
                                    event = "13";
                                    typeName_response = "getAlbumTrack";
                                } else if (itemTypeId.equalsIgnoreCase("2")) {
                                    type = "artistid";
                                    event = "17";
                                    typeName_response = "getArtistTrack";
                                } else if (itemTypeId.equalsIgnoreCase("3")) {
                                    type = "playlistid";
                                    event = "25";
                                    typeName_response = "getPlayListTracks";
                                } else if (itemTypeId.equalsIgnoreCase("4")) {
                                    type = "genreid";
                                    event = "21";
                                    typeName_response = "getTrackList";
                                } else if (itemTypeId.equalsIgnoreCase("6")) {
                                    isRadio = true;
                                    String resourceTitle = songArraylist.get(position).getString("resourceTitle");
                                    edit.putString("RadioName", resourceTitle);
                                    edit.putString("RadioId", track_id1);
                                    new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Radio", "Play", track_id1 + " -- " + resourceTitle, -1);
                                    type = "radioid";
                                    event = "27";
                                    typeName_response = "getRadioTracks";
                                }
                                edit.putBoolean("isRadio", isRadio);
                                edit.commit();

                                new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "Play All", -1);
                                // The false argument marks a fresh play rather than a queue
                                // addition; the add-to-queue branch passes true in the same
                                // position.
                                new SongPlay().GetSongList(mContext, track_id1, type, event, false, isRadio, typeName_response);
                            }
                            // Type 19 starts a singing session. Sung_Song_Details is filled with
                            // the item id, a recording id of "0" and a song type of true, then
                            // StartSinging receives the karaokeLang array. Any failure, including
                            // a missing karaokeLang, shows the feature-not-available toast.
                            if (Integer.parseInt(itemTypeId) == 19) {
                                try {
                                    String elementId = songArraylist.get(position).getString("resourceId");
                                    String elementName = songArraylist.get(position).getString("resourceTitle");
                                    Sung_Song_Details.setSong_id(elementId);
                                    Sung_Song_Details.setSong_rec_id("0");
                                    Sung_Song_Details.setSong_type(true);
                                    JSONArray language_array = songArraylist.get(position).getJSONArray("karaokeLang");

                                    StartSinging startSing = new StartSinging(mActivity);
                                    startSing.startSinging(elementId, elementName, language_array);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity, mActivity.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Type 21 fetches the podcast's episodes and plays them at once;
                            // podcastApis shows its own progress dialog and reports its own
                            // failures.
                            if (Integer.parseInt(itemTypeId) == 21) {
                                try {
                                    podcastApis(mContext, track_id1, false);
                                } catch (Exception e) {

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        noNetworkConnection();
                    }

                } else if (v.getTag().toString().contains("2222222222")) {
                    // add queue
                    if (Network.HaveNetworkConnection(mContext)) {
                        // Uses the same id mapping as the play path but passes true as the queue
                        // flag and false for radio; ids other than 1, 2, 3, 4 and 6 leave the
                        // parameters empty.
                        String event = "", type = "";
                        int position = Integer.parseInt(v.getTag().toString().substring(10));
                        try {
                            String track_id1 = songArraylist.get(position).getString("resourceId");
                            itemTypeId = songArraylist.get(position).getString("itemTypeId");
                            String typeName_response = "";

                            if (itemTypeId.equalsIgnoreCase("1")) {
                                type = "albumid";
                                event = "13";
                                typeName_response = "getAlbumTrack";
                            } else if (itemTypeId.equalsIgnoreCase("2")) {
                                type = "artistid";
                                event = "17";
                                typeName_response = "getArtistTrack";
                            } else if (itemTypeId.equalsIgnoreCase("3")) {
                                type = "playlistid";
                                event = "25";
                                typeName_response = "getPlayListTracks";
                            } else if (itemTypeId.equalsIgnoreCase("4")) {
                                type = "genreid";
                                event = "21";
                                typeName_response = "getTrackList";
                            } else if (itemTypeId.equalsIgnoreCase("6")) {
                                String resourceTitle = songArraylist.get(position).getString("resourceTitle");
                                new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Radio", "Play", track_id1 + " -- " + resourceTitle, -1);
                                type = "radioid";
                                event = "27";
                                typeName_response = "getRadioTracks";
                            }

                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "Add To Queue", -1);
                            new SongPlay().GetSongList(mContext, track_id1, type, event, true, false, typeName_response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        noNetworkConnection();
                    }
                } else if (v.getTag().toString().contains("3333333333")) {
                    //For 3Dots Long Press Menu list
                    threedotClickMethod(v);
                } else if (v.getTag().toString().contains("5555555555")) {
                    //Open Live Radio Player
                    if (Config1.isSubscriptionRequiredLiveRadio && !UserStatus.isSubscriptionActive()) {

                        // When live radio needs a subscription and none is active, the tap opens
                        // SubscriptionActivity with the premium download option and the user id
                        // instead of playing.
                        Intent intent = new Intent(mContext, SubscriptionActivity.class);
                        intent.putExtra("download_option", "premium");
                        intent.putExtra("UserId", Config1.userId);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            try {
                                if (Network.HaveNetworkConnection(mContext)) {
                                    // Live-radio details go through SharedPrefUtils rather than
                                    // this adapter's prefs. isLiveRadio is set and isRadio is
                                    // cleared, so the two flags never both read true after this
                                    // tap.
                                    int position = Integer.parseInt(v.getTag().toString().substring(10));
                                    SharedPrefUtils.putBoolean(mContext, "isLiveRadio", true);
                                    String track_id1 = songArraylist.get(position).getString("resourceId");
                                    String imgUrl = songArraylist.get(position).getString("resourceImageUrl");
                                    String resourcetitle = songArraylist.get(position).getString("resourceTitle");
                                    String clickurl = songArraylist.get(position).getString("clickUrl");


                                    //Add sharedPref
                                    SharedPrefUtils.putString(mContext, "LiveRadioResourceTitle", resourcetitle);
                                    SharedPrefUtils.putString(mContext, "LiveRadioImgUrl", imgUrl);
                                    SharedPrefUtils.putString(mContext, "LiveRadiorid", track_id1);
                                    SharedPrefUtils.putString(mContext, "LiveRadioclickUrl", clickurl);
                                    SharedPrefUtils.putBoolean(mContext, "isRadio", false);
                                    SharedPrefUtils.putString(mContext, "LiveRadioDuration", "8640");
                                    //For LiveRadio
                                    Config1.isRadio = SharedPrefUtils.getBoolean(mContext, "isRadio");
                                    Config1.isLiveRadio = SharedPrefUtils.getBoolean(mContext, "isLiveRadio");

                                    // The player fragment in fragmentRight reloads its list with
                                    // addSong and, because isLiveRadio was just set, starts item 0
                                    // as radio.
                                    if (((FragmentActivity) mContext).getSupportFragmentManager() != null) {
                                        PlayerActivity obj = (PlayerActivity) ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                        obj.addSong();
                                        if (Config1.isLiveRadio) {
                                            obj.playRadioSong(0);
                                        }
                                    }
                                } else {
                                    noNetworkConnection();
                                }
                            } catch (JSONException e1) {
                            }
                        } catch (Exception e) {

                        }
                    }

                } else {

                    // With no prefix, the tag is the Integer index set in getView, so toString
                    // yields just the number.
                    int position = Integer.parseInt(v.getTag().toString());

                    //FragmentLeft
                    try {
                        String track_id1, type, type_name;
                        String imageUrl = songArraylist.get(position).getString("resourceImageUrl");
                        itemTypeId = songArraylist.get(position).getString("itemTypeId");
                        // Type 5 is a single track and goes straight to SongPlay.GetSongInfo;
                        // every other type is handled by the screen and session branches below.
                        if (Integer.parseInt(itemTypeId) == 5) {
                            track_id1 = songArraylist.get(position).getString("resourceId");
                            SongPlay songPlay = new SongPlay();
                            songPlay.GetSongInfo(mContext, track_id1, false, false);
                        } else {
                            // Ids 7 to 10 reuse the names of 1 to 4, and 11 and 12 add track and
                            // radio. These names choose the list kind for AllAlbumFragment and the
                            // menu type through Config1.getMenuItemType.
                            if (Integer.parseInt(itemTypeId) >= 1 && Integer.parseInt(itemTypeId) <= 18) {
                                if (itemTypeId.equalsIgnoreCase("1") || itemTypeId.equalsIgnoreCase("7")) {
                                    type_name = "album";
                                } else if (itemTypeId.equalsIgnoreCase("2") || itemTypeId.equalsIgnoreCase("8")) {
                                    type_name = "artist";
                                } else if (itemTypeId.equalsIgnoreCase("3") || itemTypeId.equalsIgnoreCase("9")) {
                                    type_name = "playlist";
                                } else if (itemTypeId.equalsIgnoreCase("4") || itemTypeId.equalsIgnoreCase("10")) {
                                    type_name = "genre";
                                } else if (itemTypeId.equalsIgnoreCase("11")) {
                                    type_name = "track";
                                } else if (itemTypeId.equalsIgnoreCase("12")) {
                                    type_name = "radio";
                                } else {
                                    type_name = "";
                                }
                            } else {
                                type_name = "";
                            }

                            if (Integer.parseInt(itemTypeId) == 19) {
                                try {
                                    String elementId = songArraylist.get(position).getString("resourceId");
                                    String elementName = songArraylist.get(position).getString("resourceTitle");
                                    Sung_Song_Details.setSong_id(elementId);
                                    Sung_Song_Details.setSong_rec_id("0");
                                    Sung_Song_Details.setSong_type(true);
                                    JSONArray language_array = songArraylist.get(position).getJSONArray("karaokeLang");
                                    StartSinging startSing = new StartSinging(mActivity);
                                    startSing.startSinging(elementId, elementName, language_array);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity, mActivity.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                                }
                            } else if (itemTypeId.equalsIgnoreCase("5")) {
                                type_name = "track";
                            } else if (itemTypeId.equalsIgnoreCase("6")) {
                                type_name = "radio";
                            }

                            // Album, playlist and genre open SongListFragment with the image URL,
                            // menu type, resource id and title, and ID fixed to "0".
                            if (Integer.parseInt(itemTypeId) == 1 || Integer.parseInt(itemTypeId) == 3 || Integer.parseInt(itemTypeId) == 4) {
                                type = Config1.getMenuItemType(type_name);

                                String croodId1 = songArraylist.get(position).getString("resourceId");

                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", imageUrl);
                                bundle.putString("TYPE", type);
                                bundle.putString("RID", croodId1);
                                bundle.putString("ID", "0");
                                bundle.putString("Name", songArraylist.get(position).getString("resourceTitle"));
                                Fragment fragmentObj = new SongListFragment();
                                fragmentObj.setArguments(bundle);
                                changeFragment(fragmentObj, true);

                            } else if (Integer.parseInt(itemTypeId) == 2) {
                                // Artists open NewArtistPage, with TYPE set to the string "2"
                                // rather than a type name.
                                String croodId1 = songArraylist.get(position).getString("resourceId");
                                String image_url = songArraylist.get(position).getString("resourceImageUrl");
                                String name = songArraylist.get(position).getString("resourceTitle");
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "2");
                                bundle.putString("RID", croodId1);
                                bundle.putString("Name", name);
                                bundle.putString("ITEM_URL", image_url);
                                Fragment fragment = new NewArtistPage();
                                fragment.setArguments(bundle);
                                changeFragment(fragment, true);

                            } else if (Integer.parseInt(itemTypeId) >= 7 && Integer.parseInt(itemTypeId) <= 10) {
                                // Ids 7 to 10 open the full list of one kind, keyed only by the
                                // type name chosen above; for example, 8 gives artist.
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", type_name);
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                changeFragment(fragment, true);
                            } else if (itemTypeId.equalsIgnoreCase("11")) {
                                // Id 11 opens a SongListFragment for all tracks, with no resource
                                // id or image.
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", "");
                                bundle.putString("TYPE", "track");
                                bundle.putString("Name", "Tracks");
                                bundle.putString("RID", "");
                                bundle.putString("ID", "0");
                                Fragment fragment = new SongListFragment();
                                fragment.setArguments(bundle);
                                changeFragment(fragment, true);
                            } else if (itemTypeId.equalsIgnoreCase("12")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", type_name);
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                changeFragment(fragment, true);
                            } else if (itemTypeId.equalsIgnoreCase("13")) {
                                // Ids 13 and 14 hand FavouritActivity and OfflineActivity to
                                // changeFragment, so both are fragments placed in fragmentLeft.
                                FavouritActivity activity = new FavouritActivity();
                                changeFragment(activity, true);
                            } else if (itemTypeId.equalsIgnoreCase("14")) {
                                OfflineActivity activity = new OfflineActivity();
                                changeFragment(activity, true);
                            } else if (itemTypeId.equalsIgnoreCase("15")) {
                            } else if (itemTypeId.equalsIgnoreCase("16")) {
                                // Id 15 takes no action; id 16 opens FreeOfflineFeatureFragment.
                                FreeOfflineFeatureFragment mFreeOfflineFragment = new FreeOfflineFeatureFragment();
                                changeFragment(mFreeOfflineFragment, true);
                            } else if (itemTypeId.equalsIgnoreCase("17")) {
                                Fragment fragment = new NotificationActivity();
                                Bundle bundle = new Bundle();
                                // NotificationActivity receives isNotification set to false as its
                                // only argument.
                                bundle.putBoolean("isNotification", false);
                                fragment.setArguments(bundle);
                                changeFragment(fragment, true);
                            } else if (itemTypeId.equalsIgnoreCase("18")) {
                                // Id 18 is the only case here that starts a separate activity,
                                // followed by Config1's transition for it.
                                mContext.startActivity(new Intent(mContext, MyAccountActivity.class));
                                Config1.pushActivityTrasaction((Activity) mContext);
                            } else if (itemTypeId.equalsIgnoreCase("21")) {
                                //For Podcast

                                String croodId1 = songArraylist.get(position).getString("resourceImageUrl");
                                // Podcasts open PodcastListFragment with TYPE "podcast", the image
                                // URL, title and resource id.
                                String resourceId = songArraylist.get(position).getString("resourceId");
                                type = Config1.getMenuItemType(type_name);

                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", croodId1);
                                bundle.putString("TYPE", "podcast");
                                bundle.putString("Name", songArraylist.get(position).getString("resourceTitle"));
                                bundle.putString("RID", resourceId);
                                bundle.putString("ID", "0");
                                PodcastListFragment fragmentObj = new PodcastListFragment();
                                fragmentObj.setArguments(bundle);
                                changeFragment(fragmentObj, true);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    // animate change
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

        // Dims the view while a finger is down or moving and restores it on any other action, such
        // as up or cancel. Returning false leaves the event to the click listener, so taps still
        // fire.
        @Override
        @TargetApi(11)
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    /**
     * Switches the app into offline mode only when Config1.userId is not "0". It stops whichever
     * player is enabled, marks the song paused and sets both offline flags. It then restarts
     * BaseFragmentActivity with CLEAR_TOP, which closes the activities above it in its task. With
     * userId "0" nothing happens beyond the dialog dismissal done by the caller.
     */
    private void CheckOfflineSongs() {

        if (!Config1.userId.equalsIgnoreCase("0")) {

            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                if (Config1.exoPlayer != null) {
                    Config1.SONG_PAUSED = true;
                    Config1.exoPlayer.stop();
                }

            } else {
                if (Config1.mediaPlayer != null) {
                    Config1.SONG_PAUSED = true;
                    Config1.mediaPlayer.stop();
                }
            }
            Config1.is_nonetwork_offline = true;
            Config1.isOffline = true;
            Intent intent = new Intent(mContext, BaseFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Shows a one-button alert with the network title and message; the button only releases the
     * AlertBoxUtil.
     */
    public void noNetworkConnection() {
        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertBoxObj.release();
            }
        });
    }

    /**
     * Builds the play queue from playTrackJsonArr and starts or extends playback. The array needs
     * at least one element, because the analytics call reads element 0 before anything is written.
     * Any exception dismisses the progress dialog and ends the method.
     */
    public void playAction(Context context, JSONArray playTrackJsonArr, boolean isAddQueue, boolean isRadio, boolean isArtist, boolean deleteTable) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

            if (context != null) {
                ArrayList<HashMap<String, String>> temp_songsList1 = new ArrayList<HashMap<String, String>>();
                String tableName;
                // count is the size of the Player table before any change. It decides whether a
                // queue request merges with what is already there and, after insertion, whether
                // playback restarts or the current song continues.
                int count = getTableDataCount(context, "Player");

                boolean addPlaylistType = false;

                new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Podcast", "Play", playTrackJsonArr.getJSONObject(0).get("title").toString(), -1);

                // For a queue request over a non-empty Player table, the current rows are copied
                // out first, because deleteTable may clear that table in the next steps.
                if (isAddQueue && (count > 0)) {
                    DatabaseHelper helper = new DatabaseHelper(context);
                    helper.openDataBaseForWrite();
                    temp_songsList1 = helper.fetchPlayerData("Player");
                    helper.close();
                    addPlaylistType = true;
                }
                // Radio and artist tracks go into the Radio table; everything else goes into
                // Player and is flagged as a normal play.
                if (isRadio || isArtist) {
                    tableName = "Radio";
                    Config1.isRadio = isRadio;
                } else {
                    tableName = "Player";
                    Config1.isNormalPlayPress = true;
                }

                if (deleteTable) {
                    deleteTableData(context, tableName);
                }
                // New tracks are inserted from last to first, then the saved queue, also from last
                // to first. With Player holding A, B, a queue request for C, D with deleteTable
                // true clears Player and then inserts D, C, B, A.
                for (int i = playTrackJsonArr.length() - 1; i >= 0; i--) {
                    Config1.insertData(context, playTrackJsonArr.getJSONObject(i), tableName, "0");
                }
                if (addPlaylistType) {
                    for (int i = temp_songsList1.size() - 1; i >= 0; i--) {
                        Config1.insertData(context, new JSONObject(temp_songsList1.get(i)), "Player", "0");
                    }
                }

                // The player fragment in fragmentRight reloads with addSong, and
                // PlayerActivity.songsList then decides the outcome. Radio shows the player layout
                // and starts item 0 as radio. A fresh play starts item 0. A queue addition leaves
                // the current playback alone and clears isNormalPlayPress.
                if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                    PlayerActivity obj = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    obj.addSong();
                    if (PlayerActivity.songsList.size() > 0) {
                        if (isRadio) {
                            obj.addShowHideListener(Config1.mainRel, Config1.playerRel);
                            obj.playRadioSong(0);
                        } else if (count == 0 || !isAddQueue) {
                            obj.playSong(0);
                        } else {
                            Config1.isNormalPlayPress = false;
                        }
                    } else {
                        // An empty result shows a play error and clears the radio flag both in
                        // prefs and in Config1, so a failed load does not leave the app in radio
                        // mode.
                        Toast.makeText(context, R.string.Playlist_Play_error, Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("isRadio", false);
                        edit.commit();
                        Config1.isRadio = false;

                    }
                    // The confirmation toast needs a non-empty list and either a subscription or a
                    // non-negative Config1.playCounter. It says playing for a fresh play and added
                    // for a queue addition.
                    if (PlayerActivity.songsList.size() > 0 && (Config1.isUserSubscribe() || Config1.playCounter >= 0)) {
                        if (count == 0 || !isAddQueue) {
                            Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, R.string.playall_added, Toast.LENGTH_LONG).show();
                        }
                    }

                }
                // The progress dialog from podcastApis is dismissed here on success and in the
                // catch on failure.
                ProgressDialogClass.dismissProgressDialog();
            }
        } catch (final Exception exception) {
            ProgressDialogClass.dismissProgressDialog();
            exception.printStackTrace();
        }
    }

    /**
     * Opens, counts and closes in one call, so no DatabaseHelper stays open between the steps of
     * playAction.
     */
    private int getTableDataCount(Context context, String table) {
        int intvalue = 0;
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDataBaseForRead();
        intvalue = helper.getCountfetchOfTable(table);
        helper.close();
        return intvalue;
    }

    /**
     * Clears the given table through deletePlayerData, using its own short-lived helper.
     */
    private void deleteTableData(Context context, String table) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDataBaseForWrite();
        helper.deletePlayerData(table);
        helper.close();
    }

    /**
     * Fetches the episodes of podcast rid for the page held in the page field, after showing a
     * progress dialog whose text depends on addToQueue. On success the response goes to
     * responsePodcast with deleteTable true, so the table is cleared before the episodes, and any
     * saved queue, are written. On failure the dialog is dismissed and either a generic alert or
     * Config1.showJsonError for the network error is shown.
     */
    public void podcastApis(final Context _context, String rid, final boolean addToQueue) {
        if (addToQueue) {
            ProgressDialogClass.showProgressDialog(mContext, mContext.getResources().getString(R.string.playall_adding));
        } else {
            ProgressDialogClass.showProgressDialog(mContext, mContext.getResources().getString(R.string.playing));
        }

        PodcastApi podcastApi = new PodcastApi(_context);
        podcastApi.GetPodcastSong(_context, rid, page, new PodcastCallBack() {

            @Override
            public void onPodcastSuccess(JSONObject response) {
                responsePodcast(response, addToQueue, true);

            }

            @Override
            public void onPodcastFailed(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj.confirmationAlert(_context, "", _context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertBoxObj.release();
                    }
                });
            }

            @Override
            public void onPodcastFailure(VolleyError urlname) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(_context, urlname, false);

            }
        });
    }

    /**
     * Runs only while the hosting activity is not finishing, since it may show dialogs and reach
     * its fragments. pageSize must be present and non-empty. Each element of episodes is passed
     * with prepareNewToSend to PodcastResponseReStructure, and that array is then handed to
     * playAction. A JSON error shows the generic alert; other failures are only logged.
     */
    public void responsePodcast(final JSONObject jb, final boolean isAddQueue, final boolean deleteTable) {
        final Context context = mContext;
        ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();

        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();

        if (!((Activity) mContext).isFinishing()) {
            try {

                String pageSize = jb.getString("pageSize");
                if (pageSize.length() > 0) {
                    JSONArray jsonArr = jb.getJSONArray("episodes");
                    JSONObject jsonObj = new JSONObject();
                    JSONArray prepareNewToSend = new JSONArray();
                    for (int i = 0; i < jsonArr.length(); i++) {

                        JSONObject details = new JSONObject();
                        jsonObj = jsonArr.getJSONObject(i);
                        PodcastResponseReStructure response = new PodcastResponseReStructure(mContext);
                        response.proadcastJsonObjChanges(details, jsonObj, prepareNewToSend);
                    }
                    // isRadio and isArtist are false, so episodes always land in the Player table.
                    playAction(mContext, prepareNewToSend, isAddQueue, false, false, deleteTable);

                }

            } catch (JSONException e) {
                if (!((Activity) mContext).isFinishing()) {
                    alertBoxObj.confirmationAlert(context, "", mContext.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertBoxObj.release();
                        }
                    });
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();

            } catch (final Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Caches one row's views, covering both tiles' images, icons, texts and containers, so
     * rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public ImageView leftImage, leftImage_playall, leftImage_addtoqueue,
                righttImage, rightImage_playall, rightImage_addtoqueue,
                home_icon, home_icon1, banner;
        public TextView txt_type1, txt_type2, txt_name1, txt_name2;
        public RelativeLayout rightItemLayout, leftItemLayout;
        public LinearLayout home_banner_layout, home_row_layout;
    }

    /**
     * Offers offline mode in a dialog with no title that ignores outside taps. The positive button
     * runs CheckOfflineSongs and then dismisses; the negative button cancels.
     */
    public void showNetworkAlert(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_network_dialog);
        Button positiveBtn = (Button) dialog.findViewById(R.id.button_positive);
        Button negativeBtn = (Button) dialog.findViewById(R.id.button_negative);
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckOfflineSongs();
                dialog.dismiss();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        try {
            // The parameter shadows the static field, so the static is set explicitly, and
            // CheckOfflineSongs and later taps then use this context. A BadTokenException, thrown
            // when the window can no longer host a dialog, is ignored.
            CustomList.mContext = mContext;
            dialog.show();
        } catch (final WindowManager.BadTokenException e) {

        }

    }

    /**
     * Replaces whatever is in fragmentLeft. With isMenuItem true the transaction joins the back
     * stack, so Back returns to the previous fragment. Config1.isback is set after every change.
     */
    public void changeFragment(Fragment fragment, Boolean isMenuItem) {
        FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        if (isMenuItem) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.fragmentLeft, fragment);
        ft.commit();
        Config1.isback = true;
    }

    /**
     * Reads the index after the ten-character prefix and maps the item's type id to request
     * parameters and a type name. It then records the radio flag in prefs, sets Config1.sourceType
     * and sourceId, and opens the long-press menu. Type 20 stores the radio title and id like type
     * 6 but uses getLiveRadioTracks. Type 21 uses podcast parameters, and unknown ids pass empty
     * strings.
     */
    public void threedotClickMethod(View v) {
        String rid = "", rname = "", image_url = "", type_name, type;
        int position = Integer.parseInt(v.getTag().toString().substring(10));
        String event = null;

        String typeName_response = "";
        String itemTypeId = "";
        boolean isRadio = false;
        SharedPreferences.Editor edit = null;
        try {
            edit = prefs.edit();
            rid = songArraylist.get(position).getString("resourceId");
            itemTypeId = songArraylist.get(position).getString("itemTypeId");
            rname = songArraylist.get(position).getString("resourceTitle");
            image_url = songArraylist.get(position).getString("resourceImageUrl");

            type_name = "";
            if (itemTypeId.equalsIgnoreCase("1")) {
                type = "albumid";
                event = "13";
                typeName_response = "getAlbumTrack";
                type_name = "album";
            } else if (itemTypeId.equalsIgnoreCase("2")) {
                type = "artistid";
                event = "17";
                typeName_response = "getArtistTrack";
                type_name = "artist";
            } else if (itemTypeId.equalsIgnoreCase("3")) {
                type = "playlistid";
                event = "25";
                typeName_response = "getPlayListTracks";
                type_name = "playlist";
            } else if (itemTypeId.equalsIgnoreCase("4")) {
                type = "genreid";
                event = "21";
                typeName_response = "getTrackList";
                type_name = "genre";
            } else if (itemTypeId.equalsIgnoreCase("5")) {
                type = "track";
                event = "11";
                typeName_response = "getTrackInfo";
                type_name = "track";
            } else if (itemTypeId.equalsIgnoreCase("6")) {
                isRadio = true;
                edit.putString("RadioName", songArraylist.get(position).getString("resourceTitle"));
                edit.putString("RadioId", rid);
                type = "radioid";
                event = "27";
                typeName_response = "getRadioTracks";
                type_name = "radio";
            } else if (itemTypeId.equalsIgnoreCase("20")) {
                //Edit for LiveRadio
                edit.putString("RadioName", songArraylist.get(position).getString("resourceTitle"));
                edit.putString("RadioId", rid);
                type = "radioid";
                event = "";
                typeName_response = "getLiveRadioTracks";
                type_name = "liveradio";
                isRadio = true;
            } else if (itemTypeId.equalsIgnoreCase("21")) {
                //For Podcast
                type = "podcast";
                event = "";
                typeName_response = "getTrackInfo";
                type_name = "podcast";
                isRadio = false;
            } else {
                type = "";
                event = "";
                typeName_response = "";
                type_name = "";
                isRadio = false;
            }
            // isRadio is committed in every branch, so opening the menu for a non-radio item
            // clears a radio flag left by an earlier one.
            edit.putBoolean("isRadio", isRadio);
            edit.commit();
            Config1.sourceType = type_name;
            Config1.sourceId = rid;
        } catch (JSONException e) {
            event = "";
            typeName_response = "";
            e.printStackTrace();
            type = "";
            type_name = "";
            isRadio = false;
        }

        longPressTilesList(mContext, rid, rname, type, event, isRadio, itemTypeId, type_name, image_url, typeName_response);
    }

    /**
     * Shows a cancellable menu whose rows come from one of three string arrays: radio for ids 6
     * and 20, track for 5 and 21, and the general list otherwise. Each click position maps to a
     * fixed action, so the switch cases must follow the order of the matching array. typeId
     * carries the request key such as albumid, type carries the name such as album, and type_id
     * carries the raw itemTypeId.
     */
    public void longPressTilesList(final Context _context, final String rid, final String rname, final String typeId, final String evt, final boolean isRadio, final String type_id, final String type, final String resourceImageUrl, final String TAG) {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.longpres_tileslist);
        // The window background is made transparent, so only the dialog layout's own background
        // shows.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ListView listview = (ListView) dialog.findViewById(R.id.longpress_tileslistview);

        // The chosen array is also stored in the matching Config1 field, replacing any earlier
        // copy.
        if (type_id.equalsIgnoreCase("6") || type_id.equalsIgnoreCase("20")) {
            Config1.longpress_tilesitem_radio = _context.getResources().getStringArray(R.array.longpress_tilesitem_radio);
            listview.setAdapter(new ArrayAdapter(_context, R.layout.row_simple_list_item, Config1.longpress_tilesitem_radio));
        } else if (type_id.equalsIgnoreCase("5") || type_id.equalsIgnoreCase("21")) {
            Config1.longpress_tilesitem_track = _context.getResources().getStringArray(R.array.longpress_tilesitem_track);
            listview.setAdapter(new ArrayAdapter(_context, R.layout.row_simple_list_item, Config1.longpress_tilesitem_track));
        } else {
            Config1.longpress_tilesitem = _context.getResources().getStringArray(R.array.longpress_tilesitem);
            listview.setAdapter(new ArrayAdapter(_context, R.layout.row_simple_list_item, Config1.longpress_tilesitem));
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int clickpos, long id) {

                // Track menu: 0 fetches the song info for playing, 1 queues it, 2 shares it, and 3
                // starts an offline download built from rid, title and image URL.
                if (type_id.equalsIgnoreCase("5")) {
                    switch (clickpos) {
                        case 0:
                            try {
                                new SongPlay().GetSongInfo(mContext, rid, false, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                        case 1:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1);
                            new SongPlay().GetSongInfo(mContext, rid, true, false);
                            dialog.dismiss();
                            break;
                        case 2:
                            Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                            dialog.dismiss();
                            break;
                        case 3:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Offline" + type, -1);
                            JSONObject objParam = new JSONObject();
                            try {
                                objParam.put("rcode", rid);
                                objParam.put("title", rname);
                                objParam.put("image", resourceImageUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Config1.offlineDownLoad(mContext, mActivity, objParam, rid);
                            dialog.dismiss();
                            break;
                    }
                } else if (type_id.equalsIgnoreCase("6")) {
                    // Radio menu: 0 plays the radio list with the isRadio flag passed in, and 1
                    // shares; the dialog is dismissed after the switch whatever position was
                    // tapped.
                    switch (clickpos) {
                        case 0:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1);
                            new SongPlay().GetSongList(_context, rid, typeId, evt, false, isRadio, TAG);
                            dialog.dismiss();
                            break;
                        case 1:
                            Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                            dialog.dismiss();
                            break;
                    }
                    dialog.dismiss();
                } else if (type_id.equalsIgnoreCase("20")) {
                    // Live-radio menu: position 0 plays through GetSongListLiveRadio and position
                    // 1 shares; the dialog is dismissed afterwards in every case.
                    switch (clickpos) {
                        case 0:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1);
                            new SongPlay().GetSongListLiveRadio(_context, rid, typeId, evt, false, TAG);
                            dialog.dismiss();
                            break;
                        case 1:
                            Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                            dialog.dismiss();
                            break;
                    }
                    dialog.dismiss();
                } else if (type_id.equalsIgnoreCase("21")) {
                    // Podcast menu: 0 plays the episodes at once and 1 queues them, both through
                    // podcastApis, and 2 shares.
                    switch (clickpos) {
                        case 0:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Podcast", "Grid", "LP-" + type, -1);
                            podcastApis(mContext, rid, false);
                            dialog.dismiss();
                            break;
                        case 1:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Podcast", "Grid", "LP-Add To Queue", -1);
                            podcastApis(mContext, rid, true);
                            dialog.dismiss();
                            break;
                        case 2:
                            Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                            dialog.dismiss();
                            break;
                    }
                    dialog.dismiss();
                } else {
                    // Every other type: 0 plays the collection, 1 adds it to the queue and 2
                    // shares. In this branch and the track branch, a position with no case leaves
                    // the dialog open.
                    switch (clickpos) {
                        case 0:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1);
                            new SongPlay().GetSongList(_context, rid, typeId, evt, false, isRadio, TAG);
                            dialog.dismiss();
                            break;
                        case 1:
                            new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1);
                            new SongPlay().GetSongList(_context, rid, typeId, evt, true, isRadio, TAG);
                            dialog.dismiss();
                            break;
                        case 2:
                            Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                            dialog.dismiss();
                            break;
                    }
                }
            }
        });
        dialog.show();
    }
}
