/*
 * Shows a bottom-sheet menu of actions for one song, built from the JSON song record and flags
 * passed in the launching Intent. onCreate parses that record into fields, picks a feature
 * sequence from Config1 and inflates one row per feature, tagging each row with its feature index.
 * A single click listener switches on that tag to share, save, favorite, open the caller tune
 * screen, play video or return the song for artist navigation. Closing always collapses the sheet
 * first and finishes 500 ms later, and lifecycle callbacks are forwarded to Config1 hooks.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class SongOptionActivity extends Activity {
    /**
     * Stay at these defaults if the SongData JSON fails to parse; type is non-empty only when the
     * caller passes a "type" extra, and that blocks most actions in the click listener.
     */
    public String trackId = "", trackName = "", type = "", videoId = "";
    /**
     * Set to 1 only when the watch-video action runs.
     */
    public int stopAnimation = 0;
    public JSONObject selectedHashMap;
    public boolean isPlayer = false, isArtist = false, isOffline = false;
    public BottomSheetBehavior behavior;
    /**
     * Passed to Config1.favAction so the favorite toggle can post work back on the main thread.
     */
    public Handler mHandler = new Handler();
    public String artistId;
    public String artistName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Constants(SongOptionActivity.this).setOrientation();
        setContentView(R.layout.song_option_new);
        overridePendingTransition(0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

        // Refills the shared Config1 information when either value is blank, before the Config1
        // helpers below use it.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(SongOptionActivity.this);

        }


        try {
            // Fields are read in order, so a missing key stops at that point: if "videoId" is
            // absent, videoId stays "" and artistId stays null, which later hides both the video
            // and artist rows.
            selectedHashMap = new JSONObject(getIntent().getExtras().getString("SongData"));
            trackId = selectedHashMap.getString("rcode");
            trackName = selectedHashMap.getString("title");
            videoId = selectedHashMap.getString("videoId");
            if (selectedHashMap.has("artistid")) {
                artistId = selectedHashMap.getString("artistid");
            }
            artistName = selectedHashMap.getString("artist");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CoordinatorLayout llayout = (CoordinatorLayout) findViewById(R.id.cllayoutoption);
        llayout.setOnClickListener(view -> CloseOptions());

        Intent intent = getIntent();
        String[] song_option_feature_arr;
        // getBoolean returns false when the extra is absent, so a missing "isFav" picks the normal
        // sequence.
        boolean is_for_fav = intent.getExtras().getBoolean("isFav");
        if (is_for_fav)
            song_option_feature_arr = Config1.seq_arr_for_fav_songOption_feature;
        else
            song_option_feature_arr = Config1.seq_arr_for_songOption_feature;

        if (intent.hasExtra("type"))
            type = intent.getExtras().getString("type");

        // The flag is only ever set to true, so an absent or false extra leaves the default false.
        if (intent.hasExtra("isPlayer")) {
            if (intent.getExtras().getBoolean("isPlayer"))
                isPlayer = intent.getExtras().getBoolean("isPlayer");
        }

        if (intent.hasExtra("IsTabOffline")) {
            if (intent.getExtras().getBoolean("IsTabOffline"))
                isOffline = intent.getExtras().getBoolean("IsTabOffline");
        }

        if (intent.hasExtra("isArtist")) {
            if (intent.getExtras().getBoolean("isArtist")) {
                isArtist = intent.getExtras().getBoolean("isArtist");
            }
        }

        // A null or "0" artist id marks the song as having no usable artist, which hides the
        // go-to-artist row in the loop below.
        if (artistId != null) {
            if (artistId.equalsIgnoreCase("0"))
                isArtist = true;
        } else {
            isArtist = true;
        }

        LinearLayout myLayout = (LinearLayout) findViewById(R.id.linear_main_row_layout);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // img and songFlow are parallel arrays indexed by feature id minus one, so their order
        // must stay in step with each other and with the case numbers in customClickListener.
        int[] img = {R.drawable.ic_offline, R.drawable.share_whatsapp_container,R.drawable.save_to_device_que, R.drawable.fav_que, R.drawable.share_container, R.drawable.ic_setcallertune, R.drawable.video_ic, R.drawable.go_to_artist};

        String[] songFlow = {

                getResources().getString(R.string.offline_download), getResources().getString(R.string.song_option_share_whatsapp), getResources().getString(R.string.song_option_save_to_device), getResources().getString(R.string.song_option_favorite),
                getResources().getString(R.string.song_option_share), getResources().getString(R.string.song_option_crbt), getResources().getString(R.string.song_option_watch_video),
                getResources().getString(R.string.song_option_artist)};

        // Rendering starts at the fourth entry of the sequence, so the first three entries never
        // produce a row.
        for (int i = 3; i < song_option_feature_arr.length; i++) {

            View view = inflater.inflate(R.layout.song_option_row, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.song_option_row_layout);
            ImageView i1 = (ImageView) view.findViewById(R.id.imageView_song_option_icon);
            TextView tv1 = (TextView) view.findViewById(R.id.textView_song_option_name);
            View layout_view = view.findViewById(R.id.view_layout);
            // feature ids in the sequence are 1-based
            int index_of_img = (Integer.parseInt(song_option_feature_arr[i]) - 1);
            // Ids above 8 give an index past both arrays and are skipped without a row.
            if (index_of_img < img.length) {
                i1.setImageResource(img[index_of_img]);
                // The favorite row is left out of the favorites list, and elsewhere shows the
                // active icon when the track is already in Config1.favRcodeArray.
                if (index_of_img == 3) {
                    if (is_for_fav)
                        continue;
                    if (Config1.favRcodeArray.contains(trackId)) {
                        i1.setImageResource(R.drawable.fav_active);
                    } else {
                        i1.setImageResource(R.drawable.fav_que);
                    }
                } else if (index_of_img == 6) {
                    // A video id of "-" or empty means there is nothing to play, so the
                    // watch-video row is skipped.
                    if (videoId.equals("-") || videoId.length() == 0)
                        continue;
                } else if (index_of_img == 7) {
                    if (isArtist)
                        continue;
                } else if (index_of_img == 5) {
                    try {
                        JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("SongData"));
                        // A skizaId of "0" hides the caller tune row and its divider; the row is
                        // still added and tagged.
                        if (jsonObject.optString("skizaId").equalsIgnoreCase("0")) {
                            layout.setEnabled(false);
                            layout.setVisibility(View.GONE);
                            layout_view.setVisibility(View.GONE);
                        } else {
                            layout.setEnabled(true);
                            layout.setVisibility(View.VISIBLE);
                            layout_view.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                    }
                }
                tv1.setText(songFlow[index_of_img]);
                // The listener parses this tag back to an int, so the tag equals the feature index
                // and matches its switch cases.
                layout.setTag(index_of_img);
                layout.setOnClickListener(customClickListener);
                myLayout.addView(view);
            }
        }

        LinearLayout deletelayout = (LinearLayout) findViewById(R.id.delete_layout);
        LinearLayout cancellayout = (LinearLayout) findViewById(R.id.cancel_layout);

        deletelayout.setOnClickListener(customClickListener);
        cancellayout.setOnClickListener(customClickListener);

        // The delete row appears only when the caller asks for it through "isDelete".
        if (intent.getExtras().getBoolean("isDelete")) {
            deletelayout.setVisibility(View.VISIBLE);
        } else {
            deletelayout.setVisibility(View.GONE);
        }

        // Expanding after a short delay lets the sheet open with its slide animation instead of
        // appearing already expanded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, 50);
    }


    /**
     * Collapses the sheet, then after 500 ms resets Config1.gotoArtist_indexid to -1 and finishes,
     * so the collapse animation is seen before the activity goes away.
     */
    private void CloseOptions() {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Config1.gotoArtist_indexid = -1;
                finish();
            }
        }, 500);
    }


    @Override
    public void onBackPressed() {
        CloseOptions();
    }


    public View.OnClickListener customClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loop tags only indexes 0 to 7, so cases 10 and 11 are reached only through views
            // tagged elsewhere with those values.
            int row = Integer.parseInt(v.getTag().toString());
            switch (row) {
                case 10:
                    // Exactly one delete flag is raised, by priority: player first, then offline
                    // tab, then the general list.
                    if (isPlayer)
                        Config1.isPlayerSongDelete = true;
                    else if (isOffline)
                        Config1.isOfflineSongDelete = true;
                    else
                        Config1.isSongDelete = true;
                    CloseOptions();
                    break;
                case 11:
                    CloseOptions();
                    break;
                case 1:
                    // Share with the final argument true is the WhatsApp row; case 4 is the
                    // general share row with false.
                    Config1.openShareOption(SongOptionActivity.this, SongOptionActivity.this, "", trackId, trackName, true);
                    break;
                case 4:
                    Config1.openShareOption(SongOptionActivity.this, SongOptionActivity.this, "", trackId, trackName, false);
                    break;
                case 2:
                    // When a "type" extra was passed, this and the remaining feature cases show a
                    // not-available toast and return without closing the sheet.
                    if (type.length() > 0) {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Save to device needs a connection; without one an alert is shown and the
                    // sheet stays open.
                    if (Network.HaveNetworkConnection(SongOptionActivity.this)) {
                        Intent mIntent = new Intent(SongOptionActivity.this, SaveToDeviceActivity.class);
                        mIntent.putExtra("SongData", getIntent().getExtras().getString("SongData"));
                        startActivity(mIntent);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(SongOptionActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));

                    }
                    Config1.gotoArtist_indexid = -1;
                    break;
                case 5:
                    if (type.length() > 0) {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Config1.openCRBT(SongOptionActivity.this, SongOptionActivity.this, getIntent().getExtras().getString("SongData"));
                    break;
                case 3:
                    if (type.length() > 0) {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Relies on the row layout putting the icon ImageView as the first child, so
                    // favAction can switch its drawable in place.
                    ViewGroup vg = (ViewGroup) v;
                    ImageView i1 = (ImageView) vg.getChildAt(0);
                    Config1.favAction(false, SongOptionActivity.this, SongOptionActivity.this, trackId, trackName, i1, mHandler, false);
                    break;
                case 6:
                    if (type.length() > 0) {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Config1.openVideo(SongOptionActivity.this, SongOptionActivity.this, videoId);
                    // The video is opened before the sheet closes, so the close animation runs
                    // while the video screen starts.
                    stopAnimation = 1;
                    CloseOptions();
                    break;
                case 7:
                    if (type.length() > 0) {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    // Returns the whole song record as the "GOTO_ARTIST" result and finishes at
                    // once, skipping CloseOptions, its collapse delay and its gotoArtist_indexid
                    // reset.
                    intent.putExtra("GOTO_ARTIST", selectedHashMap.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // onStart, onStop and onPause each hand the activity to the matching Config1 hook; onStop
        // calls its hook before super and onStart after.
        new Config1().onStartCustome(SongOptionActivity.this);
    }

    @Override
    public void onStop() {
        new Config1().onStopCustome(SongOptionActivity.this);
        super.onStop();
    }

    @Override
    public void onPause() {
        // Turns off the exit transition, like the zero transition set in onCreate, so the sheet's
        // own animation is the only one seen.
        overridePendingTransition(0, 0);
        new Config1().onPauseCustome(SongOptionActivity.this);
        super.onPause();
    }
}
