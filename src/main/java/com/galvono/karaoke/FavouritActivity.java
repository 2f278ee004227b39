/*
 * Shows the signed-in user's favourite tracks in a list and lets the user play, download, share or
 * sing them. GetFavContact fills the shared searchResult list from the server, EfficientAdapter
 * draws one row per entry, and one click listener handles every row button by reading the button's
 * tag. Play-all, single-row taps and the PlayAllPopUp result copy tracks into the "Player" table
 * through Config1.insertData, then call addSong and sometimes playSong(0) on the PlayerActivity
 * fragment in fragmentRight. Song-option and sign-in flows leave flags (deleteSongPosition,
 * isLogin, Config1.gotoArtist_indexid, Config1.isSongDelete) that onResume reads and resets when
 * the user returns.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.Utilities;

import commonutils.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs inside an activity that has both a fragmentLeft container, which changeFragment replaces,
 * and a fragmentRight container, which is expected to hold a PlayerActivity fragment.
 */
public class FavouritActivity extends Fragment {
    /**
     * Static so that OfflineBroadcastFav, which has no fragment instance, can reach the list and
     * refresh it; it points at the list from the most recent onCreateView.
     */
    public static ListView listFav;
    /**
     * Reads searchResult directly, so notifyDataSetChanged must be called after every change to
     * that list for the rows to match it.
     */
    public EfficientAdapter mEfficientAdapter;
    /**
     * Created when the fragment object is constructed, on the thread doing that, and handed to
     * MultiOfflineDownload when a row download starts.
     */
    public Handler mHandler = new Handler();
    public TextView textView_msg2, textView_msg3, textView_total;
    public Button button_signin, imageView_play_all;
    public LinearLayout msg_layout;
    public ImageView brown_background;
    public RelativeLayout rel_ads;
    /**
     * Starts at "0" and is compared with Config1.getSubscriptionUserType() in onCreateView and
     * onResume to decide whether the banner in rel_ads is loaded again.
     */
    public String lastUserType = "0";
    public boolean isAdLoading = false;
    public ProgressBar progressBar1;
    public Bundle bundle;
    public Utilities utils;
    /**
     * Row data for the list. Index i here is list position i because getItem and getItemId return
     * the position itself. GetFavContact clears and refills it, and setFav removes single entries.
     */
    public ArrayList<JSONObject> searchResult = new ArrayList<>();
    /**
     * Set to the row whose options menu was last opened (tag 100). onResume uses it to pick the
     * track to remove when Config1.isSongDelete is set.
     */
    public int deleteSongPosition = 0;
    /**
     * Raised when the sign-in screen is launched from this fragment, so the next onResume reloads
     * the favourites once and clears the flag.
     */
    public boolean isLogin = false;
    /**
     * Taken from the "title" argument; when it is null or empty the action bar shows the default
     * my_favorite string.
     */
    public String title = "";
    public DataManager manager;

    /**
     * Sends request "36" to getFavouriteTrackList and asks for up to 1000 tracks starting at 0,
     * with size, network and quality taken from Config1. The progress bar stays visible until a
     * callback runs. A response with code 183 shows the empty-favourites message. Any other
     * response replaces searchResult with its "tracks" array. Parse errors and
     * IllegalStateException lead to an alert whose button goes back.
     */
    private void GetFavContact() {
        final Context ctx = getActivity();
        progressBar1.setVisibility(View.VISIBLE);
        final Map<String, String> map = CreateRequestClass.CreateMapRequest("36");
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);
        // Only one page is requested: start 0 and limit 1000. Nothing here asks for later pages.
        map.put("start", "0");
        map.put("limit", "1000");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, map, "getFavouriteTrackList", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                progressBar1.setVisibility(View.GONE);
                try {
                    // Code 183 hides the total, the sign-in prompt and play-all, and shows msg3
                    // inside msg_layout.
                    if (result.getInt("code") == 183) {
                        textView_total.setText("");
                        msg_layout.setVisibility(View.VISIBLE);

                        textView_msg3.setVisibility(View.VISIBLE);
                        textView_msg2.setVisibility(View.GONE);
                        button_signin.setVisibility(View.GONE);
                        imageView_play_all.setVisibility(View.GONE);

                    } else {
                        // getJSONArray throws JSONException when "tracks" is absent, which sends
                        // control to the alert below.
                        JSONArray arr = result.getJSONArray("tracks");
                        // Clearing before the refill keeps entries from doubling when this runs
                        // again, for example from onResume after a sign-in.
                        if (searchResult.size() > 0)
                            searchResult.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            searchResult.add(arr.getJSONObject(i));
                        }
                        // If the array is empty, nothing in this branch changes the views: the
                        // total text, the message layout and the play-all button keep their
                        // current state.
                        if (searchResult.size() > 0) {
                            // With 12 tracks the label reads "12 " followed by the favorite_songs
                            // string.
                            textView_total.setText(+searchResult.size() + " " + getString(R.string.favorite_songs));
                            msg_layout.setVisibility(View.GONE);
                            mEfficientAdapter.notifyDataSetChanged();
                            imageView_play_all.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // The fragment may be detached when the response arrives, and getResources
                    // needs an attached fragment, so the alert is shown only while an activity
                    // exists.
                    if (getActivity() != null)
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });

                } catch (IllegalStateException e) {
                    if (getActivity() != null)
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });
                }
            }

            @Override
            public void onFailure(VolleyError result) {
                // Failures are reported through Config1.showJsonError only while the fragment is
                // attached; otherwise the progress bar is left as it is.
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    Config1.showJsonError(ctx, result, true);
                }
            }
        });
    }

    /**
     * Sets Config1.isSongback and swaps the fragmentLeft container to the given fragment. Because
     * the transaction goes on the back stack, Back returns to this list. It needs getActivity() to
     * be non-null.
     */
    public void changeFragment(Fragment targetFragment) {
        Config1.isSongback = true;
        FragmentTransaction yc = getActivity().getSupportFragmentManager().beginTransaction();
        yc.replace(R.id.fragmentLeft, targetFragment);
        yc.addToBackStack(null);
        yc.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    TrackerData.InsertFlurryLog("play_all_fav");
                    // Example: if the Player table held A,B and the favourites are X,Y,Z, the
                    // worker reads A,B, deletes them, inserts Z,Y,X, then inserts B,A again. The
                    // favourites are written before the earlier rows.
                    if (data.getBooleanExtra("IsAdd", false)) {
                        final Thread downloadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The worker reads and clears the existing rows before inserting
                                // anything, so the old rows exist only in fetch_array while the
                                // favourites are written.
                                DatabaseHelper mDatabaseHelper = new DatabaseHelper(getActivity());
                                mDatabaseHelper.openDataBaseForWrite();
                                ArrayList<HashMap<String, String>> fetch_array = mDatabaseHelper.fetchPlayerData("Player");
                                mDatabaseHelper.deletePlayerData("Player");
                                mDatabaseHelper.close();
                                // The favourites are written only while the fragment is attached.
                                // The saved rows from fetch_array are written again below either
                                // way.
                                if (getActivity() != null) {
                                    if (searchResult != null) {
                                        // Goes from the end of the list to the start. With 3
                                        // favourites, i takes the values 2, 1, 0.
                                        for (int i = searchResult.size() - 1; i >= 0; i--) {
                                            try {
                                                // The source fields are set before each insert. If
                                                // "rcode" is missing, the exception is ignored and
                                                // sourceId keeps the value from the previous track.
                                                Config1.sourceType = "favorite";
                                                Config1.sourceId = searchResult.get(i).getString("rcode");

                                            } catch (Exception e) {

                                            }
                                            Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                                        }
                                    }
                                }
                                for (int i = fetch_array.size() - 1; i >= 0; i--) {
                                    JSONObject obj = new JSONObject(fetch_array.get(i));
                                    Config1.insertData(getActivity(), obj, "Player", "0");
                                }
                            }
                        });
                        try {
                            // The progress dialog is shown on the main thread before the worker
                            // starts. The posted runnable below dismisses it.
                            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                            downloadThread.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This second thread blocks on join so that the player is told to reload
                        // only after every insert has finished. Blocking happens here rather than
                        // on the main thread.
                        new Thread(new Runnable() {
                            // This field initializer runs when the Runnable is built inside
                            // onActivityResult, on the main thread, so the posts below run on the
                            // main thread.
                            Handler mHandler = new Handler();

                            @Override
                            public void run() {

                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After the fragment is detached there is no fragment
                                            // manager to reach the player, so the update is
                                            // skipped.
                                            if (getActivity() == null)
                                                return;
                                            // Looks up the player fragment in fragmentRight and
                                            // tells it to reload the queue through addSong.
                                            PlayerActivity playerFragment = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            playerFragment.addSong();
                                            ProgressDialogClass.dismissProgressDialog();
                                            Toast.makeText(getActivity(), getResources().getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (data.getBooleanExtra("IsRemove", false)) {
                        DatabaseHelper mDatabaseHelper = new DatabaseHelper(getActivity());
                        mDatabaseHelper.openDataBaseForWrite();
                        mDatabaseHelper.deletePlayerData("Player");
                        mDatabaseHelper.close();


                        final Thread downloadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = searchResult.size() - 1; i >= 0; i--) {
                                    try {
                                        Config1.sourceType = "favorite";
                                        Config1.sourceId = searchResult.get(i).getString("rcode");
                                    } catch (Exception e) {

                                    }
                                    Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                                }
                            }
                        });
                        try {
                            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                            downloadThread.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            Handler mHandler = new Handler();

                            @Override
                            public void run() {

                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null)
                                                return;
                                            // isNormalPlayPress is set before playSong(0), which
                                            // starts the first queued entry.
                                            Config1.isNormalPlayPress = true;
                                            PlayerActivity playerFragment = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            playerFragment.addSong();
                                            playerFragment.playSong(0);
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.registerBroadcast(getActivity(), "Favorite");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        inflater.inflate(R.menu.fragment_menu, menu);

        MenuItem item1 = menu.findItem(R.id.action_title);
        // The action view of the title item is the RelativeLayout that holds the title text and
        // both buttons.
        RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(item1);

        RelativeLayout mActionBarView = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        TextView textView_nav_title = ((TextView) view.findViewById(R.id.textView_nav_title));
        if (title != null && !title.isEmpty()) {
            textView_nav_title.setText(title);
        } else {
            textView_nav_title.setText(getString(R.string.my_favorite));
        }
        // The custom back button goes through the activity's onBackPressed, so it follows the same
        // back-stack rules as the system Back key.
        ImageButton but_back = (ImageButton) view.findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        ImageButton but_search = (ImageButton) view.findViewById(R.id.but_search);
        // Search is hidden on this screen.
        but_search.setVisibility(View.GONE);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_favourit, container, false);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        rel_ads = (RelativeLayout) rootView.findViewById(R.id.rel_ads);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        TrackerData firebase = new TrackerData(getActivity());
        firebase.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Favorites");
        manager = DataManager.getInstance();
        // Get the fragment arguments.
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }


        // Config1 identifiers are filled only when OCID or myVersion is still empty.
        if (Config1.OCID.equals("")
                || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        utils = new Utilities();

        RelativeLayout main_rel = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        main_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they do not reach the views underneath.
            }
        });
        brown_background = (ImageView) rootView.findViewById(R.id.brown_background);
        brown_background.setVisibility(View.VISIBLE);

        textView_total = (TextView) rootView.findViewById(R.id.textView_total);
        msg_layout = (LinearLayout) rootView.findViewById(R.id.msg_layout);
        textView_msg2 = (TextView) rootView.findViewById(R.id.msg2);
        textView_msg3 = (TextView) rootView.findViewById(R.id.msg3);
        button_signin = (Button) rootView.findViewById(R.id.button_signin);
        // Changes the sign-in text colour with the touch state: black while the finger is down or
        // moving, the red colour resource on up or cancel. Returning false lets the click listener
        // below still run.
        button_signin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    button_signin.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                } else {
                    button_signin.setTextColor(Color.BLACK);
                }
                return false;
            }

        });
        // isLogin tells onResume to reload the favourites once the login screen closes.
        button_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin = true;
                Intent i = new Intent(getActivity(), LoginActivity_New.class);
                i.putExtra("LoginMsg", getString(R.string.FAV_SIGN_IN_MSG));
                startActivity(i);
                Config1.pushActivityTrasaction(getActivity());
            }
        });
        imageView_play_all = (Button) rootView.findViewById(R.id.imageView_play_all);
        // If the Player table is empty, the favourites are inserted and playback starts at once.
        // Otherwise PlayAllPopUp asks whether to add to or replace the queue, and onActivityResult
        // handles the answer.
        imageView_play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TrackerData firebase = new TrackerData(getActivity());
                firebase.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Favorites", "PlayAll", "", -1L);

                DatabaseHelper mDatabaseHelper = new DatabaseHelper(getActivity());
                mDatabaseHelper.openDataBaseForRead();
                // The row count is read on the main thread, and the database is closed before
                // either branch runs.
                int count = mDatabaseHelper.getCountfetchOfTable("Player");
                mDatabaseHelper.close();
                if (count == 0) {
                    // The worker inserts favourites from last to first. The join thread below
                    // waits for it and then tells the player to reload and play index 0.
                    final Thread downloadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = searchResult.size() - 1; i >= 0; i--) {
                                try {
                                    Config1.sourceId = searchResult.get(i).getString("rcode");
                                    Config1.sourceType = "favorite";

                                } catch (Exception e) {

                                }
                                Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                            }
                        }
                    });
                    try {
                        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));


                        downloadThread.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        // Built during the click on the main thread, so the update posted below
                        // runs on the main thread.
                        Handler mHandler = new Handler();

                        @Override
                        public void run() {

                            try {
                                downloadThread.join();
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Without an activity there is no fragment manager to
                                        // reach the player, so the update is skipped.
                                        if (getActivity() != null) {
                                            Config1.isNormalPlayPress = true;
                                            PlayerActivity playerFragment = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            playerFragment.addSong();
                                            playerFragment.playSong(0);
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Request code 1 is the code onActivityResult checks.
                    startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
                }
            }
        });
        listFav = (ListView) rootView.findViewById(R.id.listView_fav);
        mEfficientAdapter = new EfficientAdapter(getActivity());
        listFav.setAdapter(mEfficientAdapter);
        // userId "0" means signed out. The prompt is shown, play-all is hidden, and the
        // empty-favourites message is hidden.
        if (Config1.userId.equals("0")) {
            msg_layout.setVisibility(View.VISIBLE);
            imageView_play_all.setVisibility(View.GONE);
            textView_msg3.setVisibility(View.GONE);
            if (Config1.languageCode.equals("en") || Config1.languageCode.startsWith("en")) {
                // Colours the words "Sign" and "in" in the English prompt. For a text starting
                // "Sign in", the spans cover characters 0–4 and 5–7.
                SpannableString spannableString = new SpannableString(textView_msg2.getText());
                ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#e94b3e"));
                int start = textView_msg2.getText().toString().indexOf("Sign");
                spannableString.setSpan(forgroundColorSpan, start, start + 4, 0);
                start = textView_msg2.getText().toString().indexOf("in");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")), start, start + 2, 0);
                textView_msg2.setText(spannableString);
            }
            textView_msg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLogin = true;
                    Intent i = new Intent(getActivity(), LoginActivity_New.class);
                    i.putExtra("LoginMsg", getString(R.string.FAV_SIGN_IN_MSG));
                    startActivity(i);
                    Config1.pushActivityTrasaction(getActivity());
                }
            });
        } else {
            // Play-all stays hidden until GetFavContact receives a non-empty list and shows it.
            if (Network.HaveNetworkConnection(getActivity())) {
                imageView_play_all.setVisibility(View.GONE);
                GetFavContact();
            } else {
                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.confirmationAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                        alertBoxUtil.release();
                    }
                });
                imageView_play_all.setVisibility(View.GONE);
            }
        }
        // A tap inserts only the tapped track into the Player table and plays queue index 0. The
        // position is used as the index into searchResult.
        listFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    Config1.sourceType = "favorite";
                    Config1.sourceId = searchResult.get(position).getString("rcode");
                } catch (Exception e) {

                }
                Config1.insertData(getActivity(), searchResult.get(position), "Player", "0");
                Config1.isNormalPlayPress = true;
                PlayerActivity playerFragment = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                playerFragment.addSong();
                playerFragment.playSong(0);
            }
        });
        Config1.isback = true;

        // Example: lastUserType starts at "0". If the current type is also "0", the banner loads
        // here and onResume finds no change. If the current type is "2", this is skipped and
        // onResume sets lastUserType to "2" and loads the banner.
        if (lastUserType.equals(Config1.getSubscriptionUserType()) || lastUserType.equals("1")) {
            AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
            adsViewEngin.GetBanner(getActivity(), "FAVORITES", rel_ads);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate.
        Config1.unregisterBroadcast(getActivity(), "Favorite");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
            lastUserType = Config1.getSubscriptionUserType();
            AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
            adsViewEngin.GetBanner(getActivity(), "FAVORITES", rel_ads);
        }

        // Config1.gotoArtist_indexid holds a row index, with -1 meaning none. It is reset to -1
        // only after artistid, artist and image have all been read, so if any read throws the
        // index stays set.
        if (Config1.gotoArtist_indexid != -1) {
            NewArtistPage targetFragment = new NewArtistPage();
            Bundle bundle = new Bundle();
            try {
                bundle.putString("TYPE", "2");
                bundle.putString("RID", searchResult.get(Config1.gotoArtist_indexid).getString("artistid"));
                bundle.putString("Name", searchResult.get(Config1.gotoArtist_indexid).getString("artist"));
                bundle.putString("ITEM_URL", searchResult.get(Config1.gotoArtist_indexid).getString("image"));
                Config1.gotoArtist_indexid = -1;
                targetFragment.setArguments(bundle);
                changeFragment(targetFragment);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag is cleared before the network check, so one delete request is tried at most per
        // set flag. rcode stays "" if the row has no "rcode" field.
        if (Config1.isSongDelete) {
            Config1.isSongDelete = false;
            if (Network.HaveNetworkConnection(getActivity())) {
                String rcode = "";
                try {
                    rcode = searchResult.get(deleteSongPosition).getString("rcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setFav(deleteSongPosition, rcode);
            } else {
                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
            }

        }
        // After returning from the login screen, the list reloads only if userId is no longer "0",
        // meaning the sign-in worked.
        if (isLogin) {
            isLogin = false;
            if (!Config1.userId.equals("0")) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    GetFavContact();
                    imageView_play_all.setVisibility(View.VISIBLE);
                } else {
                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.confirmationAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null)
                                getActivity().onBackPressed();
                            alertBoxUtil.release();
                        }
                    });
                    imageView_play_all.setVisibility(View.GONE);
                }
            }
        }
        // Rows are redrawn on every resume so the download status and favourite icons read from
        // Config1 and the database are current.
        if (mEfficientAdapter != null) {
            mEfficientAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        bundle = getArguments();
        if (bundle != null) {
            outState.putAll(bundle);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * nextInt(11) returns 0 to 10, so the result is between 5 and 15 inclusive.
     */
    public int randomBox() {
        Random random = new Random();
        return random.nextInt(11) + 5;
    }

    /**
     * Sends request "38" to removeFavouriteTrack for rcode. On code 144 it removes index pos from
     * searchResult and rcode from Config1.favRcodeArray, then redraws the list. pos must still
     * point at the same track when the response arrives. Any other code shows the server's
     * "message" text.
     */
    public void setFav(final int pos, final String rcode) {
        final Context ctx = getActivity();
        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Loading));
        final Map<String, String> map = CreateRequestClass.CreateMapRequest("38");
        map.put("trackid", rcode);
        VolleyRequest.RequestJsonToServer(ctx, map, "removeFavouriteTrack", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = result.getInt("code");
                    if (code == 144) {
                        // Example: with 3 favourites and pos 1, the list keeps entries 0 and 2 and
                        // the total becomes "2 " plus favorite_songs.
                        searchResult.remove(pos);
                        Config1.favRcodeArray.remove(rcode);
                        mEfficientAdapter.notifyDataSetChanged();
                        textView_total.setText(searchResult.size() + " " + getString(R.string.favorite_songs));
                        msg_layout.setVisibility(View.GONE);
                        // Removing the last favourite switches to the same empty state as a
                        // code-183 load.
                        if (searchResult.size() == 0) {
                            imageView_play_all.setVisibility(View.GONE);
                            textView_total.setText("");
                            msg_layout.setVisibility(View.VISIBLE);
                            textView_msg3.setVisibility(View.VISIBLE);
                            textView_msg2.setVisibility(View.GONE);
                            button_signin.setVisibility(View.GONE);
                        }
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        // result.get throws JSONException when "message" is absent, which leads to
                        // the generic unknownMsg alert below.
                        alertBoxUtil.confirmationAlert(getActivity(), "", "" + result.get("message"), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError result) {
                // The dialog is dismissed and the error shown only while the fragment is attached.
                if (getActivity() != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, result, false);
                }
            }
        });
    }

    /**
     * Static nested receiver, so it can be built without a FavouritActivity instance. It only
     * redraws whatever adapter the static listFav holds, and does nothing before any view exists.
     */
    public static class OfflineBroadcastFav extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listFav != null)
                ((BaseAdapter) listFav.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views. It is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder {
        public TextView artistName;
        public TextView duration;
        public TextView songName;
        public TextView txt_play_count, txt_favorite_count, txt_share_count;
        public ImageView offlineImage_btn;
        public ImageView offlineImage_loader, containerImage_btn, karaoke_btn_id;
        public ImageView playImage_btn;
        public RelativeLayout relative_download;
        public LinearLayout right_layout;
    }

    /**
     * Builds one row_songlist row per searchResult entry and sends every row button to
     * mOnPlusClickListener. getFilter returns null, so no filtering is offered even though
     * Filterable is implemented.
     */
    public class EfficientAdapter extends BaseAdapter implements Filterable {
        public LayoutInflater mInflater;
        public Context mcontext;
        /**
         * One listener shared by all row buttons. It finds the row from the clicked view's parent
         * and acts according to the view's tag: "0" for the download area, "100" for options,
         * "101" for karaoke, and the Integer feature values set on the right_layout icons.
         */
        public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                // The parent of the clicked view lies inside a list row, so the ListView can map
                // it back to a row position, and that position indexes searchResult.
                int position = listFav.getPositionForView((View) (v.getParent()));
                String songName = "";
                String rcode = "";
                try {
                    songName = searchResult.get(position).get("title").toString();
                    rcode = searchResult.get(position).get("rcode").toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Tags are Strings for the fixed buttons and Integers for the feature icons.
                // toString followed by parseInt accepts both.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 0:// for Offline download.
                        // Offline download needs a signed-in user. Signed-out users are sent to
                        // the login screen with the offline sign-in message instead.
                        if (Config1.userId.equals("0")) {
                            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                            intent.putExtra("LoginMsg", getActivity().getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                            getActivity().startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else {
                            MultiOfflineDownload multi = new MultiOfflineDownload(getActivity());
                            // The status strings match the icons in getView: "1" shows the
                            // downloaded icon, "2" and "3" show the spinner, "0" and "" show the
                            // download icon. Tapping starts a download for "0" or "", reports that
                            // the song exists for "1", and cancels for "2" or "3".
                            String downloadStatus = OfflineDownloadStatus.downloadStatusbyRcode(getActivity(), rcode);
                            Log.e("FavouriteActivity", "downloadStatus" + downloadStatus);
                            if (Network.HaveNetworkConnection(getActivity())) {
                                Log.e("CustomRecommendation", "downloadStatus" + downloadStatus);
                                switch (downloadStatus) {
                                    case "0":
                                        Config1.isDownloadCancelled = false;
                                        // Starts the download for this position and row data,
                                        // passing listFav and mHandler so the download code can
                                        // reach the list. The "notifyAll" broadcast follows.
                                        multi.multipleOfflineDownload(getActivity(), position, listFav, mHandler, rcode, searchResult.get(position), "fav", null, null);
                                        Config1.sendBrodcast("notifyAll", getActivity());
                                        break;
                                    case "1":
                                        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                        alertBoxUtil.confirmationAlert(getActivity(), "", getActivity().getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                alertBoxUtil.release();
                                            }
                                        });
                                        break;
                                    case "2":
                                        // Status "2" is set back to "0" in the table and the toast
                                        // reports the cancel.
                                        OfflineDownloadStatus.updateTableStatus(mcontext, "0", rcode);
                                        Config1.sendBrodcast("notifyAll", getActivity());
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                                        break;
                                    case "":
                                        multi.multipleOfflineDownload(getActivity(), position, listFav, mHandler, rcode, searchResult.get(position), "fav", null, null);
                                        Config1.sendBrodcast("notifyAll", getActivity());
                                        break;
                                    case "3":
                                        // Status "3" also raises Config1.isDownloadCancelled and
                                        // removes rcode from the in-progress list before resetting
                                        // the status to "0".
                                        Config1.isDownloadCancelled = true;
                                        if (Config1.offlineProcessRcodeArray != null) {
                                            if (Config1.offlineProcessRcodeArray.contains(rcode)) {
                                                Config1.offlineProcessRcodeArray.remove(rcode);
                                            }
                                        }
                                        OfflineDownloadStatus.updateTableStatus(mcontext, "0", rcode);
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                alertBoxUtil.messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity().getResources().getString(R.string.network_message));
                            }
                        }
                        break;
                    case 1:// Share URL
                        // Cases 1 and 4 make the same share call and differ only in the last
                        // boolean argument.
                        Config1.openShareOption(getActivity(), getActivity(), "", rcode, songName, true);
                        break;
                    case 2:// for save to device.
                        // Save-to-device gets the whole row JSON as a string. Without a network it
                        // shows Config1's network alert when offline records exist, and a short
                        // toast otherwise.
                        if (Network.HaveNetworkConnection(getActivity())) {
                            Intent intent = new Intent(getActivity(), SaveToDeviceActivity.class);
                            intent.putExtra("SongData", searchResult.get(position).toString());
                            getActivity().startActivity(intent);
                        } else if (Config1.isOfflineRecords(getActivity())) {
                            Config1.showNetworkAlert(getContext());
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 4:// Share URL
                        Config1.openShareOption(getActivity(), getActivity(), "", rcode, songName, false);
                        break;
                    case 5:// CRBT
                        Config1.openCRBT(getActivity(), getActivity(), searchResult.get(position).toString());
                        break;
                    case 6:
                        try {
                            // Throws JSONException when the row has no "videoId", and then no
                            // video opens.
                            Config1.openVideo(getActivity(), getActivity(), searchResult.get(position).get("videoId").toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 7:
                        // Opens the artist page with TYPE "2" and the row's artistid, artist and
                        // resourceImageUrl. If a field is missing, the remaining extras are left
                        // unset.
                        if (Network.HaveNetworkConnection(getActivity())) {
                            Fragment targetFragment = new NewArtistPage();
                            Bundle newArtistBundel = new Bundle();
                            try {
                                newArtistBundel.putString("RID", searchResult.get(position).getString("artistid"));
                                newArtistBundel.putString("Name", searchResult.get(position).getString("artist"));
                                newArtistBundel.putString("ITEM_URL", searchResult.get(position).getString("resourceImageUrl"));
                                newArtistBundel.putString("TYPE", "2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            targetFragment.setArguments(newArtistBundel);
                            changeFragment(targetFragment);
                        } else {
                            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity().getResources().getString(R.string.network_message));
                        }
                        break;
                    case 100: // song options
                        // Saves this row in both deleteSongPosition and Config1.gotoArtist_indexid
                        // so that onResume can act on the option the user picks.
                        deleteSongPosition = position;
                        Config1.openSongOption(getActivity(), getActivity(), searchResult.get(position), true, false, false, true, false, "");
                        Config1.gotoArtist_indexid = position;
                        break;
                    case 101:
                        // Users who need a subscription go to the subscription screen. Others have
                        // Sung_Song_Details set for this track, with recording id "0", and singing
                        // starts with the row's karaokeLang array. A missing field shows
                        // feature_not_available.
                        if (UserStatus.isUserSubscriptionRequired()) {
                            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            startActivity(intent);
                        } else {
                            try {
                                String rcode_fav = searchResult.get(position).getString("rcode");
                                String artist = searchResult.get(position).getString("title");
                                Sung_Song_Details.setSong_rec_id("0");
                                Sung_Song_Details.setSong_id(rcode_fav);
                                Sung_Song_Details.setSong_type(true);
                                JSONArray langDetails = searchResult.get(position).getJSONArray("karaokeLang");
                                StartSinging startSinging = new StartSinging(getActivity());
                                startSinging.startSinging(rcode_fav, artist, langDetails);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getActivity().getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        };

        /**
         * Keeps the context for the download-status lookups and the inflater used to build rows.
         */
        public EfficientAdapter(Context context) {
            mcontext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            if (searchResult.size() > 0
                    && searchResult.get(0).has("message")) {
                return 0;
            }
            return searchResult.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.row_songlist, null);
                holder = new ViewHolder();
                holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
                holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
                holder.songName = (TextView) convertView.findViewById(R.id.songName_id);

                holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
                // Fixed tags that the shared click listener parses to choose its case.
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

                // Covers right_layout children 1 and 2. Each child's entry in the sequence array
                // is 1-based, so subtracting 1 gives both the icon_array index and the click tag.
                // An entry of "2" gives icon_array[1] and tag 1, the share case.
                int endOfShare = 2;
                for (int i = 1; i < 1 + endOfShare; i++) {
                    int featureConstant = Integer.parseInt(Config1.seq_arr_for_fav_songOption_feature[i]) - 1;
                    ImageView imgview = (ImageView) holder.right_layout.getChildAt(i);
                    imgview.setTag(featureConstant);
                    imgview.setImageResource(Config1.icon_array[featureConstant]);
                    imgview.setOnClickListener(mOnPlusClickListener);
                }

                holder.relative_download.setOnClickListener(mOnPlusClickListener);
                holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
                holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Show the karaoke button only when it is available.
            try {
                // "isKaraokeAvailable" is stored as a string. If it is missing, the exception is
                // ignored and the button keeps the visibility the recycled row had.
                boolean isKaraoke = Boolean.parseBoolean(searchResult.get(position).getString("isKaraokeAvailable"));
                if (isKaraoke) {
                    holder.karaoke_btn_id.setVisibility(View.VISIBLE);
                } else {
                    holder.karaoke_btn_id.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            try {
                int endOfShare = 2;
                for (int i = 1; i < 1 + endOfShare; i++) {
                    int featureConstant = Integer.parseInt(Config1.seq_arr_for_fav_songOption_feature[i]) - 1; // sequence values are 1-based
                    // The slot whose feature value is 3 shows the favourite icon as active when
                    // Config1.favRcodeArray holds this row's rcode. setFav removes rcodes from
                    // that array.
                    if (featureConstant == 3) {
                        ImageView imgview = (ImageView) holder.right_layout.getChildAt(i);
                        if (Config1.favRcodeArray.contains(searchResult.get(position).getString("rcode"))) {
                            imgview.setImageResource(R.drawable.ic_fav_list_active);
                        } else {
                            imgview.setImageResource(R.drawable.ic_fav_list);
                        }
                    }
                }
                holder.artistName.setText((searchResult.get(position)).getString("albumtitle"));
                holder.songName.setText((searchResult.get(position)).getString("title"));
                // "duration" is whole seconds, so "215" becomes 215000 milliseconds before
                // formatting.
                int dMillisecond = (Integer.parseInt((searchResult.get(position)).getString("duration"))) * 1000;
                holder.duration.setText(utils.milliSecondsToTimer(dMillisecond));
                String rcode = "";
                JSONObject jObj = null;
                try {
                    // The row is copied through toString into a new JSONObject, and rcode and the
                    // three counts are read from that copy.
                    jObj = new JSONObject(searchResult.get(position).toString());
                    rcode = jObj.getString("rcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.txt_play_count.setText(jObj.getString("playCount"));
                holder.txt_favorite_count.setText(jObj.getString("favouriteCount"));
                holder.txt_share_count.setText(jObj.getString("shareCount"));

                // Resets the loader and stops any spin first, because a recycled row may still
                // show the previous row's spinner.
                holder.offlineImage_btn.setVisibility(View.VISIBLE);
                holder.offlineImage_loader.setVisibility(View.GONE);
                rotateInvalid(holder.offlineImage_loader);
                // Example: for status "2", the button shows the indeterminate drawable and the
                // loader spins. For "1", the downloaded drawable shows and the loader stays
                // hidden.
                switch (OfflineDownloadStatus.downloadStatusbyRcode(mcontext, rcode)) {
                    case "1":
                        holder.offlineImage_loader.setVisibility(View.GONE);
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
                        break;
                    case "2":
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                        holder.offlineImage_loader.setVisibility(View.VISIBLE);
                        rotate(holder.offlineImage_loader);
                        break;

                    case "0":
                        holder.offlineImage_loader.setVisibility(View.GONE);
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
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

            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Turns the view a full 360 degrees about its centre once per second, without end. The
         * linear interpolator keeps the speed constant across the turn.
         */
        public void rotate(ImageView imgWheel) {
            RotateAnimation anim = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            anim.setInterpolator(interpolator);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1000);
            imgWheel.setAnimation(anim);
            imgWheel.startAnimation(anim);
        }

        /**
         * Stops the spin that rotate started on this view.
         */
        public void rotateInvalid(ImageView imgWheel) {
            imgWheel.clearAnimation();
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }
}
