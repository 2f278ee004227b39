/*
 * Plays one recorded karaoke performance, streamed from the URL in the launching intent onto a
 * SurfaceView, and shows the singer's name, score, follow button, comment list and a sing or join
 * button. onCreate reads the extras, creates the player and sets its data source, and registers
 * for surface callbacks. surfaceCreated attaches the display and starts async preparation.
 * onPrepared then hides the progress overlay, connects the VideoControllerView to this activity's
 * MediaPlayerControl methods and starts playback. Comments are fetched in pages of 10 by offset
 * through addComment as the scroll view reaches its bottom, and the same method posts typed
 * comments.
 */
package com.galvono.karaoke.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Comment_Adapter;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.api.CommentApi;
import com.galvono.karaoke.api.Follow_UnFollowApi;
import com.galvono.karaoke.interfacee.CommentCallback;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.karaoke_customui.CustomTextView;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.videocontrols.VideoControllerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, SurfaceHolder.Callback {
    public SurfaceView myVideo;
    /**
     * Filled from intent extras in onCreate. recordingType and recordingMode start as "" so the
     * equalsIgnoreCase checks on them still work when their keys are absent from the extras.
     */
    public String playerurl, image, songId, songName, recordId, recordingType = "", recordingMode = "";
    public String artistId = "";
    public VideoControllerView controller;
    public Bundle bundle;
    public TextView commentsCount;
    public CustomTextView user_name;
    public CustomTextView playCount;
    public CircleImageView imageView;
    public ImageView default_image;
    /**
     * The one player is static and shared, null until a screen is created; onCreate sets it to a
     * new instance, so it refers to the player of the most recently created screen, and each
     * screen releases its own at destroy. onPrepared starts its own parameter.
     */
    public static MediaPlayer player;
    /**
     * Holds the player this screen created, so onDestroy releases that object even if a later
     * screen has since put a different instance in the static field.
     */
    private MediaPlayer ownPlayer;
    public RelativeLayout rel_progress;
    public ProgressBar progressBar1;
    public AlertDialog dialog;
    public ImageView share_button;
    public CustomButton img_comment;
    public CustomButton artist_follow;
    public Comment_Adapter adapter;
    public ImageView img_send_button;
    public NestedScrollView scrollview;
    public EditText et_commentText;
    public RecyclerView recyclerView;
    public Button sing;
    public String username;

    /**
     * Backing list shared with the adapter. addComment may replace this reference, so it always
     * reassigns adapter.commentArrayList afterwards to keep the two pointing at the same list.
     */
    public ArrayList<JSONObject> commentArrayList = new ArrayList<>();
    public boolean isComment = false;
    public LinearLayoutManager layoutManager;
    /**
     * Offset sent with each comment request. It starts at 0, which makes the response replace the
     * list, and grows by 10 for each page loaded on scroll.
     */
    public int start = 0;
    public RelativeLayout menu_layout;
    public int visibleItemCount;
    /**
     * Paging state read by the scroll listener. The next page is requested only while current_page
     * < totalPages, which holds for the starting values 0 and 1.
     */
    public int totalItemCount = 1;
    public int firstVisiblesItems = 0;
    public int totalPages = 1;
    public int current_page = 0;
    /**
     * Set false by the scroll listener while a page request is in flight, and set back to true in
     * both the success finally block and the failure callback. While it is false, a successful
     * response appends its comments to the list.
     */
    public boolean canLoadMoreData = true;
    public boolean isfirstVisible = false;
    /**
     * Set true only when the last comment response held at least one entry. The scroll listener
     * needs it true, so an empty page stops further paging.
     */
    public boolean isLoading = false;
    public boolean followArtist;
    /**
     * 1 means followed and 0 means not followed. It decides the follow button's text and icon and
     * the value followUnFollow sends.
     */
    public int follow = 0;
    public String score = "";
    public String userid = "";
    public String singerType = "first";
    public JSONArray karaokeLang = new JSONArray();

    /**
     * One listener for every clickable view on the screen, dispatching by view id.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sing:
                    try {
                        // Playback is paused before leaving for the sing flow or the subscription
                        // screen. Exceptions, such as one from a player in the wrong state, are
                        // swallowed so the tap still goes through.
                        if (player != null) {
                            player.pause();
                        }
                    } catch (Exception e) {

                    }
                    // When a subscription is required, the subscription screen opens with the
                    // premium option instead of any singing flow.
                    if (UserStatus.isUserSubscriptionRequired()) {
                        Intent subs_Activity = new Intent(VideoPlayerActivity.this,
                                SubscriptionActivity.class);
                        subs_Activity.putExtra("download_option", "premium");
                        subs_Activity.putExtra("UserId", Config1.userId);
                        startActivity(subs_Activity);
                    } else {
                        new TrackerData(VideoPlayerActivity.this)
                                .sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke",
                                        "Karaoke Sing " + recordingMode, songId + "--" + songName.toString(), -1L);
                        // The song id and type are stored in shared Sung_Song_Details before any
                        // flow starts. The record id is "0" for a new recording and recordId when
                        // joining.
                        Sung_Song_Details.setSong_id(songId);
                        Sung_Song_Details.setSong_type(true);

                        // solo, and any unrecognised mode, start a new recording right away.
                        // collab first shows a dialog whose button joins the existing recording at
                        // playerurl.
                        if (recordingMode.equalsIgnoreCase("solo")) {
                            try {
                                Sung_Song_Details.setSong_rec_id("0");
                                StartSinging startSinging = new StartSinging(VideoPlayerActivity.this);
                                startSinging.startSinging(songId, songName, karaokeLang);
                            } catch (Exception e) {
                            }
                        } else if (recordingMode.equalsIgnoreCase("collab")) {
                            try {
                                Sung_Song_Details.setSong_rec_id(recordId);
                                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.karaoke_activity_song_dialog, null);
                                builder.setView(dialogLayout);
                                RelativeLayout prog_layout = (RelativeLayout) dialogLayout.findViewById(R.id.parent);
                                RelativeLayout rel_overlay = (RelativeLayout) dialogLayout.findViewById(R.id.child);

                                Button sing_btn = (Button) dialogLayout.findViewById(R.id.sing_button);

                                dialog = builder.create();
                                dialog.show();

                                sing_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The network is checked when the dialog button is tapped,
                                        // not when the dialog opens. The dialog is cancelled
                                        // whether or not the join starts.
                                        if (Network.HaveNetworkConnection(VideoPlayerActivity.this)) {
                                            if (singerType != null && singerType.equalsIgnoreCase("first")) {

                                            }
                                            StartSinging startSinging = new StartSinging(VideoPlayerActivity.this);
                                            startSinging.startJoin(singerType, playerurl, username, songId, songName, image, karaokeLang);

                                        } else {
                                            Toast.makeText(VideoPlayerActivity.this, getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.cancel();

                                    }
                                });

                            } catch (Exception e) {

                            }

                        } else {
                            try {
                                Sung_Song_Details.setSong_rec_id("0");
                                StartSinging startSinging = new StartSinging(VideoPlayerActivity.this);
                                startSinging.startSinging(songId, songName, karaokeLang);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                // Pauses playback, then shares this recording by recordId and mode.
                case R.id.share_button:
                    try {
                        if (player != null) {
                            player.pause();
                        }
                    } catch (Exception e) {

                    }
                    new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Karaoke Share " + recordingMode, songId + "--" + songName.toString(), -1L);
                    Config1.share(VideoPlayerActivity.this, "karaoke", recordId, recordingMode, false);

                    break;
                // Opens the inline comment box: it shows the field and send button, hides the
                // menu, asks for the keyboard and scrolls to the bottom so the field is on screen.
                case R.id.img_comment:
                    new TrackerData(VideoPlayerActivity.this)
                            .sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Comment", "Click", -1L);

                    if (Network.HaveNetworkConnection(VideoPlayerActivity.this)) {
                        et_commentText.setVisibility(View.VISIBLE);
                        img_send_button.setVisibility(View.VISIBLE);

                        et_commentText.requestFocus();
                        menu_layout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_commentText, InputMethodManager.SHOW_IMPLICIT);

                        scrollview.fullScroll(View.FOCUS_DOWN);
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, getString(R.string.no_network_title), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.artist_follow:

                    followUnFollow();
                    break;
                // With empty text the box closes and the menu returns without any request.
                // Otherwise the text is posted with "1", the value used for sending typed
                // comments.
                case R.id.img_send_button:
                    try {
                        if (TextUtils.isEmpty(et_commentText.getText())) {
                            et_commentText.requestFocus();
                            et_commentText.setVisibility(View.GONE);
                            img_send_button.setVisibility(View.GONE);
                            menu_layout.setVisibility(View.VISIBLE);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        } else {
                            addComment("1");
                        }
                    } catch (Exception e) {

                    }

                    break;
                // onBackPressed runs its cleanup and finishes the activity before the analytics
                // event is sent.
                case R.id.but_back:
                    onBackPressed();
                    new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Video Player", "Click", "Back", -1L);

                    break;
            }

        }
    };

    /**
     * Returns a value from 5 to 15 inclusive: nextInt(11) yields 0 to 10, so 0 gives 5 and 10
     * gives 15.
     */
    public int randomBox() {
        Random r = new Random();
        return r.nextInt(11) + 5;
    }

    /**
     * Updates the button first, then sends the request, and reverts the button if the request
     * fails. Example: follow 0, tap, button shows unfollow, follow becomes 1 and "1" is sent; on
     * failure it flips back to 0. "2" is sent to unfollow. If follow is neither 0 nor 1, "1" is
     * sent with no change to the button.
     */
    private void followUnFollow() {

        if (Network.HaveNetworkConnection(this)) {
            String isFollowed = "1";
            if (follow == 1) {


                isComment = false;

                artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow, 0, 0, 0);
                artist_follow.setText(getString(R.string.follow));
                follow = 0;
                isFollowed = "2";

                new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "UnFollow ", "Click", -1L);
            } else if (follow == 0) {
                isComment = false;

                artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unfollow, 0, 0, 0);
                artist_follow.setText(getString(R.string.unfollow));
                follow = 1;
                isFollowed = "1";
                new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Follow ", "Click", -1L);

            }
            Follow_UnFollowApi followApi = new Follow_UnFollowApi(this);
            // userid is the firstUserId extra, so the follow targets the first singer of the
            // recording.
            followApi.followUnFollowApi(isFollowed, userid, "0", new FollowUnFollowCallback() {
                @Override
                public void onFollowUnFollowRequestSuccess(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");

                        // Only response codes 336 and 337 show the server's message. Any other
                        // code, or a missing field, leaves the optimistic button state as it is
                        // with no toast.
                        if (code == 336) {
                            Toast.makeText(VideoPlayerActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else if (code == 337) {
                            Toast.makeText(VideoPlayerActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFollowUnFollowFailure(VolleyError error) {

                    // The failure path flips follow back, undoing the change made before the
                    // request.
                    progressBar1.setVisibility(View.GONE);
                    if (follow == 1) {
                        artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow, 0, 0, 0);
                        artist_follow.setText(getString(R.string.follow));
                        follow = 0;
                    } else {
                        artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unfollow, 0, 0, 0);
                        artist_follow.setText(getString(R.string.unfollow));
                        follow = 1;
                    }

                }
            });

        } else {
            Toast toast = Toast.makeText(VideoPlayerActivity.this, getString(R.string.no_network_title), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * addCmd is "4" for the first load and for scroll paging, and "1" when posting typed text. The
     * input UI closes before the request, and the text is read first so it is not lost. The field
     * is cleared only in the success callback.
     */
    private void addComment(String addCmd) {
        String comment = et_commentText.getText().toString();


        et_commentText.clearFocus();

        et_commentText.setVisibility(View.GONE);
        img_send_button.setVisibility(View.GONE);
        menu_layout.setVisibility(View.VISIBLE);
        isComment = false;

        CommentApi comentApi = new CommentApi(this);
        comentApi.commentApi(recordingMode, recordId, "0", comment, addCmd, start, new CommentCallback() {
            @Override
            public void onCommentRequestSuccess(JSONObject result) {
                et_commentText.setText("");
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");

                    // Code 0 carries a commentList. isLoading becomes true only if that list is
                    // non-empty, which keeps scroll paging open.
                    if (code == 0) {

                        JSONArray commentList = result.getJSONArray("commentList");
                        ArrayList<JSONObject> tempCommentArrayList = new ArrayList<JSONObject>();
                        isLoading = false;
                        if (commentList.length() > 0) {
                            isLoading = true;
                        }
                        for (int i = 0; i < commentList.length(); i++) {
                            tempCommentArrayList.add(commentList.getJSONObject(i));
                            // canLoadMoreData is false only during a scroll-triggered page load,
                            // so that page is appended here. Example: 10 shown, start becomes 10,
                            // 10 more arrive, and the list holds 20.
                            if (!canLoadMoreData) {
                                commentArrayList.add(commentList.getJSONObject(i));

                            }

                        }
                        // When start is 0, the old list is cleared and replaced by this response.
                        // On the first load, for instance, the list becomes exactly the returned
                        // page. The clear also empties the object the adapter held.
                        if (start == 0 || isfirstVisible) {
                            isfirstVisible = false;
                            commentArrayList.clear();
                            commentArrayList = tempCommentArrayList;
                            adapter.commentArrayList = commentArrayList;
                        }
                        adapter.commentArrayList = commentArrayList;
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other code adds a local entry from the typed text and the current
                        // user's details. If Config1.number has fewer than 10 characters, only
                        // the characters it has in that range are used.
                        String res = Config1.number.substring(Math.min(6, Config1.number.length()),
                                Math.min(10, Config1.number.length()));
                        // The local entry uses the same keys, comment, userName and image, as
                        // server entries so the adapter can show it.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("comment", comment);
                        // without a user name, show a masked name built from part of the number
                        if (Config1.userName.length() > 0)
                            jsonObject.put("userName", Config1.userName);
                        else
                            jsonObject.put("userName", "XXXX" + res);

                        jsonObject.put("image", Config1.userImage);

                        commentArrayList.add(jsonObject);

                        adapter.commentArrayList = commentArrayList;
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    // Reset however parsing ends, so the next bottom-of-scroll can request again.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onCommentFailure(VolleyError message) {
                // Only canLoadMoreData is restored here. isLoading stays false after a failed page
                // load, so paging stays closed until a later response returns comments.
                canLoadMoreData = true;
            }
        });

        // The keyboard is hidden right after the request is queued, without waiting for the
        // response.
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(et_commentText.getWindowToken(),
                0);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // Shared Config1 information is loaded only when OCID or myVersion has not been set yet.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);

        }
        Config1.IntializeImageLoaderInstance(VideoPlayerActivity.this);
        new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Karaoke Player");

        // The static player and this screen's own reference get the same new instance. That
        // instance must exist before setDataSource below and before surfaceCreated prepares it.
        player = new MediaPlayer();
        ownPlayer = player;
        bundle = getIntent().getExtras();
        // Without extras, every intent-driven field keeps its default.
        if (bundle != null) {

            songId = bundle.getString("rcode");
            songName = bundle.getString("title");
            if (bundle.containsKey("karaokeId")) {
                recordId = bundle.getString("karaokeId");
            }
            playerurl = bundle.getString("playerurl");
            image = bundle.getString("image");
            if (bundle.containsKey("recordingType")) {
                recordingType = bundle.getString("recordingType");

            }
            if (bundle.containsKey("recordingMode")) {
                recordingMode = bundle.getString("recordingMode");
            }

            if (bundle.containsKey("artistid")) {
                artistId = bundle.getString("artistid");
            }

            // Any value other than "true", compared without case, counts as not followed.
            if (bundle.containsKey("isArtistFollowed")) {
                String followArtist = bundle.getString("isArtistFollowed");

                if (followArtist.equalsIgnoreCase("true")) {
                    follow = 1;
                } else {
                    follow = 0;
                }
            }
            // An absent userName extra falls back to the current user's name from Config1.
            if (bundle.containsKey("userName")) {
                username = bundle.getString("userName");
            } else {
                username = Config1.userName;
            }

            if (bundle.containsKey("score")) {
                score = bundle.getString("score");

            }
            if (bundle.containsKey("firstUserId")) {
                userid = bundle.getString("firstUserId");
            }
            if (bundle.containsKey("singerType")) {
                // This is read only when the key is present, so otherwise the "first" default
                // stays. The join path checks for null before comparing.
                singerType = bundle.getString("singerType");
            }
            // karaokeLang comes as a JSON array string. If it fails to parse, the empty array set
            // at declaration is kept.
            if (bundle.containsKey("karaokeLang")) {
                try {
                    String karaokeLanguageLocal = bundle.getString("karaokeLang");
                    karaokeLang = new JSONArray(karaokeLanguageLocal);
                } catch (JSONException e) {

                }

            }

        }

        LayoutInflater mInflater = getLayoutInflater();
        ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
        Toolbar tb = (Toolbar) findViewById(R.id.tbhome);
        tb.setContentInsetStartWithNavigation(0);
        setSupportActionBar(tb);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(mCustomView);
        ImageButton mBack = (ImageButton) findViewById(R.id.but_back);
        mBack.setOnClickListener(mClickListener);
        tb.setVisibility(View.GONE);
        new TrackerData(VideoPlayerActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Video Player");

        myVideo = (SurfaceView) findViewById(R.id.myVideo);
        // surfaceCreated runs only after the surface view is laid out, which happens after
        // onCreate returns. So the data source set below is in place before prepareAsync is
        // called.
        myVideo.getHolder().addCallback(this);

        menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);

        user_name = findViewById(R.id.user_name);
        playCount = findViewById(R.id.playCount);
        commentsCount = findViewById(R.id.commentsCount);
        imageView = findViewById(R.id.user_image);
        default_image = findViewById(R.id.default_image);
        rel_progress = findViewById(R.id.progress);
        progressBar1 = findViewById(R.id.progressBar1);
        // The progress overlay stays visible until onPrepared hides it.
        rel_progress.setVisibility(View.VISIBLE);
        share_button = findViewById(R.id.share_button);
        img_comment = findViewById(R.id.img_comment);
        artist_follow = findViewById(R.id.artist_follow);

        et_commentText = findViewById(R.id.commentText);
        img_send_button = findViewById(R.id.img_send_button);
        scrollview = findViewById(R.id.scroll);

        sing = findViewById(R.id.sing);
        // collab recordings show the join label. Every other mode shows the sing label, matching
        // the click handler's dispatch.
        if (recordingMode.equalsIgnoreCase("solo")) {
            sing.setText(getString(R.string.sing_mini));
        } else if (recordingMode.equalsIgnoreCase("collab")) {
            sing.setText(getString(R.string.join));

        } else {
            sing.setText(getString(R.string.sing_mini));
        }
        recyclerView = findViewById(R.id.comment_view);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Comment_Adapter(this, commentArrayList);
        // With nested scrolling off, the list scrolls together with the outer NestedScrollView.
        // Paging is therefore detected on the scroll view, not the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Placeholder image shown during loading. onPrepared hides it only when recordingType is
        // video.
        default_image.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(image, default_image);
        user_name.setText(username);
        playCount.setText(score + " Score");
        Uri vid = Uri.parse(playerurl);

        try {
            // The controller is shown here, but it is connected to the player only in onPrepared.
            controller = new VideoControllerView(this);
            controller.show();

        } catch (Exception e) {
        }

        // Touching the video shows the controls and consumes the event.
        myVideo.setOnTouchListener((v, event) -> {

            controller.show();

            return true;
        });
        // Failures are only printed. A player whose data source was not set stays idle, so
        // prepareAsync in surfaceCreated throws, the exception is caught there, and the progress
        // overlay stays up.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(this, vid);
            player.setOnPreparedListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        img_comment.setOnClickListener(mClickListener);
        artist_follow.setOnClickListener(mClickListener);

        sing.setOnClickListener(mClickListener);
        share_button.setOnClickListener(mClickListener);
        img_send_button.setOnClickListener(mClickListener);

        // Back closes the comment box and consumes the key. Enter and the D-pad centre behave like
        // the send button.
        et_commentText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            et_commentText.setVisibility(View.GONE);
                            img_send_button.setVisibility(View.GONE);
                            menu_layout.setVisibility(View.VISIBLE);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            if (TextUtils.isEmpty(et_commentText.getText())) {
                                et_commentText.requestFocus();
                                et_commentText.setVisibility(View.GONE);
                                img_send_button.setVisibility(View.GONE);
                                menu_layout.setVisibility(View.VISIBLE);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                            } else {
                                addComment("1");
                            }


                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Sets the button's starting state from the follow value read from the extras.
        if (follow == 1) {
            artist_follow.setText(getString(R.string.unfollow));
            artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unfollow, 0, 0, 0);
        } else if (follow == 0) {
            artist_follow.setText(getString(R.string.follow));
            artist_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow, 0, 0, 0);
        }

        // The follow button is hidden when the recording's first user is the current user.
        // INVISIBLE keeps its space in the layout.
        if (userid.equalsIgnoreCase(Config1.userId)) {
            artist_follow.setVisibility(View.INVISIBLE);
        } else {
            artist_follow.setVisibility(View.VISIBLE);
        }
        // First comment load at offset 0. The response replaces whatever the list holds.
        addComment("4");
        recyclerView.setHasFixedSize(true);
        // Pagination trigger: the scroll view is at its bottom when the last child's bottom equals
        // the viewport height plus scrollY. Example: 2400 equals 800 + 1600.
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int totalHeight = scrollview.getChildAt(scrollview.getChildCount() - 1).getBottom();
                int height = scrollview.getHeight() + scrollview.getScrollY();
                if (totalHeight - height == 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading && canLoadMoreData) {

                        // Example: 10 items, first visible 3 and 5 visible gives 8 >= 10 - 2, so
                        // the next page loads. Both flags drop first so repeated scroll events
                        // cannot queue duplicate requests.
                        if ((visibleItemCount + firstVisiblesItems) >= totalItemCount - 2 && current_page < totalPages) {
                            canLoadMoreData = false;
                            isLoading = false;

                            if (Network.HaveNetworkConnection(VideoPlayerActivity.this)) {
                                start = start + 10;
                                Toast.makeText(VideoPlayerActivity.this, getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                addComment("4");
                            } else {
                                // Without a network, both flags are restored so a later scroll can
                                // try again. start is not advanced.
                                Toast.makeText(VideoPlayerActivity.this, getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                canLoadMoreData = true;
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The parameter shadows the static field, so this starts the instance that finished preparing.
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        try {

            // Another streaming player is stopped before this one starts.
            new StopStreamingPlayer(VideoPlayerActivity.this).stopStreamingPlayer();
            if (recordingType.equalsIgnoreCase("video")) {
                default_image.setVisibility(View.GONE);
            } else {
                default_image.setVisibility(View.VISIBLE);
            }
            // The controller is connected to this activity's control methods only now, when the
            // player can report duration and position.
            controller.setMediaPlayer(this);
            controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));


            rel_progress.setVisibility(View.GONE);
            // All steps share one try block, so an exception in any earlier step, such as a null
            // controller, skips this start.
            player.start();

        } catch (Exception e) {
        }

    }

    /**
     * Any touch the views don't consume shows the controls. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            controller.show();
        } catch (Exception e) {
        }

        return false;
    }

    //Media Controller Override methods

    @Override
    public void start() {
        // The control methods act on the static player, which refers to the most recently created
        // screen's instance.
        try {
            player.start();
        } catch (Exception e) {
        }

    }

    /**
     * A null check plus a catch, so pausing is a no-op when no player exists or its state rejects
     * the call.
     */
    @Override
    public void pause() {
        try {

            if (player != null) {
                player.pause();
            }

        } catch (Exception e) {
        }

    }

    /**
     * getDuration, getCurrentPosition and isPlaying are not wrapped, so exceptions from the player
     * reach the controller.
     */
    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }


    @Override
    public void seekTo(int pos) {

        try {
            player.seekTo(pos);

        } catch (Exception e) {
        }

    }

    /**
     * stop followed by prepareAsync is a valid transition. When preparation finishes, onPrepared
     * runs again and starts playback.
     */
    @Override
    public void restart() {
        try {
            player.stop();
            player.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isPlaying() {

        return player.isPlaying();
    }

    /**
     * A fixed 0 is reported as the buffered percentage, and seeking and pausing are always offered
     * to the controller.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The display is attached before preparing. If the surface is created again while the player
     * is already prepared, prepareAsync throws and is caught, but the new display is still
     * attached.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Playback is not paused or stopped when the screen stops.
     */
    @Override
    public void onStop() {

        super.onStop();
        Log.d("Playing stop", "");

    }

    /**
     * Request code 1 with result 5 opens the share screen, marked as called from Karaoke and with
     * HomeScreen false. Other request codes only show toasts for results 2, 3, 4 and 6.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 1) {
                if (resultCode == 5) {

                    CallbackMetaData.getInstance().setCallingActivity(
                            "Karaoke");
                    Intent exit_activity = new Intent(VideoPlayerActivity.this,
                            Activity_Share_Screen.class);
                    exit_activity.putExtra("HomeScreen", false);
                    startActivity(exit_activity);

                }

            } else {
                if (resultCode == 4) {

                    Toast.makeText(VideoPlayerActivity.this,
                            "Coming from exit dialog Audio", Toast.LENGTH_SHORT)
                            .show();
                } else if (resultCode == 3) {


                    Toast.makeText(VideoPlayerActivity.this,
                            "Coming from exit dialog Video", Toast.LENGTH_SHORT)
                            .show();
                } else if (resultCode == 2) {


                    // Result 2 reads an exception extra from the returned intent. A null intent
                    // throws here and is caught by the outer try.
                    Bundle bundle = intent.getExtras();

                    Toast.makeText(
                            VideoPlayerActivity.this,
                            "Coming from exit dialog exception"
                                    + bundle.getString("exception"),
                            Toast.LENGTH_SHORT).show();
                } else if (resultCode == 6) {


                    Toast.makeText(VideoPlayerActivity.this,
                            "Coming from new Song click", Toast.LENGTH_SHORT)
                            .show();
                }
            }


        } catch (Exception e) {
        }

    }


    /**
     * Releases ownPlayer, not the static one. If onBackPressed already released the same instance,
     * stop throws, and the catch skips the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // stop the player
            if (controller != null) {
                controller.hide();
            }
            if (ownPlayer != null) {
                ownPlayer.stop();
                ownPlayer.release();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {

        // The position is read before stop and release, because it can no longer be queried
        // afterwards.
        int currentPosition = 0;
        try {

            if (controller != null) {
                controller.hide();

            }
            if (player != null) {
                currentPosition = player.getCurrentPosition();
                player.stop();
                player.release();

            }
            // When playback was opened through the push path, the flag is cleared and the home
            // screen is started before this one finishes.
            if (Config1.isPushKaraokePlay) {
                Config1.isPushKaraokePlay = false;
                Intent in = new Intent(VideoPlayerActivity.this, BaseFragmentActivity.class);
                startActivity(in);
                Config1.pushActivityTrasaction(VideoPlayerActivity.this);
            }
            // The play position is reported as play_done only if playback got past 0 ms.
            if (currentPosition > 0) {
                Config1.OnlineStreamingTracking(this,
                        "" + String.valueOf(currentPosition),
                        "play_done", recordId, playerurl,
                        "karaoke-" + recordingMode);
            }

        } catch (Exception e) {
        }
        // super runs last, so the player is released and tracking sent before the activity
        // finishes.
        super.onBackPressed();
    }



}
