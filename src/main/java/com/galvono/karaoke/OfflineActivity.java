/*
 * Shows the offline song list and lets each row be played, downloaded, shared, favourited, sung or
 * opened for options, and fills the player's "Player" queue table for Play All. onCreateView wires
 * the views and then either shows a prompt or starts a load. GetOfflineSong reads the
 * "Offline_new" table on a worker thread, hands the rows to the main thread through mHandler, and
 * then may call GetOfflineStatus to fetch credit counts from the server. The rows live in the
 * static songsList, which EfficientAdapter, the static refereshList and the OfflineBroadcastPlayer
 * receiver all read or replace, so the list views are static as well. Every row control shares
 * mOnPlusClickListener, which picks an action from the clicked view's tag, and flags that other
 * screens leave in Config1 are acted on in onResume.
 */
package com.galvono.karaoke;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.FreeOfflineFeatureFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.Utilities;
import com.galvono.karaoke.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host is cast to BaseFragmentActivity for the action bar, and a PlayerActivity fragment is
 * looked up in R.id.fragmentRight, so this fragment expects a host with that layout; its arguments
 * may carry a "title" for the action bar.
 */
public class OfflineActivity extends Fragment {

    public Bundle bundle;
    /**
     * Static so that refereshList and the broadcast receiver can replace it without a fragment
     * instance. The adapter reads this field on every call, so assigning a new list and then
     * calling notifyDataSetChanged is enough to redraw. Each row is a map keyed by column names
     * such as "rcode", "title", "duration" and "artistid".
     */
    public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    public ProgressBar progressBar;
    public TextView credit;
    public ArrayList<HashMap<String, String>> offlineStatusResult = new ArrayList<HashMap<String, String>>();
    public EfficientAdapter mEfficientAdapter;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that builds the
     * fragment; GetOfflineSong uses it to get back onto that thread after the load, and the
     * download calls in mOnPlusClickListener receive it too.
     */
    public Handler mHandler = new Handler();
    /**
     * Set when the login screen is opened from here; onResume clears it and reloads the list once
     * Config1.userId is no longer "0".
     */
    public boolean isLogin = false;
    /**
     * Row index recorded by the options button (tag 100); onResume deletes that row when
     * Config1.isOfflineSongDelete comes back true.
     */
    public int deleteSongPosition = 0;
    /**
     * Written by the Play All and PlayAllPopUp worker threads when their source list is empty, and
     * read only after join() on the main thread, which then opens another screen instead of
     * playing and resets the flag to false.
     */
    public boolean isOfflineEmpty = false;

    /**
     * Ad banner bookkeeping. Example: if the current type is "2", onCreateView skips the banner
     * because "0" matches neither "2" nor "1", and onResume then stores "2" and loads it; if the
     * current type is "0", onCreateView loads it and onResume skips it.
     */
    public String lastUserType = "0";

    /**
     * Static so the static refereshList can update these views. They are assigned in onCreateView,
     * and refereshList does nothing while listOffline is still null.
     */
    public static ListView listOffline;
    public static TextView textView_total,textView_msg2,textView_msg3;
    public static Button imageView_play_all,imageView_free_offline;
    public static LinearLayout msg_layout;
    public static Button button_signin;

    public RelativeLayout rel_ads;

    public boolean isAdLoading = false;

    /**
     * Action-bar title taken from the "title" argument; when it is null or empty, the
     * offline_songs string is shown instead.
     */
    public String title="";

    /**
     * Filled by the loader thread in GetOfflineSong and read on the main thread only after that
     * thread has been joined, so the two threads never use it at the same time.
     */
    private ArrayList<HashMap<String, String>> loadedSongs = new ArrayList<HashMap<String, String>>();

    /**
     * The receiver is registered under the name "Offline" here and unregistered under the same
     * name in onDestroy, so the registration spans the fragment's whole life rather than the life
     * of its view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.registerBroadcast(getActivity(), "Offline");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items left by other fragments are cleared before this screen's own menu is inflated. The
        // menu's action view holds the title text, a search button and a back button.
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar()
                .setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        inflater.inflate(R.menu.fragment_menu, menu);
        RelativeLayout view = (RelativeLayout) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_title));
        final RelativeLayout relativeLayout1 = (RelativeLayout) view
                .findViewById(R.id.relativeLayout1);
        TextView textView_nav_title = (TextView) view.findViewById(R.id.textView_nav_title);

        if (title !=null && !title.isEmpty())
            textView_nav_title.setText(title);
        else
            textView_nav_title.setText(getString(R.string.offline_songs));

        ImageButton ibSearch = (ImageButton) view.findViewById(R.id.but_search);
        // INVISIBLE rather than GONE, so the search button still takes up its space and the title
        // does not shift.
        ibSearch.setVisibility(View.INVISIBLE);


        ImageButton ibBack = (ImageButton) view.findViewById(R.id.but_back);
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In offline mode with a connection present, leaving this screen also ends offline
                // mode: the flag is cleared, the delete broadcast goes out and the current song is
                // stopped before going back. With no connection, or outside offline mode, the
                // button only goes back.
                if (getActivity() != null) {
                    if (Network.HaveNetworkConnection(getActivity())) {
                        if (Config1.isOffline) {
                            Config1.isOffline = false;
                            // stop player
                                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                                // Replaces the action given in the constructor, so only
                                // "com.sydetix.delete" is broadcast.
                                intent.setAction("com.sydetix.delete");
                                getActivity().sendBroadcast(intent);
                                PlayerActivity.stopSong(getActivity());
                                PlayerActivity.changePlayPauseButton();
                            getActivity().onBackPressed();
                        } else if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Loads the list off the main thread and applies it on mHandler's thread. Offline mode fetches
     * rows with the argument "1", otherwise "All". In offline mode, downloadedSongs then cuts the
     * result down to rows whose status is "1". Afterwards the count or the empty prompt is shown,
     * and the credit status is requested when a network is present.
     */
    private void GetOfflineSong() {
        progressBar.setVisibility(View.VISIBLE);
        final Thread splashTread = new Thread() {
            @Override
            public void run() {
                // The helper is opened and closed inside the worker, so the query never runs on
                // the main thread.
                DatabaseHelper db = new DatabaseHelper(getActivity());
                db.openDataBaseForRead();
                System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + Config1.userId);
                if (Config1.isOffline) {
                    loadedSongs = db.fetchOfflineData("Offline_new", "1");
                } else {
                    loadedSongs = db.fetchOfflineData("Offline_new", "All");
                }
                db.close();
            }
        };
        // The loader is started before the waiter thread below, and the waiter joins it before
        // posting anything to mHandler.
        splashTread.start();

        // join() blocks this helper thread rather than the main thread. The posted runnable then
        // sees the list loaded by the loader thread and publishes it as songsList.
        new Thread(new Runnable() {
            public void run() {

                try {
                    splashTread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped once the fragment is detached, because getString and the
                            // network check need an attached activity.
                            if (getActivity() != null) {
                                // The static list is replaced by reference. In offline mode,
                                // downloadedSongs then removes items from that same list object in
                                // place.
                                songsList = loadedSongs;
                                if (Config1.isOffline) {
                                    downloadedSongs();
                                }
                                mEfficientAdapter.notifyDataSetChanged();
                                // The count line is the row count, a space and the offline_songs
                                // text; for example, 5 rows give "5 " followed by that string.
                                if (songsList.size() > 0) {
                                    textView_total.setText(songsList.size() + " " + getString(R.string.offline_songs));
                                    imageView_play_all.setVisibility(View.VISIBLE);
                                    msg_layout.setVisibility(View.GONE);
                                    mEfficientAdapter.notifyDataSetChanged();
                                    if (Network.HaveNetworkConnection(getActivity())) {
                                        GetOfflineStatus(false);
                                    }
                                } else {
                                    // The empty state shows msg3 by default. Offline mode swaps it
                                    // for msg2 and the button, which in that mode was given the
                                    // go_online label in onCreateView.
                                    imageView_play_all.setVisibility(View.GONE);
                                    textView_total.setText("");
                                    msg_layout.setVisibility(View.VISIBLE);
                                    textView_msg3.setVisibility(View.VISIBLE);
                                    textView_msg2.setVisibility(View.GONE);
                                    button_signin.setVisibility(View.GONE);
                                    if (Config1.isOffline) {
                                        textView_msg2.setVisibility(View.VISIBLE);
                                        textView_msg3.setVisibility(View.GONE);
                                        button_signin.setVisibility(View.VISIBLE);
                                    }

                                    if (Network.HaveNetworkConnection(getActivity())) {
                                        GetOfflineStatus(true);
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Posts a "getUserOfflineInformation" request built from CreateMapRequest("60"). On code 0, it
     * copies the message, the three credit counts and the two invite texts into Config1 statics
     * and shows the available-download count. A failed request does nothing.
     */
    private void GetOfflineStatus(boolean isGetTotalPrice) {

        // The activity is captured before the asynchronous call. The callbacks check getActivity()
        // again, because the fragment may detach before the response arrives.
        final FragmentActivity fragmentActivity = getActivity();

        Map<String, String> postData = CreateRequestClass.CreateMapRequest("60");

        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(fragmentActivity, postData, "getUserOfflineInformation", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                // Dismisses any progress dialog that ProgressDialogClass is showing, whichever
                // screen opened it.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (getActivity() != null) {
                        if (response.getInt("code") == 0) {
                            // Only the listed fields present in the response are copied, so an
                            // absent field reads back as null from the map below.
                            String feildName[] = {"code", "message", Config1.TAG_TOTALCREDITS, Config1.TAG_AVAILABLECREDITS, Config1.TAG_USEDCREDITS, Config1.TAG_INVITE_FRND_MSG1, Config1.TAG_INVITE_FRND_MSG2};
                            HashMap<String, String> map = new HashMap<>();
                            for (int i = 0; i < feildName.length; i++) {
                                if (response.has(feildName[i])) {
                                    map.put(feildName[i], response.getString(feildName[i]));
                                }
                            }
                            if (map.get("code").equals("0")) {
                                Config1.offline_status_msg = map.get("message");
                                // Integer.parseInt throws on a missing or non-numeric count. The
                                // exception is caught at the end, so Config1 keeps whatever the
                                // earlier lines already assigned, such as the message.
                                Config1.offline_total_credits = Integer.parseInt(map.get(Config1.TAG_TOTALCREDITS));
                                Config1.offline_available_credits = Integer.parseInt(map.get(Config1.TAG_AVAILABLECREDITS));
                                Config1.offline_used_credits = Integer.parseInt(map.get(Config1.TAG_USEDCREDITS));
                                Config1.invite_frnd_msg1 = map.get(Config1.TAG_INVITE_FRND_MSG1);
                                Config1.invite_frnd_msg2 = map.get(Config1.TAG_INVITE_FRND_MSG2);

                                // The count is hidden for active subscribers and shown to others.
                                // Its text is only written when the available count is zero or
                                // more, so a value of -1 leaves the previous text in place.
                                if (UserStatus.isSubscriptionActive()) {
                                    credit.setVisibility(View.GONE);
                                } else {
                                    credit.setVisibility(View.VISIBLE);
                                }

                                if (Config1.offline_available_credits >= 0)
                                    credit.setText(getString(R.string.total__available_downloads) + " : " + Config1.offline_available_credits);

                            } else {
                                Toast.makeText(getActivity(), map.get("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Shows a connecting dialog and waits about three seconds on a worker thread (30 sleeps of 100
     * ms). Then, on the main thread, it closes the dialog and either goes back when a connection
     * now exists or shows the network message.
     */
    private void checkNetwork() {
        ProgressDialogClass.showProgressDialog(getActivity(), getString(R.string.connecting));
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    int ms = 0;
                    while (ms < 3 * 1000) {
                        Thread.sleep(100);
                        ms = ms + 100;
                    }
                } catch (InterruptedException e) {
                    // an interrupted wait still goes on to the network check below
                } finally {
                    // The finally block runs whether the wait ends normally or is interrupted. It
                    // is skipped if the fragment has been detached by then, because both the
                    // dialog call and the network check need the activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogClass.dismissProgressDialog();
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    getActivity().onBackPressed();
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            }
        };
        t.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.activity_offline, container, false);
        // Tells the host to call onCreateOptionsMenu for this fragment, which installs the custom
        // title and back button.
        setHasOptionsMenu(true);

        // Only the title is read from the arguments here; onSaveInstanceState copies the whole
        // argument bundle into the saved state.
        bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }

        TrackerData trackerData =new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Offline");

        rel_ads = result.findViewById(R.id.rel_ads);

        RelativeLayout relMainLayout = result.findViewById(R.id.main_rel);
        // Returning true consumes every touch that reaches the root layout, so touches on empty
        // areas stop here instead of reaching whatever lies behind this fragment's views.
        relMainLayout.setOnTouchListener((view, motionEvent) -> {
            return true;
        });

        // Config1's device and version information is filled in when either value is still
        // missing, before any request is built from it.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }

        credit = result.findViewById(R.id.credit);
        progressBar = result.findViewById(R.id.progressBar1);
        listOffline = result.findViewById(R.id.listView_offline);
        textView_total = result.findViewById(R.id.textView_total);
        imageView_play_all = result.findViewById(R.id.imageView_play_all);
        imageView_free_offline = result.findViewById(R.id.imageView_free_offline);
        msg_layout = result.findViewById(R.id.msg_layout);
        textView_msg2 = result.findViewById(R.id.msg2);
        textView_msg3 = result.findViewById(R.id.msg3);
        button_signin = result.findViewById(R.id.button_signin);

        // The same button is labelled go_online in offline mode (set below) and is a sign-in
        // button otherwise. Its click therefore rechecks the connection in the first case, and in
        // the second opens the login screen and sets isLogin so that onResume reloads the list.
        button_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(Config1.isOffline){
                    checkNetwork();
                }else{
                    isLogin = true;
                    Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                    intent.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
                    startActivity(intent);
                    Config1.pushActivityTrasaction(getActivity());
                }


            }
        });


        // The text turns black while the finger is down or moving and goes back to red on any
        // other action. Returning false lets the normal click still fire.
        button_signin.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    button_signin.setTextColor(Color.parseColor("#000000"));
                } else {
                    button_signin.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                }
                return false;
            }
        });


        // The adapter is attached before any load starts, so the later notifyDataSetChanged calls
        // always have a list to redraw.
        mEfficientAdapter = new EfficientAdapter(getActivity());
        listOffline.setAdapter(mEfficientAdapter);
        // There are three cases. Offline mode with no offline records shows the go-online prompt
        // and still loads. A user id of "0" with no records shows only the sign-in prompt. Every
        // other case loads the list.
        if (Config1.isOffline && !Config1.isOfflineRecords(getActivity())) {
            textView_msg2.setVisibility(View.VISIBLE);
            textView_msg3.setVisibility(View.GONE);
            button_signin.setVisibility(View.VISIBLE);
            button_signin.setText(getString(R.string.go_online));
            // The words "Go" (2 characters) and "Online" (6 characters) are coloured red at their
            // first occurrence in the go_online_download_msg text.
            if (Config1.languageCode.startsWith("en")) {
                textView_msg2.setText(getString(R.string.go_online_download_msg));
                Spannable VerificationPageMesssage = new SpannableString(textView_msg2.getText());
                int elem1start = textView_msg2.getText().toString().indexOf("Go");
                VerificationPageMesssage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.red)), elem1start, elem1start + 2, 0);

                int elem2start = textView_msg2.getText().toString().indexOf("Online");
                VerificationPageMesssage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.red)), elem2start, elem2start + 6, 0);

                textView_msg2.setText(VerificationPageMesssage);
            } else {
                // The two words are looked up in the translated text, and the spans are applied
                // only when both are found; otherwise the message stays plain.
                textView_msg2.setText(getString(R.string.go_online_download_msg));
                Spannable VerificationPageMesssage = new SpannableString(textView_msg2.getText());
                int elem1start = textView_msg2.getText().toString().indexOf("ingia");
                int elem2start = textView_msg2.getText().toString().indexOf("mtandaoni");
                if ((elem1start != -1) && (elem2start != -1)) {
                    VerificationPageMesssage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.red)), elem1start, elem1start + 5, 0);
                    VerificationPageMesssage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.red)), elem2start, elem2start + 9, 0);
                    textView_msg2.setText(VerificationPageMesssage);
                }
            }
            // Tapping the message does the same as tapping the go-online button: wait, then go
            // back once a connection is present.
            textView_msg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetwork();
                }

            });

            imageView_play_all.setVisibility(View.GONE);
            // The list is still loaded in this branch, so any songs from the offline-mode query
            // appear under the prompt.
            GetOfflineSong();

        } else if (Config1.userId.equals("0") && !Config1.isOfflineRecords(getActivity())) {
            // The list is not loaded in this branch, so the progress bar is hidden here instead of
            // by GetOfflineSong. The message keeps its layout text, with "Sign" and the first "in"
            // coloured #e94b3e for English.
            progressBar.setVisibility(View.GONE);
            msg_layout.setVisibility(View.VISIBLE);
            imageView_play_all.setVisibility(View.GONE);
            textView_msg3.setVisibility(View.GONE);
            if (Config1.languageCode.startsWith("en")) {
                Spannable VerificationPageMesssage = new SpannableString(textView_msg2.getText());
                int elem1start = textView_msg2.getText().toString().indexOf("Sign");

                VerificationPageMesssage.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")), elem1start, elem1start + 4, 0);
                int elem2start = textView_msg2.getText().toString().indexOf("in");
                VerificationPageMesssage.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")), elem2start, elem2start + 2, 0);
                textView_msg2.setText(VerificationPageMesssage);
            }
            textView_msg2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isLogin = true;
                    Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                    intent.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
                    startActivity(intent);
                    Config1.pushActivityTrasaction(getActivity());
                }

            });
        } else {
            imageView_play_all.setVisibility(View.GONE);
            GetOfflineSong();
        }

        // Opens FreeOfflineFeatureFragment in the left pane and adds it to the back stack, so Back
        // returns to this list.
        imageView_free_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeOfflineFeatureFragment freeOfflineFeatureFragment = new FreeOfflineFeatureFragment();
                changeFragment(freeOfflineFeatureFragment, Boolean.valueOf(true));
            }
        });
        // Play All fills the player's queue table only when that table is empty. Otherwise
        // PlayAllPopUp is opened for a result with request code 1, which onActivityResult handles.
        imageView_play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TrackerData trackerData =new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Offline", "Play All", "", -1);

                DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

                databaseHelper.openDataBaseForRead();
                // The row count of the "Player" table decides between filling the queue directly
                // and asking the user through PlayAllPopUp.
                int playerdata = databaseHelper.getCountfetchOfTable("Player");
                databaseHelper.close();

                if (playerdata == 0) {

                    final Thread downloadThread = new Thread(new Runnable() {
                        public void run() {

                            ArrayList<HashMap<String, String>> arraysonglist;

                            // Without an active subscription, the queue is built from rows fetched
                            // with the argument "0". With one, the songs already shown in
                            // songsList are used.
                            if (!UserStatus.isSubscriptionActive()) {
                                DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
                                databaseHelper.openDataBaseForRead();
                                arraysonglist = databaseHelper.fetchOfflineData("Offline_new", "0");
                                databaseHelper.close();
                            } else {
                                arraysonglist = songsList;
                            }

                            if (arraysonglist.size() == 0) {
                                isOfflineEmpty = true;
                            } else {
                                // Rows are inserted from the last index down to 0. Before each
                                // insert, Config1.sourceId is set to that row's rcode and
                                // sourceType to "offline". Every insert passes "1" as its final
                                // argument.
                                for (int i = arraysonglist.size() - 1; i >= 0; i--) {
                                    JSONObject jsonObject = new JSONObject(arraysonglist.get(i));
                                    try {
                                        Config1.sourceId = jsonObject.getString("rcode");
                                        Config1.sourceType = "offline";
                                    } catch (Exception e1) {
                                    }
                                    if (i == 0)
                                        Config1.insertData(getActivity(), jsonObject, "Player", "1");
                                    else
                                        Config1.insertData(getActivity(), jsonObject, "Player", "1");
                                }
                            }

                        }
                    });

                    try {
                        // The dialog is shown before the insert thread starts, and only the posted
                        // runnable below dismisses it, so it stays up for the whole insert.
                        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                        downloadThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Waits for the insert thread without blocking the main thread. This
                    // Runnable's own Handler is created when the Runnable is constructed inside
                    // the click handler, on the main thread, so the posted code runs on the main
                    // thread.
                    new Thread(new Runnable() {
                        private Handler mHandler = new Handler();

                        public void run() {

                            try {
                                downloadThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A filled queue is reloaded with addSong and played from
                                        // index 0. An empty source opens SubscriptionActivity with
                                        // the "premium" option and resets isOfflineEmpty instead.
                                        // The dialog is dismissed in either case.
                                        if (!isOfflineEmpty) {
                                            Config1.isNormalPlayPress = true;
                                            PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            playerActivity.addSong();
                                            playerActivity.playSong(0);
                                            playerActivity.notifyPagerdata();

                                        } else {
                                            isOfflineEmpty = false;
                                            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                                            intent.putExtra("download_option", "premium");
                                            intent.putExtra("UserId", Config1.userId);
                                            startActivity(intent);
                                            Config1.pushActivityTrasaction(getActivity());

                                        }
                                        ProgressDialogClass.dismissProgressDialog();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Request code 1 is the only code onActivityResult acts on.
                    Intent intent = new Intent(getActivity(), PlayAllPopUp.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        listOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
                // With no connection and offline mode off, a tap only shows an alert: the player's
                // network alert when offline records exist, a plain network message otherwise. In
                // every other case the row's rcode is recorded as the play source and the row is
                // played.
                if ((!Network.HaveNetworkConnection(getActivity())) && !Config1.isOffline) {
                    if (Config1.isOfflineRecords(getActivity())) {
                        PlayerActivity.showNetworkAlert(getActivity(), true);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity().getResources().getString(R.string.network_message));
                    }
                } else {
                    try {
                        Config1.sourceType = "offline";
                        Config1.isOfflineScreen = true;
                        JSONObject json = new JSONObject(songsList.get(position));
                        Config1.sourceId = json.getString("rcode");
                    } catch (Exception e) {
                    }


                    playSongOffline(position);
                }
            }
        });
        // Set on every view creation. changeFragment(Fragment, Boolean) sets the same flag after
        // each replacement.
        Config1.isback = true;


        // Loads the banner on first creation only when the stored type matches the current one or
        // is "1". onResume covers the other case when it sees the type change.
        if (lastUserType.equals(Config1.getSubscriptionUserType()) ||
                lastUserType.equals("1")) {

            AdsViewEngin addEngin = new AdsViewEngin(getActivity());
            addEngin.GetBanner(getActivity(), "OFFLINE", rel_ads);
        }
        return result;
    }

    /**
     * Reloads the shared list for any broadcast it receives, except in offline mode, where the
     * list is left unchanged. It works through the static refereshList, so it needs no fragment
     * instance and does nothing while no list view exists.
     */
    public static class OfflineBroadcastPlayer extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent) {
            if(!Config1.isOffline){
                refereshList(context);
            }
        }
    }

    /**
     * Reads the static songsList on every call, so replacing that list and calling
     * notifyDataSetChanged is enough to redraw. getItem and getItemId both return the position,
     * and row data is always looked up in songsList by that index.
     */
    public class EfficientAdapter extends BaseAdapter {
        public LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return songsList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            OfflineActivity.ViewHolder holder = null;

            // A row is inflated only when no recycled view is given or the recycled view has no
            // holder tag. A reused view keeps its tags and listeners and only has its data bound
            // again below.
            if (convertView == null || convertView.getTag() == null) {

                convertView = mInflater.inflate(R.layout.row_songlist, null);
                holder = new OfflineActivity.ViewHolder();

                holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
                holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);
                holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
                holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
                holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
                holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
                holder.relative_download.setVisibility(View.GONE);
                // These tags are the codes mOnPlusClickListener switches on: "0" for the download
                // area, "100" for the options button and "101" for the karaoke button.
                holder.relative_download.setTag("0");
                holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
                holder.containerImage_btn.setTag("100");
                holder.karaoke_btn_id = (ImageView) convertView.findViewById(R.id.karaoke_btn_id);
                holder.karaoke_btn_id.setTag("101");

                holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);

                holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
                holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
                holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);

                holder.player_row_rel = convertView.findViewById(R.id.player_row_rel);

                // Children 1 and 2 of the right layout take the action named by the entry at the
                // same index of Config1.seq_arr_for_songOption_feature, minus one. For example, an
                // entry of "4" gives tag 3 and icon_array[3], and the click listener treats tag 3
                // as favourite.
                for (int i = 1; i < 3; i++) {
                    int feature = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
                    ImageView ibtn = (ImageView) holder.right_layout.getChildAt(i);
                    ibtn.setTag(feature);
                    ibtn.setImageResource(Config1.icon_array[feature]);
                    ibtn.setOnClickListener(mOnPlusClickListener);
                }
                holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
                holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);

                convertView.setTag(holder);

            } else {
                holder = (OfflineActivity.ViewHolder) convertView.getTag();
            }
            try {
                // Boolean.parseBoolean gives false for null or for any text other than "true"
                // (case ignored), so a row without that key hides the karaoke button.
                Boolean isKaraokeAvailable =  Boolean.parseBoolean(songsList.get(position).get("isKaraokeAvailable"));
                if (isKaraokeAvailable) {
                    holder.karaoke_btn_id.setVisibility(View.VISIBLE);
                } else {
                    holder.karaoke_btn_id.setVisibility(View.GONE);
                }
            }catch (Exception ex){}


            try {
                // This is redone on every bind because a recycled row would otherwise keep another
                // song's favourite icon. Only a slot whose feature is 3 is changed.
                for (int i = 1; i < 3; i++) {
                    int feature = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
                    switch (feature) {
                        case 3:
                            ImageView fav_ibtn = (ImageView) holder.right_layout.getChildAt(i);
                            if (Config1.favRcodeArray.contains(songsList.get(position).get("rcode"))) {
                                fav_ibtn.setImageResource(R.drawable.ic_fav_list_active);
                            } else {
                                fav_ibtn.setImageResource(R.drawable.ic_fav_list);
                            }
                            break;
                    }
                }

                String rcode = songsList.get(position).get("rcode");
                // The download status string, looked up by rcode, decides how the download area of
                // the row is drawn.
                String down_status = OfflineDownloadStatus.downloadStatusbyRcode(getActivity(), rcode);
                Log.e("Download Status", "" + down_status);

                // Both branches clear the loader's animation, so a recycled row never keeps
                // spinning. Statuses "2" and "3" start the rotation again below.
                if (holder.offlineImage_loader.getVisibility() == View.INVISIBLE) {
                    rotateInvalid(holder.offlineImage_loader);
                } else {
                    rotateInvalid(holder.offlineImage_loader);
                }

                // "1" hides the download area. "0" shows it with the cancel drawable, but only
                // outside offline mode. "2" and "3" show the indeterminate drawable and spin the
                // loader. Any other value hides the area.
                switch (down_status) {
                    case "1":
                        holder.relative_download.setVisibility(View.GONE);
                        break;
                    case "0":
                        if (!Config1.isOffline) {
                            holder.relative_download.setVisibility(View.VISIBLE);
                            holder.offlineImage_btn.setBackgroundResource(R.drawable.player_offline_cancel);
                            holder.offlineImage_loader.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        holder.relative_download.setVisibility(View.VISIBLE);
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                        holder.offlineImage_loader.setVisibility(View.VISIBLE);
                        rotate(holder.offlineImage_loader);
                        break;
                    case "3":
                        holder.relative_download.setVisibility(View.VISIBLE);
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                        holder.offlineImage_loader.setVisibility(View.VISIBLE);
                        rotate(holder.offlineImage_loader);
                        break;
                    default:
                        holder.relative_download.setVisibility(View.GONE);
                        break;
                }

                holder.artistName.setText(songsList.get(position).get("albumtitle"));
                holder.songName.setText(songsList.get(position).get("title"));
                // The stored duration is a count of seconds and is turned into milliseconds before
                // formatting; for example, "215" becomes 215000 ms.
                String durationString = songsList.get(position).get("duration").toString();
                int duration = Integer.parseInt(durationString);
                Utilities utilities = new Utilities();
                durationString = utilities.milliSecondsToTimer(duration * 1000);
                holder.duration.setText(durationString);

                holder.txt_play_count.setText(songsList.get(position).get("playCount"));
                holder.txt_favorite_count.setText(songsList.get(position).get("favouriteCount"));
                holder.txt_share_count.setText(songsList.get(position).get("shareCount"));

                // Attached on every bind, so the download area of a reused row still reaches the
                // shared listener, which reads the row position at click time.
                holder.relative_download.setOnClickListener(mOnPlusClickListener);
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Caches the row's views so that getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        public TextView songName;
        public ImageView offlineImage_btn;
        public ImageView offlineImage_loader;
        public TextView artistName;
        public TextView duration;
        public ImageView containerImage_btn, karaoke_btn_id;
        public LinearLayout right_layout;
        public TextView txt_play_count;
        public TextView txt_favorite_count;
        public TextView txt_share_count;
        public RelativeLayout player_row_rel, relative_download;
    }

    /**
     * Shared by every tagged row control. The clicked view's parent is given to getPositionForView
     * to find the row, the row's title and rcode are read, and the view's tag, parsed as an int,
     * picks the action. A tag that matches no case does nothing.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = listOffline.getPositionForView((View) v.getParent());
            Context ctx = getActivity();
            Activity activity = getActivity();
            String title = (songsList.get(position).get("title").toString());
            String rcode = (songsList.get(position).get("rcode").toString());
            switch (Integer.parseInt(v.getTag().toString())) {
                case 0:
                    // A user id of "0" is sent to the login screen instead of starting any
                    // download.
                    if (Config1.userId.equals("0")) {
                        Intent intent = new Intent(ctx, LoginActivity_New.class);
                        intent.putExtra("LoginMsg", ctx.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                        ctx.startActivity(intent);
                        Config1.pushActivityFragmentActivityTrasaction(getActivity());
                    } else {
                        MultiOfflineDownload multiOfflineDownload = new MultiOfflineDownload(getActivity());
                        String downStatus = OfflineDownloadStatus.downloadStatusbyRcode(getActivity(), rcode);
                        Log.e("OfflineActivity", "downloadStatus" + downStatus);
                        if (Network.HaveNetworkConnection(ctx)) {
                            Log.e("ArtistAdapter", "downloadStatus" + downStatus);

                            // The download status picks the step. "" starts a download. "1" only
                            // shows the song-exists alert. "0" clears Config1.isDownloadCancelled
                            // and starts again. "2" sets the status back to "0". "3" sets it to
                            // "0" as well, marks the download cancelled and drops the rcode from
                            // the in-progress list.
                            switch (downStatus) {
                                case "":
                                    multiOfflineDownload.multipleOfflineDownload(ctx, position, listOffline, mHandler, rcode, new JSONObject(songsList.get(position)), "songlist", null, null);
                                    Config1.sendBrodcast("notifyAll", ctx);

                                    break;
                                case "1":
                                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                    alertBoxUtil.confirmationAlert(ctx, "", ctx.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertBoxUtil.release();
                                        }
                                    });

                                    break;
                                case "0":
                                    Config1.isDownloadCancelled = false;
                                    multiOfflineDownload.multipleOfflineDownload(ctx, position, listOffline, mHandler, rcode, new JSONObject(songsList.get(position)), "songlist", null, null);
                                    refereshList(ctx);
                                    Config1.sendBrodcast("notifyAll", ctx);
                                    break;
                                case "2":
                                    OfflineDownloadStatus.updateTableStatus(ctx, "0", rcode);
                                    Config1.sendBrodcast("notifyAll", ctx);
                                    refereshList(ctx);
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();

                                    break;
                                case "3":
                                    OfflineDownloadStatus.updateTableStatus(ctx, "0", rcode);
                                    Config1.isDownloadCancelled = true;
                                    // The rcode is removed only when the in-progress list exists
                                    // and holds it.
                                    if ((Config1.offlineProcessRcodeArray != null) && (Config1.offlineProcessRcodeArray.contains(rcode))) {
                                        Config1.offlineProcessRcodeArray.remove(rcode);
                                    }
                                    refereshList(ctx);
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();

                                    break;
                                default:
                                    break;
                            }


                        } else {
                            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.messageAlert(ctx, ctx.getResources().getString(R.string.network_title),
                                    ctx.getResources().getString(R.string.network_message));

                        }

                    }
                    break;
                case 1:
                    // Tags 1 and 4 both call openShareOption and differ only in the final
                    // argument, true here and false for tag 4.
                    Config1.openShareOption(ctx, activity, "", rcode,
                            title, true);

                    break;
                case 2:
                    // Opening SaveToDeviceActivity needs a connection; the whole row is passed as
                    // JSON text under "SongData".
                    if (Network.HaveNetworkConnection(ctx)) {
                        Intent songOption = new Intent(ctx, SaveToDeviceActivity.class);
                        songOption.putExtra("SongData", new JSONObject(songsList.get(position)).toString());
                        activity.startActivity(songOption);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(ctx, ctx.getResources().getString(R.string.network_title),
                                ctx.getResources().getString(R.string.network_message));
                    }
                    break;
                case 3:
                    // The tapped ImageView and mHandler are passed to favAction together with the
                    // song's rcode and title.
                    Config1.favAction(false, ctx, activity, rcode,
                            title, (ImageView) v, mHandler, true);
                    break;
                case 4:
                    Config1.openShareOption(ctx, activity, "", rcode,
                            title, false);
                    break;
                case 5:
                    Config1.openCRBT(ctx, activity, new JSONObject(songsList.get(position)).toString());
                    break;
                case 6:
                    String vCode = songsList.get(position).get("videoId").toString();
                    Config1.openVideo(ctx, activity, vCode);
                    break;
                case 100:
                    // Works only outside offline mode. It stores the row index both in
                    // deleteSongPosition and in Config1.gotoArtist_indexid, and onResume reads
                    // both when this screen comes back to the front.
                    if (!Config1.isOffline) {
                        deleteSongPosition = position;
                        Config1.openSongOption(ctx, activity, new JSONObject(songsList.get(position)), true, false, true, false, false, "");
                        Config1.gotoArtist_indexid = position;

                    } else {
                        Toast.makeText(getActivity(), "You are in Offline Mode", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 101:
                    // When a subscription is required, the subscription screen opens. Otherwise
                    // the song is recorded in Sung_Song_Details and, with a connection, singing
                    // starts for the languages in the row's "karaokeLang" value.
                    if (UserStatus.isUserSubscriptionRequired()) {
                        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                        intent.putExtra("download_option", "premium");
                        intent.putExtra("UserId", Config1.userId);
                        startActivity(intent);
                    } else {
                        Sung_Song_Details.setSong_rec_id("0");
                        Sung_Song_Details.setSong_id(rcode);
                        Sung_Song_Details.setSong_type(true);

                        try {
                            if (Network.HaveNetworkConnection(getActivity())) {

                                String karaokeLangCode = songsList.get(position).get("karaokeLang");
                                // "karaokeLang" must hold JSON array text. A missing value or a
                                // parse error lands in the catch below and shows
                                // feature_not_available.
                                JSONArray languageArray = new JSONArray(karaokeLangCode);
                                new StartSinging(getActivity()).startSinging(rcode, title, languageArray);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getActivity().getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes in place every row whose download status is not "1" (case ignored). Iterator.remove
     * avoids the ConcurrentModificationException that removing through the list during the loop
     * would raise. GetOfflineSong calls it on the main thread, only in offline mode.
     */
    private void downloadedSongs() {
        for (Iterator<HashMap<String, String>> i = songsList.iterator(); i.hasNext(); ) {
            HashMap<String, String> item = i.next();
            String rcode = item.get("rcode");
            String down_status = OfflineDownloadStatus.downloadStatusbyRcode(getActivity(), rcode);
            if (!down_status.equalsIgnoreCase("1")) {
                i.remove();
            }
        }
    }

    /**
     * Reloads the list synchronously on the caller's thread, with the same "1" or "All" choice as
     * GetOfflineSong, then redraws the count or the empty prompt. It does nothing until
     * onCreateView has set listOffline.
     */
    public static void refereshList(Context ctx) {
        if (listOffline != null) {
            DatabaseHelper db1 = new DatabaseHelper(ctx);
            db1.openDataBaseForRead();
            System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + Config1.userId);
            if (Config1.isOffline) {
                songsList = db1.fetchOfflineData("Offline_new", "1");
            } else {
                songsList = db1.fetchOfflineData("Offline_new", "All");
            }

            if (songsList.size() > 0) {
                textView_total.setText(songsList.size() + " " + ctx.getString(R.string.offline_songs));
                imageView_play_all.setVisibility(View.VISIBLE);
                msg_layout.setVisibility(View.GONE);
                // A static method has no mEfficientAdapter, so the adapter is taken from the list
                // view instead.
                BaseAdapter BaseAdapter = (BaseAdapter) listOffline.getAdapter();
                if (BaseAdapter != null) {
                    BaseAdapter.notifyDataSetChanged();
                }
            } else {
                imageView_play_all.setVisibility(View.GONE);
                textView_total.setText("");
                msg_layout.setVisibility(View.VISIBLE);
                textView_msg3.setVisibility(View.VISIBLE);
                textView_msg2.setVisibility(View.GONE);
                button_signin.setVisibility(View.GONE);
                if(Config1.isOffline){
                    textView_msg2.setVisibility(View.VISIBLE);
                    textView_msg3.setVisibility(View.GONE);
                    button_signin.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Matches the registration in onCreate. Unregistering here, not in onDestroyView, keeps the
     * receiver active while the fragment sits on the back stack.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Config1.unregisterBroadcast(getActivity(), "Offline");
    }

    /**
     * Replaces the left pane and always adds the change to the back stack, so Back returns here.
     * It sets Config1.isSongback, and onResume uses it to open the artist page.
     */
    public void changeFragment(Fragment fragment) {
        Config1.isSongback = true;

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * In offline mode the index goes straight to the player, so it relies on the player's list
     * order matching songsList. Otherwise only this one song is inserted into the "Player" table,
     * and the player reloads its queue and starts at index 0.
     */
    public void playSongOffline(int indexValue) {
        String subCriptionFlag = songsList.get(indexValue).get("subCriptionFlag");

        Config1.isNormalPlayPress = true;
        if (Config1.isOffline) {
            PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
            playerActivity.playSong(indexValue);
            playerActivity.notifyPagerdata();
        } else {
            JSONObject jsonObject = new JSONObject(songsList.get(indexValue));
            Config1.insertData(getActivity(), jsonObject, "Player", "1");
            PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
            playerActivity.addSong();
            playerActivity.playSong(0);
            playerActivity.notifyPagerdata();
        }
    }

    /**
     * Handles the PlayAllPopUp answer (request 1, RESULT_OK). "IsAdd" adds the offline songs to
     * the existing queue and shows SONG_ADDED. "IsRemove" clears the "Player" table, refills it
     * and plays index 0. The source list is chosen as in Play All, and an empty source opens
     * FreeOfflineFeatureFragment instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<HashMap<String, String>> arraysonglist;

                    if (!UserStatus.isSubscriptionActive()) {
                        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
                        databaseHelper.openDataBaseForRead();
                        arraysonglist = databaseHelper.fetchOfflineData("Offline_new", "0");
                        databaseHelper.close();
                    } else {
                        arraysonglist = songsList;
                    }

                    // "IsAdd" is checked first, so when both extras are true, only the add branch
                    // runs.
                    if (data.getBooleanExtra("IsAdd", false)) {
                        final Thread downloadThread = new Thread(new Runnable() {
                            public void run() {

                                if (arraysonglist.size() == 0) {
                                    isOfflineEmpty = true;
                                } else {
                                    if (getActivity() != null) {
                                        if (arraysonglist != null) {
                                            for (int i = arraysonglist.size() - 1; i >= 0; i--) {
                                                JSONObject jsonObject = new JSONObject(arraysonglist.get(i));
                                                try {
                                                    Config1.sourceType = "offline";
                                                    Config1.sourceId = jsonObject.getString("rcode");
                                                } catch (Exception e1) {
                                                }
                                                if (i == 0)
                                                    Config1.insertData(getActivity(), jsonObject, "Player", "1");
                                                else
                                                    Config1.insertData(getActivity(), jsonObject, "Player", "1");

                                            }
                                        }
                                    }

                                    for (int i = arraysonglist.size() - 1; i >= 0; i--) {
                                        JSONObject jsonObject = new JSONObject(arraysonglist.get(i));
                                        try {
                                            Config1.sourceType = "offline";
                                            Config1.sourceId = jsonObject.getString("rcode");
                                        } catch (Exception e1) {
                                        }
                                        if (i == 0)
                                            Config1.insertData(getActivity(), jsonObject, "Player", "0");
                                        else
                                            Config1.insertData(getActivity(), jsonObject, "Player", "0");
                                    }

                                }

                            }
                        });

                        try {
                            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                            downloadThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Same wait-then-post pattern as Play All. The Handler is built while this
                        // callback runs on the main thread, so the player calls and the dialog
                        // dismissal happen there.
                        new Thread(new Runnable() {
                            private Handler mHandler = new Handler();

                            public void run() {


                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Adding does not start playback; the queue is
                                            // reloaded and the pager is refreshed, and the current
                                            // song keeps playing.
                                            if (!isOfflineEmpty) {
                                                PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                                playerActivity.addSong();
                                                PlayerActivity.notifyPagerdata();
                                                Toast.makeText(getActivity(), getResources().getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
                                            } else {
                                                isOfflineEmpty = false;
                                                FreeOfflineFeatureFragment freeOfflineFeatureFragment = new FreeOfflineFeatureFragment();
                                                changeFragment(freeOfflineFeatureFragment, Boolean.valueOf(true));
                                            }

                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else if (data.getBooleanExtra("IsRemove", false)) {
                        final Thread downloadThread = new Thread(new Runnable() {
                            public void run() {

                                if (arraysonglist.size() == 0) {
                                    isOfflineEmpty = true;
                                } else {
                                    // The "Player" table is cleared through deletePlayerData
                                    // before the refill, and only when there is at least one song
                                    // to put back.
                                    DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
                                    databaseHelper.openDataBaseForWrite();
                                    databaseHelper.deletePlayerData("Player");
                                    databaseHelper.close();

                                    for (int i = arraysonglist.size() - 1; i >= 0; i--) {
                                        JSONObject jsonObject = new JSONObject(arraysonglist.get(i));
                                        try {
                                            Config1.sourceType = "offline";
                                            Config1.sourceId = jsonObject.getString("rcode");
                                        } catch (Exception e1) {
                                        }
                                        if (i == 0)
                                            Config1.insertData(getActivity(), jsonObject, "Player", "1");
                                        else
                                            Config1.insertData(getActivity(), jsonObject, "Player", "1");

                                    }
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
                            private Handler mHandler = new Handler();

                            public void run() {


                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (!isOfflineEmpty) {
                                                Config1.isNormalPlayPress = true;
                                                PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                                playerActivity.addSong();
                                                playerActivity.playSong(0);
                                                PlayerActivity.notifyPagerdata();
                                            } else {

                                                isOfflineEmpty = false;
                                                FreeOfflineFeatureFragment freeOfflineFeatureFragment = new FreeOfflineFeatureFragment();
                                                changeFragment(freeOfflineFeatureFragment, Boolean.valueOf(true));
                                            }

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

    /**
     * Spins the view a full turn around its own centre (0.5 of its width and height) every 1000 ms
     * at constant speed, repeating until rotateInvalid clears it.
     */
    public void rotate(ImageView img_download_loader) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(RotateAnimation.INFINITE);
        anim.setDuration(1000);
        img_download_loader.setAnimation(anim);
        img_download_loader.startAnimation(anim);
    }

    /**
     * Clearing the animation stops the spin and drops the animation attached by rotate.
     */
    public void rotateInvalid(ImageView img_download_loader) {
        img_download_loader.clearAnimation();
    }

    /**
     * Adds to the back stack only when asked, then replaces the left pane and sets Config1.isback.
     * FreeOfflineFeatureFragment is always opened with true.
     */
    public void changeFragment(Fragment fragment, Boolean isAddToBackStack) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        fragmentTransaction.commit();
        Config1.isback = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is reloaded only when the subscription user type has changed since it was
        // last seen, and the new type is stored first.
        if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
            lastUserType = Config1.getSubscriptionUserType();
            AdsViewEngin addEngin = new AdsViewEngin(getActivity());
            addEngin.GetBanner(getActivity(), "OFFLINE", rel_ads);
        }


        // A row index left in Config1.gotoArtist_indexid by the options button opens that song's
        // artist page with TYPE "2" and the row's artist id, name and image.
        if (Config1.gotoArtist_indexid != -1) {
            Fragment fragment=new NewArtistPage();
            Bundle bundle1 = new Bundle();
            try {
                bundle1.putString("TYPE", "2");
                bundle1.putString("RID", songsList.get(Config1.gotoArtist_indexid).get("artistid"));
                bundle1.putString("Name", songsList.get(Config1.gotoArtist_indexid).get("artist"));
                bundle1.putString("ITEM_URL", songsList.get(Config1.gotoArtist_indexid).get("image"));
                // The index is reset only after all three reads succeed. An out-of-range index
                // throws before the reset, and the exception is only printed.
                Config1.gotoArtist_indexid = -1;
                fragment.setArguments(bundle1);
                changeFragment(fragment);
            }
            catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // The flag is cleared before deleting, so the delete runs once per request, on the row
        // recorded in deleteSongPosition.
        if (Config1.isOfflineSongDelete) {
            Config1.isOfflineSongDelete = false;
            deleteOfflineSong(getActivity(), deleteSongPosition);
        }
        // After a login started from this screen, the list is reloaded only if the user id is no
        // longer "0".
        if (isLogin) {
            isLogin = false;
            if (!Config1.userId.equals("0")) {
                imageView_play_all.setVisibility(View.VISIBLE);
                GetOfflineSong();
            }
        }
    }

    /**
     * Removes the row at indexValue. Files are deleted only when fetchOfflineRcodes returns
     * exactly one entry for the rcode; otherwise only the database row and list entry go. The
     * toast is shown in every case.
     */
    public void deleteOfflineSong(Context context, int indexValue) {
        ArrayList<String> songsRcodeArrayList = new ArrayList<>();
        DatabaseHelper db1 = new DatabaseHelper(context);
        db1.openDataBaseForRead();
        String rcode = songsList.get(indexValue).get("rcode");
        songsRcodeArrayList = db1.fetchOfflineRcodes("Offline_new", rcode);
        db1.close();
        // With exactly one entry, the mp3, the file at Utility.getBasePath(rcode) and the jpg are
        // all removed if present.
        if (songsRcodeArrayList.size() == 1) {
            boolean isDelete = false;
            // The audio file is named after the rcode in the app's files directory; for example,
            // rcode "abc" gives <filesDir>/abc.mp3.
            String mfileName = getActivity().getFilesDir().getAbsolutePath() + File.separator + rcode + ".mp3";
            File mp3file = new File(mfileName);

            // When the mp3 is already absent, the rcode and database row are removed at once. When
            // it exists, they are removed only if the file delete succeeds, which is checked
            // below.
            if (mp3file.exists()) {
                isDelete = mp3file.delete();

            } else {
                Config1.offlineRcodeArray.remove(rcode);
                deleteSongFromdatabase(indexValue);
            }
            String wavfileName = Utility.getBasePath(rcode);
            File wavfile = new File(wavfileName);
            if (wavfile.exists()) {
                wavfile.delete();
            }
            String pngfileName = getActivity().getFilesDir().getAbsolutePath() + File.separator + rcode + ".jpg";
            File pngfile = new File(pngfileName);
            if (pngfile.exists()) {
                pngfile.delete();
            }

            // Set only by a successful mp3 delete; in that case the rcode is dropped from
            // Config1.offlineRcodeArray and the row is deleted.
            if (isDelete) {

                Config1.offlineRcodeArray.remove(rcode);
                deleteSongFromdatabase(indexValue);

            }
        } else {
            // With other than exactly one entry, only the row and its list entry are removed, and
            // the files on disk stay.
            Config1.offlineRcodeArray.remove(rcode);
            deleteSongFromdatabase(indexValue);
        }


        // Shown whether or not any file or row was removed.
        Toast.makeText(getActivity(), getString(R.string.delete_offline_songs_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes the row for this rcode and the current Config1.userId, then removes the list entry
     * at the same position and redraws the count or the empty prompt. The position must still be
     * valid in songsList when this is called.
     */
    public void deleteSongFromdatabase(int position) {

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        databaseHelper.openDataBaseForWrite();
        // quotes are doubled so the values stay inside their SQL string literals
        String rcode = String.valueOf(songsList.get(position).get("rcode")).replace("'", "''");
        String userId = String.valueOf(Config1.userId).replace("'", "''");
        databaseHelper.exucuteQuery("Delete from Offline_new where rcode='" + rcode + "' AND userid ='" + userId + "'");
        databaseHelper.close();
        // The list entry is removed only after the rcode has been read from it for the query.
        songsList.remove(position);
        mEfficientAdapter.notifyDataSetChanged();

        if (songsList.size() > 0) {
            textView_total.setText(songsList.size() + " " + getString(R.string.offline_songs));
            imageView_play_all.setVisibility(View.VISIBLE);
            msg_layout.setVisibility(View.GONE);
        } else {
            imageView_play_all.setVisibility(View.GONE);
            textView_total.setText("");
            msg_layout.setVisibility(View.VISIBLE);
            textView_msg3.setVisibility(View.VISIBLE);
            textView_msg2.setVisibility(View.GONE);
            button_signin.setVisibility(View.GONE);
            if(Config1.isOffline){
                textView_msg2.setVisibility(View.VISIBLE);
                textView_msg3.setVisibility(View.GONE);
                button_signin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {

        if (Config1.isOffline) {
        }
        super.onDestroyView();
    }

    /**
     * The fragment's arguments, such as "title", are copied into the saved state along with
     * whatever the superclass stores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        bundle = getArguments();
        if (bundle != null)
            outState.putAll(bundle);
        super.onSaveInstanceState(outState);
    }
}
