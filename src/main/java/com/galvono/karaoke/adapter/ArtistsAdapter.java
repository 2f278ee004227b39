/*
 * Shows an artist page as a list of song rows broken up by section header rows, using one list of
 * JSON records for both. Callers append song records with addItem and headers with
 * addSeparatorItem, and the header positions are kept in a set that decides which of the two row
 * layouts getView inflates and fills. Every button in a row shares one click listener, which reads
 * the view's tag to choose an action. Those actions include download, share, favourite, save,
 * karaoke and opening a song list fragment. The list view is held in a static field, so notifyList
 * and OfflineBroadcast can refresh whichever list was built last.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SaveToDeviceActivity;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utilities;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps headers and songs in one list, with header indexes stored separately so each position can
 * be classed as one or the other.
 */
public class ArtistsAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    /**
     * Static, so each new adapter replaces the list the static refresh helpers use. The list's
     * adapter must be wrapped in a HeaderViewListAdapter, or the casts in notifyList and
     * OfflineBroadcast fail.
     */
    public static ListView listView;

    public Handler mHandler = new Handler();
    /**
     * Backing rows in display order, where header records only carry a "title" key.
     */
    public ArrayList<JSONObject> songArraylist = new ArrayList<>();

    public Utilities utils;
    /**
     * Holds positions in songArraylist that are headers. The indexes stay valid only because rows
     * are only ever appended, never inserted or removed.
     */
    public TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

    /**
     * Title and rcode of the row last clicked, set at the start of each button click and passed to
     * the action helpers.
     */
    public String trackid, trakname;
    public int colCount = 2;
    public int typeId = 0;
    public FragmentActivity currentActivity;
    public String resourceId;
    public String ImageUrl;
    /**
     * Overwritten with the "artist" value of every song row getView binds. A header "see all"
     * click therefore sends the artist of the row bound most recently.
     */
    public String artistName = "";

    /**
     * The context must be a FragmentActivity, because the cast below and the fragment transactions
     * depend on it. The resourceId and ImageUrl passed here are what treatHeaderClick sends to the
     * song list.
     */
    public ArtistsAdapter(Context context, ListView listView, String resourceId, String ImageUrl) {
        this.context = context;
        ArtistsAdapter.listView = listView;
        this.mInflater = LayoutInflater.from(context);
        utils = new Utilities();
        currentActivity=(FragmentActivity)context;
        this.resourceId = resourceId;
        this.ImageUrl = ImageUrl;
        Config1.IntializeImageLoaderInstance(context);
    }

    /**
     * Unwraps the header-aware adapter to reach this adapter and redraw every visible row.
     */
    public static void notifyList() {
        ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }

    /**
     * Adds the fragment on top of R.id.fragmentLeft without removing what is there. It optionally
     * goes on the back stack, and Config1.isback is set either way.
     */
    public void addFragment(Fragment f, Boolean isback) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        if (isback) {
            transaction.addToBackStack(null);
        }
        transaction.add(R.id.fragmentLeft, f);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * Appends song records after any headers already present, so header positions recorded earlier
     * stay correct.
     */
    public void addItem(ArrayList<JSONObject> item) {
        songArraylist.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * The current size is recorded before the add, so the header's position equals the index it
     * lands at. For example, with 4 rows present the header becomes row 4 and 4 goes into the set.
     */
    public void addSeparatorItem(String itemTitle, int aCount) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", itemTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSeparatorsSet.add(songArraylist.size());
        songArraylist.add(object);
        Log.d("mdat-------->", "" + songArraylist);
        notifyDataSetChanged();
    }

    /**
     * Like addFragment but replaces the container's content. treatHeaderClick uses it with the
     * back stack enabled.
     */
    public void changeFragment(Fragment f, Boolean isback) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (isback) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, f);
        transaction.commit();
        Config1.isback = true;
    }

    @Override
    public int getCount() {
        return songArraylist.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return songArraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning one of two types lets the ListView recycle header views only for headers and song
     * views only for songs. That is why the holder read from a recycled view always fits its type.
     */
    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    /**
     * TYPE_MAX_COUNT must stay one more than the highest type, because getViewTypeCount returns
     * it.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SEPARATOR = 1;
    public static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Inflates and wires a view only when none is recycled. Data is rebound on every call, because
     * a recycled view still shows an earlier row. JSON errors in the data step are swallowed,
     * which can leave a row partly filled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JSONObject object;
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        System.out.println("getView " + position + " " + convertView + " type = " + type);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.row_songlist, null);
                    holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
                    holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
                    holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
                    holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
                    holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
                    // Tags are the action codes the click listener switches on: the download area
                    // is "0", the more-options button "100" and the karaoke button "101".
                    holder.relative_download.setTag("0");
                    holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
                    holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);
                    holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
                    holder.containerImage_btn.setTag("100");
                    holder.karaoke_btn_id = (ImageView) convertView.findViewById(R.id.karaoke_btn_id);
                    holder.karaoke_btn_id.setTag("101");
                    holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);

                    holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
                    holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
                    holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);

                    // Song option buttons: the tag is the option index used by the click listener
                    int i;
                    int j;
                    try {
                        // Configures the children at indexes 1 and 2 of right_layout from entries
                        // 1 and 2 of the feature sequence. Each entry is 1-based, so "4" gives tag
                        // 3 and icon_array[3]. An exception stops the loop, and the rest of the
                        // buttons stay unset.
                        for (i = 1; i < 3; i++) {
                            j = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]);
                            j--;
                            ImageView imageViewLayout;
                            imageViewLayout = (ImageView) holder.right_layout.getChildAt(i);
                            imageViewLayout.setTag(j);
                            imageViewLayout.setImageResource(Config1.icon_array[j]);
                            imageViewLayout.setOnClickListener(mOnPlusClickListener);
                        }
                    } catch (Exception e) {
                    }

                    // Every button shares one listener, so its tag alone tells the listener which
                    // action to run.
                    holder.relative_download.setOnClickListener(mOnPlusClickListener);
                    holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
                    holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);


                    break;
                case TYPE_SEPARATOR:
                    // Header rows only fill textView and seeall. The song fields of this holder
                    // stay null.
                    convertView = mInflater.inflate(R.layout.row_artist_section_header, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.txt_lebel);
                    holder.seeall = (TextView) convertView.findViewById(R.id.see_all);
                    holder.seeall.setText(R.string.see_all);
                    holder.seeall.setOnClickListener(mOnPlusClickListener);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // The recycled view's holder already has its listeners and static tags, so only data
            // binding follows.
            holder = (ViewHolder) convertView.getTag();
        }

        // Header records have no "isKaraokeAvailable" key, so getString throws and the swallowed
        // exception skips this for header rows.
        try {
            if (Boolean.parseBoolean(songArraylist.get(position).getString("isKaraokeAvailable"))) {

                holder.karaoke_btn_id.setVisibility(View.VISIBLE);
            } else {
                holder.karaoke_btn_id.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
        }


        try {

            object = songArraylist.get(position);

            // The type was derived from the separator set above, so header records are never read
            // for song keys.
            switch (type) {

                case TYPE_ITEM:
                    holder.artistName.setText(object.getString("albumtitle"));
                    int duration;
                    // Duration is stored in seconds and converted to milliseconds for the
                    // formatter. For example, "185" becomes 185000.
                    duration = Integer.parseInt(object.getString("duration")) * 1000;
                    holder.duration.setText(utils.milliSecondsToTimer(duration));
                    holder.songName.setText(object.getString("title"));

                    holder.txt_play_count.setText(object.getString("playCount"));
                    holder.txt_share_count.setText(object.getString("shareCount"));
                    holder.txt_favorite_count.setText(object.getString("favouriteCount"));
                    // This shared field is what a later header click passes on as the artist name.
                    artistName=object.getString("artist");

                        int i;
                        int j;
                        // Option icons are set when the view is inflated, but the favourite state
                        // changes per song. So the button whose tag works out to 3, the favourite
                        // action, gets the active or inactive icon again for this row's rcode.
                        for (i = 1; i < 3; i++) {
                            j = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]);
                            j--;
                            ImageView imageViewLayout;
                            imageViewLayout = (ImageView) holder.right_layout.getChildAt(i);
                            if (j == 3) {
                                if (Config1.favRcodeArray.contains(songArraylist.get(position).getString("rcode"))) {
                                    imageViewLayout.setImageResource(R.drawable.ic_fav_list_active);
                                } else {
                                    imageViewLayout.setImageResource(R.drawable.ic_fav_list);
                                }

                            }
                        }



                    object = songArraylist.get(position);
                    try {
                        object.getString("rcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The loader is hidden and its spin stopped first, so a recycled view does not
                    // keep showing another song's download progress. setImageLoaderDownload then
                    // sets the icons for this song's stored status.
                    holder.offlineImage_loader.setVisibility(View.GONE);
                    String rcode = "";
                    rcode = songArraylist.get(position).getString("rcode");
                    rotateInvalid(holder.offlineImage_loader);
                    String downloadOfflineStatus = OfflineDownloadStatus.downloadStatusbyRcode(context, rcode);
                    Config1.setImageLoaderDownload(downloadOfflineStatus, holder.offlineImage_btn, holder.offlineImage_loader);

                    break;
                case TYPE_SEPARATOR:

                    // The tag is the fixed ten-character prefix plus the position. For position 3
                    // that is "55555555553", which the listener splits again with substring(10).
                    holder.textView.setText(object.getString("title"));
                    holder.seeall.setTag("5555555555"+String.valueOf(position));
                    break;

            }

        } catch (JSONException e) {
            e.getMessage();
        }

        return convertView;
    }

    /**
     * Spins the image around its centre, one full turn every 1000 ms, repeating with no end until
     * rotateInvalid clears it.
     */
    public void rotate(ImageView img1) {
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        img1.setAnimation(anim);
        img1.startAnimation(anim);
    }
    public void rotateInvalid(ImageView img1) {
        img1.clearAnimation();
    }

    /**
     * Header "see all" tags are recognised by their prefix. Any other tag must parse as an integer
     * action code, because parseInt throws on anything else.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            Boolean istrue = false;
            // "See all" headers are tagged with a 10-character prefix followed by the row position
            if (view.getTag().toString().startsWith("5555555555")) {
                int position = Integer.parseInt(view.getTag().toString().substring(10));
                Bundle bundle = new Bundle();
                treatHeaderClick(bundle, position);
            } else {

                // The button's parent is the row content, and one is taken off because the list
                // has one header view before the adapter rows. For example, list position 5 maps
                // to songArraylist index 4.
                final int pos = listView.getPositionForView((View) view.getParent()) - 1;
                Log.d("Click EVENT----->", "" + pos);
                try {
                    trakname = songArraylist.get(pos).get("title").toString();
                    trackid = songArraylist.get(pos).get("rcode").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Action codes match the tags set in getView: 0 to 7 come from the option
                // sequence, 100 is the options button and 101 is karaoke.
                final int position = Integer.parseInt(view.getTag().toString());

                switch (position) {
                    case 0:

                        // A userId of "0" is treated as not signed in, so the login screen opens
                        // with an offline sign-in message instead of the download.
                        if (Config1.userId.equals("0")) {
                            Intent i = new Intent(context, LoginActivity_New.class);
                            i.putExtra("LoginMsg", context.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                            context.startActivity(i);
                            Config1.pushActivityFragmentActivityTrasaction(currentActivity);

                        } else {
                            Config1.muiltiDownload(currentActivity, context, trackid, mHandler, pos, songArraylist.get(pos), listView, "songlist");
                        }
                        break;

                    case 1:
                        Config1.openShareOption(context, currentActivity, "", trackid, trakname, true);

                        break;

                    // Save to device needs a connection, and the whole row record is passed as a
                    // JSON string.
                    case 2:
                        if (Network.HaveNetworkConnection(context)) {
                            Intent intent = new Intent(context, SaveToDeviceActivity.class);
                            intent.putExtra("SongData", songArraylist.get(pos).toString());
                            currentActivity.startActivity(intent);
                        } else {
                            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
                        }
                        break;
                    // The clicked view is passed in so favAction can update its icon directly.
                    case 3:

                        ImageView imageView = (ImageView) view;

                        Boolean isFavbool = false;
                        Config1.favAction(isFavbool, context, currentActivity, trackid, trakname, imageView, mHandler, true);

                        break;
                    case 4:
                        Config1.openShareOption(context, currentActivity, "", trackid, trakname, false);

                        break;
                    case 5:
                        Config1.openCRBT(context, currentActivity, songArraylist.get(pos).toString());

                        break;
                    case 6:

                        try {
                            Config1.openVideo(context, currentActivity, songArraylist.get(pos).get("videoId").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // typeId starts at 0, so istrue is true unless a caller changes it. The
                    // clicked position is kept in Config1.gotoArtist_indexid for later use.
                    case 100:
                        if (typeId == 0) {
                            istrue = true;
                        } else {
                            istrue = false;
                        }
                        Config1.openSongOption(context, currentActivity, songArraylist.get(pos), false, false, false, false, istrue, "");
                        Config1.gotoArtist_indexid = pos;
                        break;
                    case 101:

                        // Users who need a subscription are sent to the subscription screen as
                        // premium. Otherwise the sung-song details are reset and singing starts
                        // with the row's language list.
                        if (UserStatus.isUserSubscriptionRequired()) {
                            Intent intentUpdate = new Intent(currentActivity, SubscriptionActivity.class);
                            intentUpdate.putExtra("download_option", "premium");
                            intentUpdate.putExtra("UserId", Config1.userId);
                            currentActivity.startActivity(intentUpdate);
                        } else {
                            // Any failure, such as a row without "karaokeLang", shows a "feature
                            // not available" toast instead of crashing.
                            try {
                                Sung_Song_Details.setSong_rec_id("0");
                                Sung_Song_Details.setSong_id(trackid);
                                Sung_Song_Details.setSong_type(true);
                                JSONArray jsonArray = songArraylist.get(pos).getJSONArray("karaokeLang");
                                StartSinging startSinging = new StartSinging((Activity) context);
                                startSinging.startSinging(trackid, trakname, jsonArray);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(context, context.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Opens the artist's own song list using the row's artist id and image.
                    // Without a connection the click does nothing.
                    case 7:
                        if (Network.HaveNetworkConnection(context)) {
                            Bundle bundle = new Bundle();

                            try {
                                bundle.putString("ITEM_URL", songArraylist.get(pos).getString("image"));
                                bundle.putString("TYPE", "artist");
                                bundle.putString("RID", songArraylist.get(pos).getString("artistid"));
                                bundle.putString("ID", "0");
                                bundle.putString("Name", songArraylist.get(pos).getString("artist"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Fragment musicGenreFragment = new SongListFragment();
                            musicGenreFragment.setArguments(bundle);

                            FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragmentLeft, musicGenreFragment);
                            Config1.isback = true;
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                        break;
                }

            }
        }
    };

    /**
     * The header's title prefix picks the song list type: "top", "single" or "featured". Each
     * match also sends an analytics event. A title matching none of them, or one that fails to
     * read, sends an empty type and no event.
     */
    private void treatHeaderClick(Bundle bundle, int position) {
        String type = "";
        String title="";

        JSONObject obj = songArraylist.get(position);



        try {
            title = obj.getString("title");
        } catch (JSONException e) {
            title="";
            e.getMessage();
        }

        if (title.startsWith("Top Songs")){
            new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Artist Page", "See All",""+title,-1L);
            type="top";
        }else  if (title.startsWith("Singles")){
            new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Artist Page", "See All",""+title,-1L);
            type="single";
        }else  if (title.startsWith("Featured In")){
            new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Artist Page", "See All",""+title,-1L);
            type="featured";
        }



        // Unlike case 7, these arguments come from the adapter: its constructor's image URL and
        // resource id, plus the last bound artist name.
        bundle.putString("ITEM_URL", ImageUrl);
        bundle.putString("TYPE", type);
        bundle.putString("RID", resourceId);
        bundle.putString("ID", "0");
        bundle.putString("Name", artistName);
        Fragment musicGenreFragment = new SongListFragment();
        musicGenreFragment.setArguments(bundle);
        changeFragment(musicGenreFragment, true);

    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls.
     */
    public static class ViewHolder {
        public TextView txt_label;
        public TextView songName, artistName, duration;
        public ImageView playImage_btn, offlineImage_btn, offlineImage_loader, image_icon, image_icon1;
        public ImageView img_browser, karaoke_btn_id, containerImage_btn, img_browser1;
        public RelativeLayout relative_download;
        public LinearLayout right_layout;
        public TextView textView,seeall;
        public TextView txt_play_count,txt_favorite_count,txt_share_count;
    }

    /**
     * Redraws the static list when the broadcast arrives, so download icons pick up new offline
     * status.
     */
    public static class OfflineBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check skips the refresh when no adapter has been built yet.
            if (listView != null) {
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }


}
