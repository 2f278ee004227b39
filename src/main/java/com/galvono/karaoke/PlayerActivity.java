/*
 * Runs the player screen: a fragment that binds the player layout's views into static fields,
 * fills the shared songsList for the current mode and turns taps into playback requests. Queue
 * rows come from the database or the live-radio preferences through loadSongs, then reach the
 * queue adapter, the artwork pager and the song labels through refreshLists, notifyPagerdata,
 * setcurrentSong and showSong. Every play request ends in the static playSong(int, Context), which
 * sets Config1.SONG_NUMBER and either signals the running SongService or starts it. State is
 * shared through statics here and in Config1, so static methods reach the fragment only through
 * instance and do nothing to views until onCreateView has run.
 */
package com.galvono.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.adapter.CustomPlayerSongList;
import com.galvono.karaoke.adapter.CustomRecommendationList;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.EncryptionUtils;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utilities;
import com.galvono.karaoke.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player, a Fragment in BaseFragmentActivity's R.id.fragmentRight (layout player_main): the
 * mini player bar (relativeLayout_drag_player) while the content is shown, and the full player
 * (header, artwork pager, option row, controls, queue and recommendations) once mainRel is hidden.
 * Playback runs in SongService, which plays songsList[Config1.SONG_NUMBER] and writes progress
 * into the static views below; Controls, NotificationBroadcast and the lists use the statics too.
 * The queue is the "Player" table, "Radio" for radio, the live-radio prefs for live radio and
 * "Offline_new" in offline mode. Its button listeners (PlayerBackClickListener,
 * PlayerTitleClickListener, PlayerOpenQueueListener and its dialog buttons, PlayerDeleteQueueListener)
 * are separate source files.
 */
public class PlayerActivity extends Fragment {

    /**
     * The one queue list shared by the service, both adapters and the pager. Rows are string maps
     * read by keys such as "rcode", "title", "artist", "image", "stream" and "url", and
     * Config1.SONG_NUMBER indexes into it. Any change must be followed by refreshLists or
     * notifyPagerdata so the adapters see it.
     */
    public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    /**
     * Static so SongService, Controls and the notification can update them. They are null until
     * onCreateView assigns them, which is why the static helpers check them first.
     */
    public static ImageButton btnPlay, btnPlay1, btnNext, btnPrevious, btnShuffle, btnRepeat;
    /**
     * Both bars are hidden by stopSong, which shows the play buttons again in their place.
     */
    public static ProgressBar progressBar_activity, progressBar_activity_mini;
    /**
     * The full and mini seek bars share one SeekListener; stopService resets both to 0 and their
     * labels to "0:00".
     */
    public static SeekBar songProgressBar, songProgressBar1;
    public static TextView songCurrentDurationLabel, songCurrentDurationLabel1, total_duration, total_duration1;
    public static RelativeLayout relative_download_mini;
    public static ViewPager pager;
    /**
     * Set from Config1.PREFS_NAME in onCreateView; the radio flags are read from it there.
     */
    public static SharedPreferences prefs;
    public static Utilities utils = new Utilities();
    /**
     * Bound to the main looper so runOnMain can post view updates from any thread, such as the
     * service's.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * isShuffle changes the order only in memory, and addSong shuffles again after each reload.
     * isRepeat makes playNextSongAfterFinish replay the same row instead of advancing.
     */
    public static boolean isShuffle = false, isRepeat = false;
    /**
     * Set by stopSong; the next play press then restarts the song instead of resuming.
     */
    public static boolean isStopped = false;
    /**
     * Page the pager shows after notifyPagerdata. Queue row chosen in the song options screen.
     */
    public static int FIRST_PAGE = 0, deleteSongPosition = 0;
    /**
     * The fragment the static views belong to; null until its view is created.
     */
    public static PlayerActivity instance;

    /**
     * The hosting activity, captured in onCreateView; methods that may run after detach fall back
     * on it when getActivity() is null.
     */
    public Context mContext;
    public long mLastClickTime = 0;
    /**
     * Selected tab of the queue panel: 0 queue, 1 recommendations.
     */
    public int index = 0;
    /**
     * True while the code itself moves the pager, so PageListener does not mistake that move for a
     * user swipe and start another song.
     */
    public boolean pagerUpdating = false;
    public ListView listSong, recomendedList;
    public View seekbar_layout, seekbar_layout1, sub_rel_ply, addtoqueue, dislike, song_name_lay, imageView_uparrow_icon,
            imageButton_mymusic;
    public ImageButton imageButton_back, but_delete_queue;
    public TextView textView_nav_title, textView_song_mini, textView_artist_mini, textView_songname, textView_artistname,
            tab_queue, tab_recommended;
    public ImageView imageView_fav, imageView_mini_art, imageView_download_mini, imageView_download_loader;
    /**
     * Backing list of recommendationAdapter; loadRecommendations clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    public ArrayList<JSONObject> recommendations = new ArrayList<JSONObject>();
    /**
     * rcode whose recommendations are loaded or being loaded. It is empty when none are, and is
     * cleared on a failed request so the next call retries.
     */
    public String recommendationsFor = "";
    public CustomPlayerSongList queueAdapter;
    public CustomRecommendationList recommendationAdapter;
    public SongPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must not be attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.player_main, container, false);
        mContext = getActivity();
        // Set before any view is bound, so static callers that run during the rest of this method
        // already find this fragment.
        instance = this;
        prefs = mContext.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE);
        // Restores the radio modes from preferences, where playSong clears them once an ordinary
        // play leaves radio.
        Config1.isRadio = prefs.getBoolean("isRadio", false);
        Config1.isLiveRadio = prefs.getBoolean("isLiveRadio", false);

        // These layout references live in Config1 because addShowHideListener, notifyPagerdata and
        // setButtonState switch between the mini and full player through them.
        Config1.player_header = view.findViewById(R.id.player_header);
        Config1.player_top_layout = view.findViewById(R.id.player_top_layout);
        Config1.player_bottom_layout = view.findViewById(R.id.player_bottom_layout);
        Config1.horizontalScrollView_player = view.findViewById(R.id.horizontalScrollView_player);
        Config1.relativeLayout_drag_player = view.findViewById(R.id.relativeLayout_drag_player);
        btnPlay = view.findViewById(R.id.btnPlay);
        btnPlay1 = view.findViewById(R.id.btnPlay1);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        btnShuffle = view.findViewById(R.id.btnShuffle);
        btnRepeat = view.findViewById(R.id.btnRepeat);
        progressBar_activity = view.findViewById(R.id.progressBar_activity);
        progressBar_activity_mini = view.findViewById(R.id.progressBar_activity_mini);
        songProgressBar = view.findViewById(R.id.songProgressBar);
        songProgressBar1 = view.findViewById(R.id.songProgressBar1);
        songCurrentDurationLabel = view.findViewById(R.id.songCurrentDurationLabel);
        songCurrentDurationLabel1 = view.findViewById(R.id.songCurrentDurationLabel1);
        total_duration = view.findViewById(R.id.total_duration);
        total_duration1 = view.findViewById(R.id.total_duration1);
        relative_download_mini = view.findViewById(R.id.relative_download_mini);
        pager = view.findViewById(R.id.pager);
        listSong = view.findViewById(R.id.listSong);
        recomendedList = view.findViewById(R.id.recomendedList);
        seekbar_layout = view.findViewById(R.id.seekbar_layout);
        seekbar_layout1 = view.findViewById(R.id.seekbar_layout1);
        sub_rel_ply = view.findViewById(R.id.sub_rel_ply);
        addtoqueue = view.findViewById(R.id.addtoqueue);
        dislike = view.findViewById(R.id.dislike);
        song_name_lay = view.findViewById(R.id.song_name_lay);
        imageView_uparrow_icon = view.findViewById(R.id.imageView_uparrow_icon);
        imageButton_mymusic = view.findViewById(R.id.imageButton_mymusic);
        imageButton_back = view.findViewById(R.id.imageButton_back);
        but_delete_queue = view.findViewById(R.id.but_delete_queue);
        textView_nav_title = view.findViewById(R.id.textView_nav_title);
        textView_song_mini = view.findViewById(R.id.textView_song_mini);
        textView_artist_mini = view.findViewById(R.id.textView_artist_mini);
        textView_songname = view.findViewById(R.id.textView_songname);
        textView_artistname = view.findViewById(R.id.textView_artistname);
        tab_queue = view.findViewById(R.id.tab_queue);
        tab_recommended = view.findViewById(R.id.tab_recommended);
        imageView_fav = view.findViewById(R.id.imageView_fav);
        imageView_mini_art = view.findViewById(R.id.imageView_mini_art);
        imageView_download_mini = view.findViewById(R.id.imageView_download_mini);
        imageView_download_loader = view.findViewById(R.id.imageView_download_loader);

        // The full and mini play buttons share playPause, so both always act on the same song.
        btnPlay.setOnClickListener(v -> playPause());
        btnPlay1.setOnClickListener(v -> playPause());
        btnNext.setOnClickListener(v -> skip(true));
        btnPrevious.setOnClickListener(v -> skip(false));
        btnShuffle.setOnClickListener(v -> Shuffle());
        // Repeat only flips the flag and redraws the button alpha; playNextSongAfterFinish reads
        // the flag when a song ends.
        btnRepeat.setOnClickListener(v -> {
            isRepeat = !isRepeat;
            applyModeViews();
        });
        SeekListener seekListener = new SeekListener();
        songProgressBar.setOnSeekBarChangeListener(seekListener);
        songProgressBar1.setOnSeekBarChangeListener(seekListener);
        // A tap on the mini player opens the full player; with the queue open it returns to the pager.
        View.OnClickListener expand = v -> {
            // mainRel null or visible means the content is on screen, so the tap expands. With the
            // full player already open and the queue closed, the tap does nothing.
            if (Config1.mainRel == null || Config1.mainRel.getVisibility() != View.GONE)
                addShowHideListener(Config1.mainRel, Config1.playerRel);
            else if (Config1.playerbottomlayoutQueue)
                showMainPlayerView();
        };
        Config1.relativeLayout_drag_player.setOnClickListener(expand);
        imageView_uparrow_icon.setOnClickListener(expand);
        // The back button's tag records its state: "down" here and in addShowHideListener, and
        // "back" is set in showMainPlayerView just before its simulated click.
        imageButton_back.setTag("down");
        imageButton_back.setOnClickListener(new PlayerBackClickListener(this, imageButton_back, textView_nav_title, but_delete_queue));
        textView_nav_title.setOnClickListener(new PlayerTitleClickListener(this, imageButton_back));
        imageButton_mymusic.setOnClickListener(new PlayerOpenQueueListener(this, but_delete_queue, imageButton_back));
        but_delete_queue.setOnClickListener(new PlayerDeleteQueueListener(this));
        tab_queue.setOnClickListener(v -> openTab(0));
        tab_recommended.setOnClickListener(v -> openTab(1));
        listSong.setOnItemClickListener((parent, v, position, id) -> {
            // A row tap counts as an ordinary play only outside the radio modes, so in radio the
            // tap keeps the radio mode that playSong would otherwise clear.
            Config1.isNormalPlayPress = !Config1.isRadio && !Config1.isLiveRadio;
            playSong(position);
        });
        recomendedList.setOnItemClickListener((parent, v, position, id) -> playRecommendation(position));
        imageView_fav.setOnClickListener(v -> favourite());
        view.findViewById(R.id.imageView_share).setOnClickListener(v -> share());
        view.findViewById(R.id.imageView_download).setOnClickListener(v -> download());
        relative_download_mini.setOnClickListener(v -> download());
        view.findViewById(R.id.imageView_options).setOnClickListener(v -> songOptions());
        addtoqueue.setOnClickListener(v -> addRadioSongToQueue());
        // Dislike in radio mode just moves on to the next song through the same path as the next
        // button.
        dislike.setOnClickListener(v -> skip(true));

        pagerAdapter = new SongPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageListener());
        // The adapter gets a remove callback that maps the tapped row's view back to its list
        // position.
        queueAdapter = new CustomPlayerSongList(getActivity(), mContext, mHandler, songsList, listSong,
                v -> removeFromQueue(listSong.getPositionForView(v)), "");
        listSong.setAdapter(queueAdapter);
        recommendationAdapter = new CustomRecommendationList(getActivity(), mHandler, recommendations, recomendedList, 1);
        recomendedList.setAdapter(recommendationAdapter);
        // Both receivers are unregistered by the same names in onDestroy.
        Config1.registerBroadcast(mContext, "PlayerSongList");
        Config1.registerBroadcast(mContext, "recomendation");

        // Loads the queue and shows the current song before the view is returned; the play icons
        // are then synced with Config1.SONG_PAUSED.
        addSong();
        changePlayPauseButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The song options screen marks the chosen queue row for deletion.
        if (Config1.isPlayerSongDelete) {
            // The flag is cleared before the removal so the row is removed only once, even if
            // onResume runs again.
            Config1.isPlayerSongDelete = false;
            removeFromQueue(deleteSongPosition);
        }
        // The queue may have shrunk while another screen was open, so the index is range-checked
        // before it is shown.
        if (Config1.SONG_NUMBER < songsList.size())
            showSong(Config1.SONG_NUMBER);
        changePlayPauseButton();
    }

    @Override
    public void onDestroy() {
        Config1.unregisterBroadcast(mContext, "PlayerSongList");
        Config1.unregisterBroadcast(mContext, "recomendation");
        // Cleared only if no newer player fragment has replaced it, so a fragment created before
        // this one is destroyed keeps its reference.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once; from any other thread it is posted and runs
        // later, so callers must not rely on it having finished.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mHandler.post(runnable);
    }

    // ---------------------------------------------------------------- queue loading

    /**
     * Reloads songsList for the current mode and refreshes the queue, the pager and the mini
     * player. The song that was current keeps its place in SONG_NUMBER when it is still queued.
     */
    public void addSong() {
        // getActivity() covers a call made before onCreateView has stored mContext; with neither
        // there is nothing to load from.
        Context context = mContext != null ? mContext : getActivity();
        if (context == null)
            return;
        // The current song is remembered by rcode because the reload replaces every row. For
        // example, with "A" at row 3 and found at row 1 after the reload, SONG_NUMBER becomes 1.
        // If "A" is gone and SONG_NUMBER is 5 in a 4-row queue, it becomes 0; if it is 2, it stays
        // 2 and the row that moved into that slot becomes current.
        String current = Config1.SONG_NUMBER < songsList.size() ? songsList.get(Config1.SONG_NUMBER).get("rcode") : null;
        loadSongs(context);
        // loadSongs always returns the stored order, so shuffle mode shuffles again after every
        // reload.
        if (isShuffle)
            Collections.shuffle(songsList);
        int position = indexOf(current);
        if (position >= 0)
            Config1.SONG_NUMBER = position;
        else if (Config1.SONG_NUMBER >= songsList.size())
            Config1.SONG_NUMBER = 0;
        // Keeps the pager's target page on the current song for the notifyPagerdata call below.
        FIRST_PAGE = Config1.SONG_NUMBER;
        refreshLists();
        notifyPagerdata();
        if (!songsList.isEmpty())
            setcurrentSong(Config1.SONG_NUMBER, context);
        showMiniPlayer();
    }

    /**
     * Offline mode plays the downloaded "Offline_new" rows (the list OfflineActivity shows), live
     * radio the station stored in prefs, radio the "Radio" table and everything else "Player".
     * Both radio modes are left out once an ordinary play was pressed.
     */
    public static void loadSongs(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Live radio is used only while no ordinary play has been pressed and the app is not
        // offline; offline mode always wins.
        if (Config1.isLiveRadio && !Config1.isNormalPlayPress && !Config1.isOffline) {
            list = Config1.fetchLiveRadioData(context, "");
        } else {
            DatabaseHelper db = new DatabaseHelper(context);
            try {
                db.openDataBaseForRead();
                if (Config1.isOffline)
                    list = db.fetchOfflineData("Offline_new", "1");
                else
                    list = db.fetchPlayerData(Config1.isRadio && !Config1.isNormalPlayPress ? "Radio" : "Player");
            } catch (Exception e) {
            } finally {
                db.close();
            }
            // Offline mode keeps only rows whose download status is "1", so the queue holds only
            // songs that can play from disk.
            if (Config1.isOffline) {
                for (Iterator<HashMap<String, String>> i = list.iterator(); i.hasNext(); ) {
                    if (!"1".equals(OfflineDownloadStatus.downloadStatusbyRcode(context, i.next().get("rcode"))))
                        i.remove();
                }
            }
        }
        // The same list object is cleared and refilled rather than replaced, because the queue
        // adapter and the pager hold or read this exact reference.
        songsList.clear();
        songsList.addAll(list);
    }

    public static int indexOf(String rcode) {
        // A null rcode returns -1 without scanning; with duplicate rcodes the first matching row
        // wins.
        for (int i = 0; rcode != null && i < songsList.size(); i++) {
            if (rcode.equals(songsList.get(i).get("rcode")))
                return i;
        }
        return -1;
    }

    public void refreshLists() {
        // The adapters are null until onCreateView, so this is safe to call from earlier paths
        // such as the broadcast receiver.
        if (queueAdapter != null)
            queueAdapter.notifyDataSetChanged();
        if (recommendationAdapter != null)
            recommendationAdapter.notifyDataSetChanged();
        HashMap<String, String> song = currentSong();
        // The mini player's download icon follows the current song's download status after any
        // list change.
        if (song != null && imageView_download_mini != null)
            Config1.setImageLoaderDownload(OfflineDownloadStatus.downloadStatusbyRcode(mContext, song.get("rcode")),
                    imageView_download_mini, imageView_download_loader);
    }

    public static HashMap<String, String> currentSong() {
        // Null for an empty queue or an out-of-range index; the song option methods return early
        // on null.
        return Config1.SONG_NUMBER >= 0 && Config1.SONG_NUMBER < songsList.size() ? songsList.get(Config1.SONG_NUMBER) : null;
    }

    public static boolean isEpisode(HashMap<String, String> song) {
        // A row is an episode when its "url" has more than 5 characters; a null or short value
        // makes it a track.
        String url = song.get("url");
        return url != null && url.length() > 5;
    }

    /**
     * Rebuilds the pager and moves it to FIRST_PAGE.
     */
    public static void notifyPagerdata() {
        // Read into a local so the posted lambda works on the fragment that existed when the call
        // was made.
        final PlayerActivity player = instance;
        if (player == null || player.pagerAdapter == null)
            return;
        runOnMain(() -> {
            // Brings the artwork area back when the full player is open and the queue is closed;
            // setButtonState hides it while the queue panel is shown.
            if (!Config1.playerbottomlayoutQueue && Config1.mainRel != null && Config1.mainRel.getVisibility() == View.GONE)
                Config1.player_top_layout.setVisibility(View.VISIBLE);
            // The flag surrounds setCurrentItem so PageListener ignores this move; without it,
            // every rebuild could start another song.
            player.pagerUpdating = true;
            player.pagerAdapter.notifyDataSetChanged();
            // An empty queue or a stale FIRST_PAGE leaves the pager where it is instead of asking
            // for a page that does not exist.
            if (FIRST_PAGE < songsList.size())
                pager.setCurrentItem(FIRST_PAGE, false);
            player.pagerUpdating = false;
            if (player.queueAdapter != null)
                player.queueAdapter.notifyDataSetChanged();
        });
    }

    public void showMiniPlayer() {
        if (Config1.relativeLayout_drag_player == null)
            return;
        // An empty queue hides the mini player. Otherwise it is shown only while the content is
        // visible; with the full player open it stays hidden, as addShowHideListener left it.
        if (songsList.isEmpty())
            Config1.relativeLayout_drag_player.setVisibility(View.GONE);
        else if (Config1.mainRel == null || Config1.mainRel.getVisibility() != View.GONE)
            Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- current song display

    /**
     * Shows song songIndex as the current one. Called by SongService at every song start, so it
     * only touches the views when this fragment exists.
     */
    public static void setcurrentSong(final int songIndex, Context context) {
        // Out-of-range indexes are ignored, which also covers an empty queue.
        if (songIndex < 0 || songIndex >= songsList.size())
            return;
        HashMap<String, String> song = songsList.get(songIndex);
        // These Config1 fields carry the current song to other screens whether or not this
        // fragment exists.
        Config1.selectedPos = songIndex;
        Config1.songName = song.get("title");
        Config1.albumName = song.get("albumtitle");
        Config1.songId = song.get("rcode");
        // Live radio never counts as an episode, even when its row has a long "url".
        Config1.isEpisodes = !Config1.isLiveRadio && isEpisode(song);
        FIRST_PAGE = songIndex;
        final PlayerActivity player = instance;
        if (player != null)
            runOnMain(() -> player.showSong(songIndex));
    }

    public void showSong(int songIndex) {
        // isAdded and the view check stop updates before onCreateView or after the fragment is
        // detached.
        if (!isAdded() || textView_song_mini == null || songIndex < 0 || songIndex >= songsList.size())
            return;
        HashMap<String, String> song = songsList.get(songIndex);
        String rcode = song.get("rcode");
        textView_song_mini.setText(song.get("title"));
        textView_artist_mini.setText(song.get("artist"));
        textView_songname.setText(song.get("title"));
        textView_artistname.setText(song.get("artist"));
        showArtwork(mContext, song, imageView_mini_art);
        // The heart icon shows the favourite state from Config1.favRcodeArray for this rcode.
        imageView_fav.setImageResource(Config1.favRcodeArray.contains(rcode) ? R.drawable.favourite_hover : R.drawable.favourite);
        Config1.setImageLoaderDownload(OfflineDownloadStatus.downloadStatusbyRcode(mContext, rcode), imageView_download_mini,
                imageView_download_loader);
        applyModeViews();
        if (queueAdapter != null)
            queueAdapter.notifyDataSetChanged();
        // The pager is moved only when it shows another page, and under pagerUpdating so the move
        // does not start playback.
        if (pager.getCurrentItem() != songIndex && songIndex < pagerAdapter.getCount()) {
            pagerUpdating = true;
            pager.setCurrentItem(songIndex, false);
            pagerUpdating = false;
        }
        // With the recommendations tab open, a song change refreshes the list; loadRecommendations
        // skips the request if it is still the same song.
        if (index == 1 && Config1.playerbottomlayoutQueue)
            loadRecommendations();
    }

    /**
     * The cached cover &lt;filesDir&gt;/&lt;rcode&gt;.jpg when present, else the song's image URL.
     */
    public static void showArtwork(Context context, HashMap<String, String> song, ImageView view) {
        File cover = new File(context.getFilesDir(), song.get("rcode") + ".jpg");
        // The default image is set first so a reused view never keeps the previous song's art
        // while loading or when there is no art.
        view.setImageResource(R.drawable.default_artwork);
        if (cover.exists() || (song.get("image") != null && song.get("image").length() > 0)) {
            // The loader must be initialised before getInstance is used; the cached file is
            // preferred over the network image.
            Config1.IntializeImageLoaderInstance(context);
            ImageLoader.getInstance().displayImage(cover.exists() ? Uri.fromFile(cover).toString() : song.get("image"), view);
        }
    }

    /**
     * Live radio hides the seek bars, the song name and every transport button except play;
     * radio hides shuffle, repeat and previous and offers add-to-queue and skip.
     */
    public void applyModeViews() {
        if (seekbar_layout == null)
            return;
        // Live radio takes precedence: with both flags set, live is true and radio false, so every
        // control but play is hidden and add-to-queue and dislike stay hidden.
        boolean live = Config1.isLiveRadio, radio = Config1.isRadio && !live;
        int notLive = live ? View.GONE : View.VISIBLE, plain = live || radio ? View.GONE : View.VISIBLE;
        seekbar_layout.setVisibility(notLive);
        seekbar_layout1.setVisibility(notLive);
        song_name_lay.setVisibility(notLive);
        relative_download_mini.setVisibility(notLive);
        btnNext.setVisibility(notLive);
        btnShuffle.setVisibility(plain);
        btnRepeat.setVisibility(plain);
        btnPrevious.setVisibility(plain);
        addtoqueue.setVisibility(radio ? View.VISIBLE : View.GONE);
        dislike.setVisibility(radio ? View.VISIBLE : View.GONE);
        imageView_uparrow_icon.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        // Full alpha marks an active mode and 0.4 an inactive one, since the buttons stay visible
        // in both states.
        btnShuffle.setAlpha(isShuffle ? 1f : 0.4f);
        btnRepeat.setAlpha(isRepeat ? 1f : 0.4f);
    }

    public static void changePlayPauseButton() {
        runOnMain(() -> {
            // A paused song shows the play icon and a playing song the pause icon, on both buttons
            // at once.
            int image = Config1.SONG_PAUSED ? R.drawable.play : R.drawable.ic_media_pause;
            if (btnPlay != null)
                btnPlay.setImageResource(image);
            if (btnPlay1 != null)
                btnPlay1.setImageResource(image);
        });
    }

    // ---------------------------------------------------------------- full player / queue panel

    /**
     * Toggles between the content (layout = mainRel shown, mini player) and the full player
     * (mainRel gone, action bar hidden). Nothing happens in offline mode or with an empty queue.
     */
    public void addShowHideListener(RelativeLayout layout, RelativeLayout layout1) {
        // Offline mode never opens the full player, and without an activity there are no views to
        // switch.
        if (Config1.isOffline || getActivity() == null)
            return;
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        // A gone layout means the full player is showing, so this branch collapses it back to the
        // content and mini player.
        if (layout != null && layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
            Config1.player_header.setVisibility(View.GONE);
            Config1.player_top_layout.setVisibility(View.GONE);
            Config1.horizontalScrollView_player.setVisibility(View.GONE);
            Config1.player_bottom_layout.setVisibility(View.GONE);
            Config1.viewpagerview = false;
            if (actionBar != null)
                actionBar.show();
            showMiniPlayer();
        } else if (!songsList.isEmpty()) {
            if (layout != null)
                layout.setVisibility(View.GONE);
            Config1.player_header.setVisibility(View.VISIBLE);
            Config1.player_top_layout.setVisibility(View.VISIBLE);
            Config1.horizontalScrollView_player.setVisibility(View.VISIBLE);
            Config1.player_bottom_layout.setVisibility(View.VISIBLE);
            Config1.relativeLayout_drag_player.setVisibility(View.GONE);
            // It always opens on the artwork pager with the queue panel closed and the back button
            // in its "down" state.
            Config1.playerbottomlayoutQueue = false;
            listSong.setVisibility(View.GONE);
            recomendedList.setVisibility(View.GONE);
            but_delete_queue.setVisibility(View.GONE);
            imageButton_mymusic.setVisibility(View.VISIBLE);
            imageButton_back.setTag("down");
            imageButton_back.setImageResource(R.drawable.downarrow);
            textView_nav_title.setText(getString(R.string.player));
            Config1.viewpagerview = true;
            if (actionBar != null)
                actionBar.hide();
            // Moves the pager to the playing song as the full player opens.
            FIRST_PAGE = Config1.SONG_NUMBER;
            notifyPagerdata();
            TrackerData.InsertFlurryLog("PLAYER_UP");
        }
        // layout1 is made visible in both directions.
        if (layout1 != null)
            layout1.setVisibility(View.VISIBLE);
    }

    /**
     * Back with the queue open closes the queue and shows the pager again (PlayerBackClickListener).
     */
    public void showMainPlayerView() {
        if (imageButton_back == null)
            return;
        // The tag is switched to "back" before the simulated click so PlayerBackClickListener sees
        // the back state.
        imageButton_back.setTag("back");
        imageButton_back.performClick();
        // Hidden again after the click so the action bar stays out of the full player.
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * A tab tap opens the queue panel first (PlayerOpenQueueListener, which asks to stop radio modes).
     */
    public void openTab(int tab) {
        // The click may not open the panel right away, since its listener can ask first; the
        // second check changes tabs only once the panel is really open.
        if (!Config1.playerbottomlayoutQueue)
            imageButton_mymusic.performClick();
        if (Config1.playerbottomlayoutQueue)
            setButtonState(tab);
    }

    /**
     * Selects a tab of the queue panel. The artwork gives its place to the lists while the queue
     * is open; notifyPagerdata brings it back once the queue closes.
     */
    public void setButtonState(int state) {
        index = state;
        // The artwork is hidden while the queue panel is open and shown again when it is not.
        Config1.player_top_layout.setVisibility(Config1.playerbottomlayoutQueue ? View.GONE : View.VISIBLE);
        tab_queue.setAlpha(state == 0 ? 1f : 0.5f);
        tab_recommended.setAlpha(state == 1 ? 1f : 0.5f);
        if (Config1.playerbottomlayoutQueue) {
            // The lists are switched only while the panel is open, so a tab change with the panel
            // closed does not reveal them over the pager.
            listSong.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            recomendedList.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
        if (state == 1)
            loadRecommendations();
    }

    /**
     * Asks, then empties the queue: stops SongService, clears the "Player" table and closes the
     * full player.
     */
    public void deleteQueue() {
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        // Yes: the alert is released first, then the service is stopped and the stored queue
        // removed.
        alertBoxUtil.decisionAlert(getActivity(), "", getString(R.string.player_clear_queue_msg), v -> {
            alertBoxUtil.release();
            stopService(mContext);
            DatabaseHelper db = new DatabaseHelper(mContext);
            db.openDataBaseForWrite();
            // Only the "Player" table is cleared here, whatever mode is active.
            db.deletePlayerData("Player");
            db.close();
            // The in-memory queue is emptied too, and SONG_NUMBER reset, so both adapters show
            // nothing.
            songsList.clear();
            Config1.SONG_NUMBER = 0;
            refreshLists();
            notifyPagerdata();
            // The queue panel is closed first, then the full player is collapsed if it is open.
            if (Config1.playerbottomlayoutQueue)
                showMainPlayerView();
            if (Config1.mainRel != null && Config1.mainRel.getVisibility() == View.GONE)
                addShowHideListener(Config1.mainRel, Config1.playerRel);
            showMiniPlayer();
        }, v -> alertBoxUtil.release(), getString(R.string.yes), getString(R.string.no));
    }

    /**
     * Removes queue row position (the song options "delete"). Removing the playing song moves on
     * to the next one; an empty queue stops the player.
     */
    public void removeFromQueue(int position) {
        // Live radio rows cannot be removed, and out-of-range positions are ignored.
        if (position < 0 || position >= songsList.size() || Config1.isLiveRadio)
            return;
        String rcode = songsList.get(position).get("rcode");
        DatabaseHelper db = new DatabaseHelper(mContext);
        try {
            db.openDataBaseForWrite();
            // In offline mode the row leaves only songsList; the database is left as it is.
            if (!Config1.isOffline)
                db.myDataBase.delete(Config1.isRadio ? "Radio" : "Player", "rcode=?", new String[]{rcode});
        } catch (Exception e) {
        } finally {
            db.close();
        }
        // Checked before the removal shifts the rows. With A B C D and C current (2), removing row
        // 0 gives B C D with SONG_NUMBER 1, still C. Removing C gives A B D with SONG_NUMBER 2,
        // now D, the next song. Removing D when it is current wraps SONG_NUMBER to 0.
        boolean wasCurrent = position == Config1.SONG_NUMBER;
        songsList.remove(position);
        if (position < Config1.SONG_NUMBER)
            Config1.SONG_NUMBER--;
        if (Config1.SONG_NUMBER >= songsList.size())
            Config1.SONG_NUMBER = 0;
        if (songsList.isEmpty()) {
            stopService(mContext);
            if (Config1.mainRel != null && Config1.mainRel.getVisibility() == View.GONE)
                addShowHideListener(Config1.mainRel, Config1.playerRel);
        } else if (wasCurrent && !Config1.SONG_PAUSED) {
            playSong(Config1.SONG_NUMBER, mContext);
        } else {
            setcurrentSong(Config1.SONG_NUMBER, mContext);
        }
        refreshLists();
        FIRST_PAGE = Config1.SONG_NUMBER;
        notifyPagerdata();
        showMiniPlayer();
    }

    /**
     * Recommendations are the other tracks the track-info call (evt 11) returns for the current
     * song; loaded once per song.
     */
    public void loadRecommendations() {
        HashMap<String, String> song = currentSong();
        // No request without a song, a context or a network, nor for live radio or episodes.
        if (song == null || mContext == null || Config1.isLiveRadio || isEpisode(song)
                || !Network.HaveNetworkConnection(mContext))
            return;
        final String rcode = song.get("rcode");
        // recommendationsFor is set before the request, so calls made while it is in flight also
        // skip.
        if (rcode == null || rcode.equals(recommendationsFor))
            return;
        recommendationsFor = rcode;
        Map<String, String> params = CreateRequestClass.CreateMapTrackInfoRequest(rcode);
        VolleyRequest.RequestJsonToServer(mContext, params, "getTrackInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Answers for a song that is no longer current, or that arrive after detach, are
                // dropped.
                if (getActivity() == null || !rcode.equals(recommendationsFor))
                    return;
                recommendations.clear();
                // Only an answer with code 0 fills the list; any other answer leaves it empty.
                JSONArray tracks = result.optInt("code", -1) == 0 ? result.optJSONArray("tracks") : null;
                for (int i = 0; tracks != null && i < tracks.length(); i++) {
                    JSONObject track = tracks.optJSONObject(i);
                    // The current song itself is left out of its own recommendations.
                    if (track != null && !rcode.equals(track.optString("rcode")))
                        recommendations.add(track);
                }
                recommendationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(VolleyError error) {
                recommendationsFor = "";
            }
        });
    }

    /**
     * A recommendation is put at the head of the "Player" queue and played.
     */
    public void playRecommendation(int position) {
        if (position < 0 || position >= recommendations.size())
            return;
        // The rcode is read before the insert so the new row can be found after the reload.
        String rcode = recommendations.get(position).optString("rcode");
        Config1.insertData(mContext, recommendations.get(position), "Player", "0");
        // Counts as an ordinary play, so addSong reads "Player" and playSong leaves any radio
        // mode.
        Config1.isNormalPlayPress = true;
        addSong();
        // If the new row is not found, the first row plays instead.
        playSong(Math.max(0, indexOf(rcode)));
    }

    // ---------------------------------------------------------------- options of the current song

    public void favourite() {
        HashMap<String, String> song = currentSong();
        if (song == null || Config1.isLiveRadio)
            return;
        // Episodes cannot be favourited and get a notice instead.
        if (isEpisode(song))
            Toast.makeText(mContext, getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
        else
            Config1.favAction(true, getActivity(), getActivity(), song.get("rcode"), song.get("title"), imageView_fav, mHandler, true);
    }

    public void share() {
        HashMap<String, String> song = currentSong();
        // Episodes are shared with the "episode" type, tracks with an empty type.
        if (song != null && !Config1.isLiveRadio)
            Config1.openShareOption(getActivity(), getActivity(), isEpisode(song) ? "episode" : "", song.get("rcode"), song.get("title"), false);
    }

    /**
     * Offline download of the current song; guests are sent to login first.
     */
    public void download() {
        HashMap<String, String> song = currentSong();
        if (song == null || Config1.isLiveRadio)
            return;
        if (isEpisode(song)) {
            Toast.makeText(mContext, getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
        } else if (Config1.userId.equals("0")) {
            Intent login = new Intent(mContext, LoginActivity_New.class);
            login.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
            startActivity(login);
        } else {
            // The song's row and queue position are passed as JSON together with listSong.
            Config1.muiltiDownload(getActivity(), mContext, song.get("rcode"), mHandler, Config1.SONG_NUMBER,
                    new JSONObject(song), listSong, "fullplayer");
        }
    }

    public void songOptions() {
        HashMap<String, String> song = currentSong();
        if (song == null || Config1.isLiveRadio)
            return;
        // Remembered so onResume can remove this row if the options screen sets
        // Config1.isPlayerSongDelete.
        deleteSongPosition = Config1.SONG_NUMBER;
        // The first flag is true only outside radio and offline mode.
        Config1.openSongOption(mContext, getActivity(), new JSONObject(song), !Config1.isRadio && !Config1.isOffline, true,
                false, false, true, isEpisode(song) ? "episode" : "");
    }

    /**
     * Radio mode: copies the playing radio song into the "Player" queue.
     */
    public void addRadioSongToQueue() {
        HashMap<String, String> song = currentSong();
        if (song == null)
            return;
        // The copy goes into the stored "Player" table; songsList, which holds the radio rows
        // here, is not reloaded.
        Config1.insertData(mContext, new JSONObject(song), "Player", "0");
        Toast.makeText(mContext, getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- playback

    public void playPause() {
        // Ignored while an audio ad plays or when nothing is queued.
        if (songsList.isEmpty() || Config1.isAudioAdPlaying)
            return;
        // Which player object must exist depends on the engine selected in AppConfig.
        boolean ready = AppConfig.IS_EXO_PLAYER_ENABLED ? Config1.exoPlayer != null : Config1.mediaPlayer != null;
        // A stopped song, a missing player or a stopped service needs a fresh start of
        // SONG_NUMBER; otherwise Controls toggles pause.
        if (isStopped || !ready || !Config1.isServiceRunning(SongService.class.getName(), mContext))
            playSong(Config1.SONG_NUMBER);
        else
            Controls.playControl(mContext);
    }

    /**
     * Next or previous through Controls, which applies the login, play-counter and audio-ad rules.
     */
    public void skip(boolean next) {
        if (Config1.isAudioAdPlaying || getActivity() == null)
            return;
        // Without a network, and not in offline mode, the no-network dialog is shown instead of
        // skipping.
        if (!Network.HaveNetworkConnection(mContext) && !Config1.isOffline) {
            Config1.noNetworkConnection(getActivity(), false);
        } else if (next) {
            Controls.nextControl(getActivity());
        } else {
            Controls.previousControl(getActivity());
        }
    }

    /**
     * Turning shuffle on shuffles the queue in memory (the playing song moves to the front);
     * turning it off restores the stored order.
     */
    public void Shuffle() {
        isShuffle = !isShuffle;
        HashMap<String, String> current = currentSong();
        if (isShuffle) {
            // While playing, the current song is moved to row 0 so playback continues and the rest
            // follows in new order. When paused it stays wherever the shuffle put it, and
            // SONG_NUMBER follows it.
            Collections.shuffle(songsList);
            if (current != null && !Config1.SONG_PAUSED) {
                songsList.remove(current);
                songsList.add(0, current);
            }
            Config1.SONG_NUMBER = current == null ? 0 : Math.max(0, songsList.indexOf(current));
        } else if (mContext != null) {
            loadSongs(mContext);
            Config1.SONG_NUMBER = Math.max(0, indexOf(current == null ? null : current.get("rcode")));
        }
        FIRST_PAGE = Config1.SONG_NUMBER;
        refreshLists();
        notifyPagerdata();
        // Redraws the shuffle button's alpha for its new state.
        applyModeViews();
    }

    /**
     * Plays queue row songIndex after the login gate, the play-counter gate, the offline licence
     * flag and a possible audio ad. An ordinary play leaves the radio modes.
     */
    public void playSong(int songIndex) {
        Context context = getActivity() != null ? getActivity() : mContext;
        if (context == null || songsList.isEmpty())
            return;
        // An out-of-range index falls back to the first row.
        if (songIndex < 0 || songIndex >= songsList.size())
            songIndex = 0;
        // When play requires login, guests (userId "0") are sent to login and nothing plays.
        if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
            Intent login = new Intent(context, LoginActivity_New.class);
            login.putExtra("islogindirectPlay", true);
            context.startActivity(login);
            return;
        }
        boolean subscribed = UserStatus.isSubscriptionActive();
        // A non-subscriber is sent to subscribe when subscriptions exist and the play counter is
        // below zero, or in offline mode when the row's subCriptionFlag is "1".
        if ((Config1.IsSubscriptionAvailable && !subscribed && Config1.playCounter < 0)
                || (Config1.isOffline && !subscribed && "1".equals(songsList.get(songIndex).get("subCriptionFlag")))) {
            Intent subscription = new Intent(context, SubscriptionActivity.class);
            subscription.putExtra("download_option", "premium");
            subscription.putExtra("UserId", Config1.userId);
            subscription.putExtra("issubscriptionPlaydirect", true);
            context.startActivity(subscription);
            return;
        }
        if (Config1.isNormalPlayPress && (Config1.isRadio || Config1.isLiveRadio)) {
            // The cleared flags are also saved so onCreateView does not restore a radio mode
            // afterwards.
            Config1.isRadio = false;
            Config1.isLiveRadio = false;
            context.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("isRadio", false).putBoolean("isLiveRadio", false).apply();
        }
        if (!Config1.isLiveRadio) {
            // The ad screen plays songIndex through playSong(int, Context) when it ends.
            if (Config1.playAudioAd(context, songIndex))
                return;
            // The ads are fetched when none are cached and AudioAdFrequency is 0 or more; this
            // play goes on without waiting for them.
            if (Config1.audioAdArray.size() == 0 && Config1.AudioAdFrequency > -1)
                GetAudioAd(context);
        }
        playSong(songIndex, context);
    }

    /**
     * Radio and live radio: reloads the station list and plays row songIndex.
     */
    public void playRadioSong(int songIndex) {
        // Cleared before addSong so loadSongs reads the radio source rather than "Player".
        Config1.isNormalPlayPress = false;
        addSong();
        if (songsList.isEmpty())
            return;
        if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
            Intent login = new Intent(getActivity(), LoginActivity_New.class);
            login.putExtra("islogindirectPlay", true);
            startActivity(login);
            return;
        }
        // Only the login gate applies here; the subscription and audio-ad checks of playSong(int)
        // are not run.
        playSong(songIndex, getActivity() != null ? getActivity() : mContext);
    }

    /**
     * Starts row songIndex in SongService: a running service changes song through
     * SONG_CHANGE_HANDLER, otherwise the service is (re)started and plays SONG_NUMBER.
     */
    public static void playSong(int songIndex, Context context) {
        if (context == null || songsList.isEmpty())
            return;
        // Out-of-range indexes fall back to row 0, so SONG_NUMBER is always valid for a non-empty
        // queue.
        Config1.SONG_NUMBER = songIndex >= 0 && songIndex < songsList.size() ? songIndex : 0;
        // The playing state is set before the service is signalled so the service and the buttons
        // both see a playing song.
        Config1.SONG_PAUSED = false;
        Config1.isPlayerStarted = true;
        isStopped = false;
        FIRST_PAGE = Config1.SONG_NUMBER;
        Intent service = new Intent(context, SongService.class);
        boolean running = Config1.isServiceRunning(SongService.class.getName(), context);
        boolean ready = AppConfig.IS_EXO_PLAYER_ENABLED ? Config1.exoPlayer != null : Config1.mediaPlayer != null;
        // A running, ready service with a handler only gets a message to change song. Otherwise a
        // running service is stopped and started again so it begins at SONG_NUMBER.
        if (running && ready && Config1.SONG_CHANGE_HANDLER != null) {
            Config1.SONG_CHANGE_HANDLER.sendMessage(Config1.SONG_CHANGE_HANDLER.obtainMessage());
        } else {
            if (running)
                context.stopService(service);
            context.startService(service);
        }
        changePlayPauseButton();
        // The display follows the new SONG_NUMBER whether or not the fragment exists.
        setcurrentSong(Config1.SONG_NUMBER, context);
        final PlayerActivity player = instance;
        if (player != null)
            runOnMain(player::showMiniPlayer);
    }

    /**
     * End of a song (or of a non-subscriber's preview): repeat and live radio play the same row
     * again, otherwise Controls moves to the next row with its play-counter and audio-ad rules.
     */
    public static void playNextSongAfterFinish(Context context) {
        if (songsList.isEmpty())
            return;
        // Repeat and live radio send the change message without moving SONG_NUMBER, so the same
        // row plays again. Without a handler nothing happens.
        if (isRepeat || Config1.isLiveRadio) {
            if (Config1.SONG_CHANGE_HANDLER != null)
                Config1.SONG_CHANGE_HANDLER.sendMessage(Config1.SONG_CHANGE_HANDLER.obtainMessage());
            return;
        }
        PlayerActivity player = instance;
        // The fragment's activity is preferred when there is one; otherwise the caller's context
        // is passed.
        Controls.billingpopupConfig(player != null && player.getActivity() != null ? player.getActivity() : context, 1);
    }

    /**
     * Stops the player (used by the billing gate, the no-network dialog and leaving offline mode).
     */
    public static void stopSong(Context context) {
        // SONG_PAUSED and isStopped together make the next play press start the song again rather
        // than resume it.
        Config1.SONG_PAUSED = true;
        isStopped = true;
        try {
            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                // The exo player is stopped whenever it exists; the media player only while it is
                // playing.
                if (Config1.exoPlayer != null)
                    Config1.exoPlayer.stop();
            } else if (Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying()) {
                Config1.mediaPlayer.stop();
            }
        } catch (Exception e) {
        }
        runOnMain(() -> {
            changePlayPauseButton();
            // The views are assigned together in onCreateView, so one null check covers all four.
            if (progressBar_activity != null) {
                progressBar_activity.setVisibility(View.GONE);
                progressBar_activity_mini.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay1.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void stopService(Context context) {
        // The service is stopped only when it is running; the paused state is set either way.
        if (context != null && Config1.isServiceRunning(SongService.class.getName(), context))
            context.stopService(new Intent(context, SongService.class));
        Config1.SONG_PAUSED = true;
        Config1.isPlayerStarted = false;
        changePlayPauseButton();
        runOnMain(() -> {
            // Nothing to reset before the views exist.
            if (songProgressBar == null)
                return;
            songProgressBar.setProgress(0);
            songProgressBar1.setProgress(0);
            songCurrentDurationLabel.setText("0:00");
            songCurrentDurationLabel1.setText("0:00");
        });
    }

    /**
     * Offline-mode offer shown when the network is gone; stopPlayer also stops the song.
     */
    public static void showNetworkAlert(FragmentActivity activity, boolean stopPlayer) {
        if (stopPlayer)
            stopSong(activity);
        Config1.showNetworkAlert(activity);
    }

    /**
     * Media location for row songIndex: the station stream for live radio, the downloaded .bts
     * file when present and licensed, the episode url, else the track's stream (a relative stream
     * is resolved against Config1.mediaPathUrl). Empty when nothing may be played.
     */
    public String getSongUrl(int songIndex, Context context, boolean isLiveRadio) {
        if (songIndex < 0 || songIndex >= songsList.size())
            return "";
        HashMap<String, String> song = songsList.get(songIndex);
        // Besides the URL this sets Config1.selectedPos, isCurrentOfflineSongPlay, isAbr and
        // last_song_played_url, which the service and SeekListener read.
        Config1.selectedPos = songIndex;
        Config1.isCurrentOfflineSongPlay = false;
        String url = "";
        if (isLiveRadio) {
            url = song.get("stream");
        } else {
            String rcode = song.get("rcode");
            File file = new File(Utility.getBasePathWithExtention(rcode, EncryptionUtils.DOWNLOAD_SONG_EXTENSION));
            // A song counts as downloaded only when its status is "1" and its file with the
            // download extension is on disk.
            boolean downloaded = "1".equals(OfflineDownloadStatus.downloadStatusbyRcode(context, rcode)) && file.exists();
            // A song saved with a subscription plays from the file only while one is active.
            if (downloaded && (UserStatus.isSubscriptionActive() || !"1".equals(offlineSubscriptionFlag(context, rcode)))) {
                Config1.isCurrentOfflineSongPlay = true;
                url = file.getAbsolutePath();
            } else if (Config1.isOffline) {
                url = "";
            } else if (isEpisode(song)) {
                url = song.get("url");
            } else {
                String stream = song.get("stream");
                // A stream containing "://" is used as it is; any other stream is appended to
                // Config1.mediaPathUrl. An empty or missing stream leaves "".
                if (stream != null && stream.length() > 0)
                    url = stream.contains("://") ? stream : Config1.mediaPathUrl + stream;
            }
        }
        // A missing map value becomes "", so the contains checks below never see null.
        if (url == null)
            url = "";
        // isAbr is true for URLs containing ".m3u8" or "smil".
        Config1.isAbr = url.contains(".m3u8") || url.contains("smil");
        Config1.last_song_played_url = url;
        return url;
    }

    public static String offlineSubscriptionFlag(Context context, String rcode) {
        // "0" is returned when there is no row or the query fails.
        String flag = "0";
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.openDataBaseForRead();
            // The rcode is passed as a bound argument, not joined into the SQL.
            Cursor cursor = db.myDataBase.rawQuery("select subCriptionFlag from Offline_new where rcode=?", new String[]{rcode});
            if (cursor.moveToFirst())
                flag = cursor.getString(0);
            cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return flag;
    }

    /**
     * rcode of row position (the key of a downloaded song's decryption).
     */
    public String getrCode(int position, Context context) {
        // "" for out-of-range positions; context is not used.
        return position >= 0 && position < songsList.size() ? songsList.get(position).get("rcode") : "";
    }

    /**
     * Fetches the audio ads (Config1.Audio_Ad_url from the configuration, else
     * Config1.Audio_Ad_Url) into Config1.audioAdArray. Subscribers get none. Every object of the
     * answer that carries "meadiaFile" is one ad.
     */
    public static void GetAudioAd(final Context context) {
        // No fetch without a context or a network, nor for an active subscriber when subscriptions
        // exist.
        if (context == null || (Config1.IsSubscriptionAvailable && UserStatus.isSubscriptionActive())
                || !Network.HaveNetworkConnection(context))
            return;
        Map<String, String> params = CreateRequestClass.CreateMapRequest("");
        params.put("adtype", "2");
        params.put("publisher", "1");
        params.put("countryid", Config1.OCID);
        params.put("version", "1");
        params.put("output", "json");
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("quality", Config1.quality);
        // The configured URL is used only when it starts with "http"; otherwise the built-in
        // Config1.Audio_Ad_Url is used.
        String url = Config1.Audio_Ad_url != null && Config1.Audio_Ad_url.startsWith("http") ? Config1.Audio_Ad_url : Config1.Audio_Ad_Url;
        VolleyRequest.RequestJsonToServerWithUrl(context, url, params, "GetAudioAd", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Cleared before collecting, so the list holds only the latest answer; a failed
                // request keeps the previous ads.
                Config1.audioAdArray.clear();
                collectAds(result);
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Walks the answer depth-first. An object holding "meadiaFile" is added whole and its children
     * are not searched; strings, numbers and nulls are skipped. For example, an array of two
     * objects, one holding "meadiaFile" and one nesting such an object under any key, gives two
     * ads.
     */
    public static void collectAds(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("meadiaFile")) {
                Config1.audioAdArray.add(object);
                return;
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); )
                collectAds(object.opt(keys.next()));
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++)
                collectAds(((JSONArray) node).opt(i));
        }
    }

    // ---------------------------------------------------------------- listeners and adapters

    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * The bar is in percent of the track, or of the preview for a non-subscriber's stream.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Ignored with no player or in live radio, where the seek bars are hidden.
            if (!Config1.isNotNullMediaPlayer() || Config1.isLiveRadio)
                return;
            int duration = Config1.getMediaPlayerDuration();
            if (duration <= 0)
                return;
            // The duration is capped for a non-subscriber's stream when a preview length is set;
            // songPreviewDuration is in seconds, hence the 1000. With a 240000 ms track and a 30 s
            // preview, the bar maps into the first 30000 ms.
            if (!UserStatus.isSubscriptionActive() && Config1.songPreviewDuration > 0 && !Config1.isCurrentOfflineSongPlay)
                duration = Math.min(duration, Config1.songPreviewDuration * 1000);
            // progressToTimer turns the bar's position and the duration into a position in
            // milliseconds for seekTo.
            int position = utils.progressToTimer(seekBar.getProgress(), duration);
            if (AppConfig.IS_EXO_PLAYER_ENABLED)
                Config1.exoPlayer.seekTo(position);
            else
                Config1.mediaPlayer.seekTo(position);
        }
    }

    /**
     * Swiping the pager plays the song of the new page.
     */
    public class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Ignored while the code moves the pager, for the current row, for stale positions and
            // in live radio.
            if (!pagerUpdating && position != Config1.SONG_NUMBER && position < songsList.size() && !Config1.isLiveRadio)
                playSong(position);
        }
    }

    /**
     * One page per queued song (layout player_page); a tap plays it, or toggles the current one.
     */
    public static class SongPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows songsList directly, so it must be refreshed after every queue
            // change.
            return songsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild every page, so titles and
            // artwork follow reordering and removals.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.player_page, container, false);
            // Guards a page asked for after the queue shrank; the page then stays blank.
            if (position < songsList.size()) {
                HashMap<String, String> song = songsList.get(position);
                ((TextView) page.findViewById(R.id.player_page_title)).setText(Config1.isLiveRadio ? "" : song.get("title"));
                showArtwork(container.getContext(), song, (ImageView) page.findViewById(R.id.player_page_image));
            }
            // The position is captured when the page is built; pages are rebuilt on every notify,
            // so it stays aligned with the queue.
            page.setOnClickListener(v -> {
                PlayerActivity player = instance;
                if (player != null) {
                    if (position == Config1.SONG_NUMBER)
                        player.playPause();
                    else
                        player.playSong(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Registered for NOTIFY_ALL through Config1.registerBroadcast("PlayerSongList"): a download
     * changed, so the download icons are redrawn.
     */
    public static class OfflineBroadcastPlayer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing while no player fragment exists; the redraw runs on the main thread.
            final PlayerActivity player = instance;
            if (player != null)
                runOnMain(player::refreshLists);
        }
    }
}
