/*
 * Turns a list of song JSON objects into list rows that show title, artist or album title,
 * duration, play, favourite and share counts, offline-download state and an optional karaoke
 * button. Each row's buttons share one click listener, which reads the string tag of the tapped
 * view and, after a network check, starts a download or cancels one, or opens share,
 * save-to-device, favourite, CRBT, video, artist page, song options or singing. The tapped row is
 * found through the static listView, which the OfflineBroadcast receiver also uses to refresh
 * whatever adapter is attached to it. Download state comes from OfflineDownloadStatus by rcode and
 * drives both the row icon and the download action.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SaveToDeviceActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomSongList extends BaseAdapter {
    public Context mContext;

    public LayoutInflater mInflater;
    /**
     * Static, so every instance and the OfflineBroadcast receiver share whichever ListView the
     * most recently constructed adapter was given; the click listener maps taps to rows through
     * it.
     */
    public static ListView listView;

    /**
     * Each element is one row; a first element that has a "message" key makes the whole list count
     * as empty.
     */
    public ArrayList<JSONObject> songArraylist;

    public FragmentActivity currentActivity;
    public Utilities utils;
    public android.os.Handler mHandler = new android.os.Handler();
    /**
     * Set from the tapped row at the start of every click, before the switch, so every case acts
     * on the same song; trakname is set at the same moment.
     */
    public String trackid;
    public String trakname;


    public View vieww;
    public LayoutInflater inflater;
    public Context _context;
    /**
     * Chooses which Config1 sequence array supplies the feature codes for the two option icons in
     * right_layout.
     */
    public boolean crbt;

    /**
     * Zero shows the album title in the artist field and enables the gallery in song options; any
     * other value shows the artist.
     */
    public int typeId = 0;
    /**
     * When non-empty, most actions only show a "feature not available" toast; share (tags 1 and 4)
     * and song options (tag 100) still run.
     */
    public String type = "";

    /**
     * The context must be a FragmentActivity, because it is cast to one below; any other Context
     * throws ClassCastException here.
     */
    public CustomSongList(Context context, android.os.Handler mHandler, ArrayList<JSONObject> songArraylist, ListView listView, int typeId, boolean crbt, String type) {
        mInflater = LayoutInflater.from(context);
        this.songArraylist = songArraylist;
        this.mContext = context;
        this.listView = listView;

        this.currentActivity = (FragmentActivity) context;
        this.utils = new Utilities();
        this.typeId = typeId;
        inflater = (LayoutInflater) mContext
                .getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        _context = context;
        this.crbt = crbt;
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the JSONObject; code that needs a row's data reads
        // songArraylist directly.
        return position;
    }

    @Override
    public int getCount() {
        // A response holding only a message object, e.g. [{"message":"..."}], yields zero rows; an
        // empty list yields zero through size().
        if (songArraylist.size() > 0 && songArraylist.get(0).has("message")) {
            return 0;
        } else {
            return songArraylist.size();
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again, so the cast in the else branch
        // only ever sees a tag set below.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.row_songlist, null);
            holder = new ViewHolder();
            holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
            holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
            holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
            holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
            // These string tags route clicks: "0" sends the download area to the download case,
            // "100" the container to song options, "101" the karaoke button to singing.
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
            holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);

            if (crbt) {
                // Only child indexes 1 and 2 of right_layout are set up. Each takes the 1-based
                // feature code at the same index in the sequence array and subtracts one to get
                // both the click tag and the icon index: code "4" becomes tag 3, the favourite
                // case, with icon_array[3]. A non-numeric code throws NumberFormatException, which
                // is not caught here.
                for (int i = 1; i < 3; i++) {
                    int data = (Integer.parseInt(Config1.seq_arr_for_songOption_featurestatic[i])) - 1;
                    ImageView im1 = (ImageView) holder.right_layout.getChildAt(i);
                    im1.setTag(data);
                    im1.setImageResource(Config1.icon_array[data]);
                    im1.setOnClickListener(mOnPlusClickListener);
                }
            } else {
                for (int i = 1; i < 3; i++) {
                    int data = (Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])) - 1;
                    ImageView im1 = (ImageView) holder.right_layout.getChildAt(i);
                    im1.setTag(data);
                    im1.setImageResource(Config1.icon_array[data]);
                    im1.setOnClickListener(mOnPlusClickListener);
                }
            }

            // Listeners are attached only when a row is inflated; recycled rows keep the ones set
            // here.
            holder.relative_download.setOnClickListener(mOnPlusClickListener);
            holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
            holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        try {
            // Only the string "true", in any letter case, shows the button. A missing key throws
            // and is ignored, so the row keeps whatever visibility the recycled view had.
            if (Boolean.parseBoolean(songArraylist.get(position).getString("isKaraokeAvailable"))) {
                holder.karaoke_btn_id.setVisibility(View.VISIBLE);
            } else {
                holder.karaoke_btn_id.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            // Re-derives the same tags on every bind so that a slot mapped to tag 3 shows the
            // active favourite icon only when this row's rcode is in Config1.favRcodeArray;
            // otherwise a recycled row would keep another song's favourite state.
            for (int i = 1; i < 3; i++) {
                int data;
                if (crbt) {
                    data = (Integer.parseInt(Config1.seq_arr_for_songOption_featurestatic[i])) - 1;
                } else {
                    data = (Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])) - 1;
                }
                if (data == 3) {
                    ImageView im1 = (ImageView) holder.right_layout.getChildAt(i);
                    if (Config1.favRcodeArray.contains(songArraylist.get(position).optString("rcode"))) {
                        im1.setImageResource(R.drawable.ic_fav_list_active);
                    } else {
                        im1.setImageResource(R.drawable.ic_fav_list);
                    }
                }
            }


            JSONObject song = songArraylist.get(position);

                    // With typeId 0 the "albumtitle" field fills the artist TextView; with any
                    // other value, "artist" does.
                    if (typeId != 0) {
                        holder.artistName.setText(song.optString("artist"));
                    } else {
                        holder.artistName.setText(song.optString("albumtitle"));
                    }


            holder.songName.setText(song.optString("title"));
            // Duration arrives as whole seconds in a string and is converted to milliseconds:
            // "215" becomes 215000. A missing or non-numeric value leaves the duration blank.
            try {
                int duration = Integer.parseInt(song.getString("duration")) * 1000;
                holder.duration.setText(utils.milliSecondsToTimer(duration));
            } catch (Exception e) {
                holder.duration.setText("");
            }

            // Stays "" when the song has no rcode, and that empty key is what the status lookup
            // below receives.
            String rcode = "";
            try {
                rcode = song.getString("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stops any spinner left from the recycled row before the new status decides whether
            // it should run.
            holder.offlineImage_loader.setVisibility(View.GONE);
            rotateInvalid(holder.offlineImage_loader);

            String downloadStatus = OfflineDownloadStatus.downloadStatusbyRcode(mContext, rcode);

            // Status "0" and any unknown value show the download icon, and "1" shows the
            // download_succefully icon. "2" and "3" show the progress drawable with a spinning
            // loader; the click handler treats these two as cancellable.
            switch (downloadStatus) {
                case "0":
                    holder.offlineImage_loader.setVisibility(View.GONE);
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
                    break;
                case "1":
                    holder.offlineImage_loader.setVisibility(View.GONE);
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
                    break;
                case "2":
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                    holder.offlineImage_loader.setVisibility(View.VISIBLE);
                    rotate(holder.offlineImage_loader);
                    break;
                case "3":
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                    holder.offlineImage_loader.setVisibility(View.VISIBLE);
                    rotate(holder.offlineImage_loader);
                    break;
                default:
                    holder.offlineImage_loader.setVisibility(View.GONE);
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
                    break;
            }


            // Counts are set last; a missing count is shown empty.
            holder.txt_play_count.setText(song.optString("playCount"));
            holder.txt_favorite_count.setText(song.optString("favouriteCount"));
            holder.txt_share_count.setText(song.optString("shareCount"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }


    /**
     * One listener instance serves every option, container, download and karaoke view in every
     * row; the action comes from the tapped view's tag parsed as an int.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every action needs a connection; without one a confirmation alert shows the network
            // message and is released when tapped.
            if (Network.HaveNetworkConnection(mContext)) {

                int position = 0;


                // The row index is found from the tapped view's parent; if no ListView was given,
                // position stays 0 and the first song is used.
                if (listView != null) {
                    position = listView.getPositionForView((View) v.getParent());

                }
                try {
                    // A missing "title" or "rcode" throws JSONException, which is logged, leaving
                    // trakname and trackid from the previous click.
                    trakname = songArraylist.get(position).get("title").toString();
                    trackid = songArraylist.get(position).get("rcode").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tags 0 to 7 are feature codes from the Config1 sequence arrays minus one, 100 is
                // song options and 101 is karaoke; any other number does nothing, and a
                // non-numeric tag throws NumberFormatException.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 0:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // A userId of "0" counts as not signed in, so the login screen opens
                            // with the offline sign-in message instead of a download.
                            if (Config1.userId.equals("0")) {

                                Intent intent = new Intent(mContext, LoginActivity_New.class);
                                intent.putExtra("LoginMsg", mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                                mContext.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction(currentActivity);

                            } else {
                                final MultiOfflineDownload obj = new MultiOfflineDownload(currentActivity);
                                String downloadStatus = OfflineDownloadStatus.downloadStatusbyRcode(currentActivity, trackid);
                                Log.e("CustomSongList", "downloadStatus" + downloadStatus);

                                if (Network.HaveNetworkConnection(mContext)) {

                                    Log.e("CustomRecommendation", "downloadStatus" + downloadStatus);
                                    // The stored status picks the action. "" (no record) starts a
                                    // download; "0" clears the cancel flag, refreshes and starts
                                    // one; "1" only shows the already-exists alert. "2" resets the
                                    // status to "0" and broadcasts; "3" sets the cancel flag and
                                    // resets the status to "0". Both "2" and "3" then refresh the
                                    // list and show the cancel toast.
                                    switch (downloadStatus) {
                                        case "":
                                            obj.multipleOfflineDownload(mContext, position, listView, mHandler, trackid, songArraylist.get(position), "songlist", null, null);
                                            Config1.sendBrodcast("notifyAll",mContext);
                                            break;
                                        case "0":
                                            // Cleared before a new download starts, and set to
                                            // true by the "3" branch when a download is cancelled.
                                            Config1.isDownloadCancelled = false;
                                            notifyDataSetChanged();
                                            obj.multipleOfflineDownload(mContext, position, listView, mHandler, trackid, songArraylist.get(position), "songlist", null, null);
                                            Config1.sendBrodcast("notifyAll",mContext);
                                            break;
                                        case "1":
                                            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                            alertBoxUtil.confirmationAlert(mContext, "", mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertBoxUtil.release();
                                                }
                                            });
                                            break;
                                        case "2":
                                            OfflineDownloadStatus.updateTableStatus(mContext, "0", trackid);
                                            Config1.sendBrodcast("notifyAll",mContext);
                                            notifyDataSetChanged();
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                                            break;
                                        case "3":
                                            Config1.isDownloadCancelled = true;
                                            OfflineDownloadStatus.updateTableStatus(mContext, "0", trackid);
                                            notifyDataSetChanged();
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                                    alertBoxObj.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
                                }
                            }
                        }
                        break;
                    case 1:
                        // Tags 1 and 4 both open the share option and differ only in the final
                        // boolean, true here and false for tag 4; neither checks type.
                        Config1.openShareOption(mContext, currentActivity, type, trackid, trakname, true);
                        break;
                    case 2:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (Network.HaveNetworkConnection(mContext)) {
                                Intent savetoDevice = new Intent(mContext, SaveToDeviceActivity.class);
                                // The whole row JSON is handed to the save screen as the string
                                // extra "SongData".
                                savetoDevice.putExtra("SongData", songArraylist.get(position).toString());
                                currentActivity.startActivity(savetoDevice);
                            } else {
                                AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                                alertBoxObj.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
                            }

                        }
                        break;
                    case 3:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // The tapped view is passed on as an ImageView so favAction receives
                            // the icon that was clicked.
                            ImageView addToFavImageBtn = (ImageView) v;
                            Config1.favAction(false, mContext, currentActivity, trackid, trakname, addToFavImageBtn, mHandler, true);
                        }
                        break;
                    case 4:
                        Config1.openShareOption(mContext, currentActivity, type, trackid, trakname, false);
                        break;
                    case 5:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // CRBT receives the whole row serialized as a JSON string.
                            Config1.openCRBT(mContext, currentActivity, songArraylist.get(position).toString());
                        }
                        break;
                    case 6:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // A row without "videoId" throws JSONException, which is logged, and
                            // no video opens.
                            Config1.openVideo(mContext, currentActivity, songArraylist.get(position).get("videoId").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // With no connection this tap does nothing; there is no alert in this
                            // branch.
                            if (Network.HaveNetworkConnection(mContext)) {
                                Fragment temp = new NewArtistPage();
                                Bundle bundle = new Bundle();

                                // Keys are read in order, so a missing "artistid" skips the later
                                // keys as well, yet the fragment still opens with a partial
                                // bundle.
                                try {
                                    bundle.putString("RID", songArraylist.get(position).getString("artistid"));
                                    bundle.putString("Name", songArraylist.get(position).getString("artist"));
                                    bundle.putString("ITEM_URL", songArraylist.get(position).getString("image"));
                                    bundle.putString("TYPE", "2");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                temp.setArguments(bundle);
                                FragmentManager fm = currentActivity.getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                // The artist page replaces the content of R.id.fragmentLeft and
                                // goes on the back stack, so Back returns to this list;
                                // Config1.isback is set before the commit.
                                ft.replace(R.id.fragmentLeft, temp);
                                Config1.isback = true;
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }
                        break;
                    case 100:
                        Boolean isGalleryEnabled = false;
                        // The gallery entry is enabled only for typeId 0, and the tapped position
                        // is kept in Config1.gotoArtist_indexid.
                        if (typeId == 0) {
                            isGalleryEnabled = true;
                        }
                        Config1.openSongOption(mContext, currentActivity, songArraylist.get(position), false, false, false, false, isGalleryEnabled, type);
                        Config1.gotoArtist_indexid = position;
                        break;
                    case 101:
                        if (type.length() > 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // When a subscription is required the subscription screen opens with
                            // "premium" and the user id, and singing does not start.
                            if (UserStatus.isUserSubscriptionRequired()) {
                                Intent subscription = new Intent(currentActivity, SubscriptionActivity.class);
                                subscription.putExtra("download_option", "premium");
                                subscription.putExtra("UserId", Config1.userId);
                                currentActivity.startActivity(subscription);
                            } else {
                                try {
                                    // The song is recorded in Sung_Song_Details with rec id "0"
                                    // and type true before singing starts. A missing "karaokeLang"
                                    // array, or any other failure, shows the not-available toast
                                    // instead; _context must be an Activity for the cast.
                                    Sung_Song_Details.setSong_id(trackid);
                                    Sung_Song_Details.setSong_rec_id("0");
                                    Sung_Song_Details.setSong_type(true);

                                    JSONArray karaoke = songArraylist.get(position).getJSONArray("karaokeLang");
                                    StartSinging obj = new StartSinging((Activity) _context);
                                    obj.startSinging(trackid, trakname, karaoke);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, mContext.getString(R.string.feature_not_available) + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                }
            } else {
                AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        alertBoxObj.release();
                    }
                });

            }
        }
    };

    /**
     * Holds the views looked up once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    public static class ViewHolder {
        public TextView artistName;
        public TextView songName;
        public TextView duration, txt_play_count, txt_favorite_count, txt_share_count;
        public ImageView playImage_btn;
        public ImageView offlineImage_btn;
        public ImageView offlineImage_loader;
        public ImageView containerImage_btn;
        public RelativeLayout relative_download;
        public ImageView karaoke_btn_id;
        public LinearLayout right_layout, linearLayout1;
    }

    /**
     * Spins the loader one full turn per 1000 ms about its own centre at constant speed, repeating
     * until rotateInvalid clears it.
     */
    public void rotate(ImageView view) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(1000);
        view.setAnimation(rotateAnim);
        view.startAnimation(rotateAnim);
    }

    /**
     * Clears the spinner so a recycled row does not keep turning when its new status is not in
     * progress.
     */
    public void rotateInvalid(ImageView view) {
        view.clearAnimation();
    }


    /**
     * Makes the layout visible and plays a 500 ms fade-in while it slides from 7 pixels to the
     * right into place; the fade and the slide run together in one set that shares its
     * interpolator.
     */
    public void showConfigurationBar(LinearLayout linearlayout_txt) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.ABSOLUTE, 7.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        linearlayout_txt.setVisibility(View.VISIBLE);
        linearlayout_txt.startAnimation(set);
    }


    /**
     * Refreshes the adapter currently attached to the shared listView, so rows rebind and pick up
     * new download states; with no ListView set it does nothing.
     */
    public static class OfflineBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (listView != null) {
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
