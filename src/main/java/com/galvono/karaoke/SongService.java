/*
 * Plays the entry of PlayerActivity.songsList at Config1.SONG_NUMBER as a started background
 * service, on either a shared ExoPlayer or a shared MediaPlayer held in Config1, chosen by
 * AppConfig.IS_EXO_PLAYER_ENABLED. Each start command sets the current song, builds the foreground
 * notification on a worker thread and calls playSong, then installs two handlers in Config1 that
 * other code messages to change song or to toggle play and pause. A java.util.Timer posts to the
 * handler once a second to refresh the player screen's labels, progress bars and loading spinner,
 * and to end preview plays. When a song ends, or a preview runs out, listening time goes through
 * getStatsOfPlaySong and playback moves on via PlayerActivity.playNextSongAfterFinish. Most of the
 * state it reads and writes is static in Config1 and PlayerActivity, so the order in which the
 * last_* and duration fields are written matters to what gets reported.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvono.karaoke.exoactivity.exoplayer.EventLogger;
import com.galvono.karaoke.exoactivity.exoplayer.ExoUtility;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The audio focus, buffering and video renderer callbacks are implemented with empty bodies. The
 * real playback state lives in static fields of Config1 and PlayerActivity, plus the instance
 * fields below.
 */
public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, VideoRendererEventListener {

    public String LOG_CLASS = "SongService";
    public static Context mContext;
    /**
     * The same id goes to startForeground and to notify, so each rebuild replaces the one player
     * notification instead of adding another.
     */
    public int NOTIFICATION_ID = 1111;
    public NotificationManager mNotificationManager;
    public RemoteControlClient remoteControlClient;
    public AudioManager audioManager;
    /**
     * These action strings are put on the notification buttons by setListeners and matched by the
     * IntentFilter registered in onCreate. Both places must use identical values or button taps
     * never reach the receiver.
     */
    public static final String NOTIFY_PREVIOUS = "com.sydetix.previous";
    public static final String NOTIFY_DELETE = "com.sydetix.delete";
    public static final String NOTIFY_PLAY = "com.sydetix.play";
    public static final String NOTIFY_PAUSE = "com.sydetix.pause";
    public static final String NOTIFY_NEXT = "com.sydetix.next";
    /**
     * Used by the notification builder and by the channel that newNotification creates on API 26
     * and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "notify_003";
    /**
     * Created again in each onCreate and cancelled in onDestroy. A cancelled java.util.Timer
     * cannot take new tasks, so it cannot be carried over between service instances.
     */
    public static Timer timer;
    /**
     * Set true when the player reports ready, ended or buffering end. Set false in onCreate and
     * when buffering starts. playSong reads it to decide whether to schedule the tick, and the
     * handler reads it to choose between its two update paths.
     */
    public static boolean isTimerRunning = false;
    /**
     * The initial instance is only ever cancelled. playSong replaces it with a fresh MainTask each
     * time it schedules, because a TimerTask cannot be scheduled a second time.
     */
    public MainTask mainTask = new MainTask();
    /**
     * Both flags are filled in onCreate from Config1. They gate the lock screen client and the
     * expanded notification layout everywhere else in the class.
     */
    public static boolean currentVersionSupportLockScreenControls = false;
    public static boolean currentVersionSupportBigNotification = false;
    public String channelName = "SongService";
    /**
     * Holds the artwork last sent to the lock screen: the cover art, or the launcher icon when
     * none could be loaded.
     */
    public Bitmap mDummyAlbumArt;
    /**
     * Registered at runtime only on API 26 and later, in onCreate, and unregistered and cleared in
     * onDestroy.
     */
    public NotificationBroadcast notificationReceiver;
    public ComponentName remoteComponentName;

    /**
     * The elapsed-time label shown on the previous tick. If a new tick produces the same label,
     * the handler treats playback as not advancing.
     */
    public String old = "";
    /**
     * The position in milliseconds from the previous tick that ran the quality popup counter. The
     * counter only advances when the position differs from it.
     */
    public int oldValue = 0;
    /**
     * This field and the four after it are built in onCreate only in ExoPlayer mode. They feed the
     * player builder and ExoUtility.preparePlayer.
     */
    public DataSource.Factory mediaDataSourceFactory;
    public DefaultTrackSelector trackSelector;
    public DefaultLoadControl loadControl;
    public AdaptiveTrackSelection.Factory videoTrackSelectionFactory;
    public EventLogger eventLogger;
    /**
     * Created and added to the shared ExoPlayer only once. The null check keeps every song change
     * from stacking another listener on the same player.
     */
    public Player.EventListener eventListener;
    /**
     * Counts live radio listening time upward. At most one exists: it is created on STATE_READY
     * when null, and cleared before each new song and in onDestroy.
     */
    private CountDownTimer liveRadioCountDown;

    /**
     * Clearing the field as well as cancelling it lets the next live radio STATE_READY start a new
     * count from zero.
     */
    private void cancelLiveRadioCountDown() {
        if (liveRadioCountDown != null) {
            liveRadioCountDown.cancel();
            liveRadioCountDown = null;
        }
    }

    /**
     * Sets up old-style lock screen controls. The media button receiver and the
     * RemoteControlClient are registered with AudioManager only on the first call; the transport
     * flags are applied on every call. Any exception is printed and swallowed.
     */
    @SuppressLint("NewApi")
    private void RegisterRemoteClient() {
        // ComponentName takes a context and a class name; the class name here is whatever
        // NotificationBroadcast.ComponentName() returns.
        remoteComponentName = new ComponentName(SongService.this, new NotificationBroadcast().ComponentName());
        try {
            // A client that already exists is reused, so calling this again does not register a
            // second receiver or client.
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                // Hardware and lock screen media buttons are delivered as this ACTION_MEDIA_BUTTON
                // broadcast aimed at the same component.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            // Lists the six buttons the lock screen offers: play, pause, play/pause toggle, stop,
            // previous and next.
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                    | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                    | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until RegisterRemoteClient has created a client. It fills album, artist and
     * title for the current SONG_NUMBER and sends artwork from getCoverArt. That call may download
     * over the network, which is why afterPrepareaudioSet runs this on a worker thread.
     */
    @SuppressLint("NewApi")
    private void UpdateMetadata() {
        if (remoteControlClient == null)
            return;

        // Passing true to editMetadata clears the previous song's fields, so nothing from it stays
        // on the lock screen.
        RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("albumtitle"));
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist"));
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"));
        mDummyAlbumArt = getCoverArt();
        // The launcher icon is the fallback when there is no local file and no artwork could be
        // downloaded.
        if (mDummyAlbumArt == null)
            mDummyAlbumArt = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
        metadataEditor.apply();
        // Requests music-stream focus with this service as listener. onAudioFocusChange is empty,
        // so focus loss is not acted on in this class.
        audioManager.requestAudioFocus(SongService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Called right after the URL is handed to the player, before preparation finishes. It marks
     * playback unpaused and refreshes the lock screen off the main thread. It then snapshots the
     * current song into the Config1.last_* fields that the next getStatsOfPlaySong call reports,
     * and restarts the elapsed-seconds count.
     */
    private void afterPrepareaudioSet() {
        Config1.SONG_PAUSED = false;
        new Thread(new Runnable() {
            public void run() {
                // Lock screen work runs on its own thread because UpdateMetadata may fetch artwork
                // over HTTP.
                if (currentVersionSupportLockScreenControls) {
                    if (remoteControlClient == null) {
                        RegisterRemoteClient();
                    }
                    UpdateMetadata();
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                }
            }
        }).start();

        // These copies must happen after playSong has reported the previous song, because
        // getStatsOfPlaySong reads the last_* fields. Overwriting them first would credit the old
        // listening time to the new song.
        Config1.last_played_rcode = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
        Config1.last_sourceId = Config1.sourceId;
        Config1.last_sourceType = Config1.sourceType;
        Config1.last_played_song = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
        Config1.last_Played_ArtistName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist");
        Config1.isLastOfflineSongPlay = Config1.isCurrentOfflineSongPlay;

        // The tick handler adds position in seconds into song_duration from here on. Zero keeps
        // the guards in playSong and onSongComplete from reporting this song before it has played.
        Config1.song_duration = 0L;
        Log.e("Play Start", Config1.last_played_song + "----" + Config1.song_duration + " -- " + Config1.last_Played_ArtistName);
    }

    /**
     * Runs on worker threads started by onStartCommand and by both handlers, and does nothing when
     * songsList is empty. From API 16 it builds a custom-layout foreground notification; below
     * that, or if anything in that path throws, it posts a plain notification instead.
     */
    @SuppressLint("NewApi")
    private void newNotification() {

        if (PlayerActivity.songsList.size() > 0) {
            String songName = "";
            String albumName = "";
            try {
                songName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
                albumName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("albumtitle");
            } catch (IndexOutOfBoundsException e) {
                songName = getResources().getString(R.string.song);
                albumName = getResources().getString(R.string.album);
            }
            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification_player);
                    RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
                    // This content intent names no component. Taps on the layout background open
                    // SplashActivity through the PendingIntent that setListeners attaches.
                    Intent notificationIntent = new Intent();
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(),
                            0, notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    // The builder only records the channel id. The channel itself is created
                    // further down, before startForeground and notify, which on API 26 and later
                    // must find it already existing.
                    Notification notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_top)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setContentTitle(songName)
                            .build();

                    // Both layouts get the same button intents, so the collapsed and expanded
                    // views behave alike.
                    setListeners(simpleContentView);
                    setListeners(expandedView);
                    notification.contentView = simpleContentView;
                    // bigContentView is only set when supported. Every later write to it checks
                    // the same flag, so none touches a null field.
                    if (currentVersionSupportBigNotification) {
                        notification.bigContentView = expandedView;
                    }
                    // A failure while loading or setting artwork is only printed; the notification
                    // is still posted without the image.
                    try {
                        Bitmap albumArt = getCoverArt();
                        if (albumArt != null) {
                            notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt,
                                    albumArt);
                            if (currentVersionSupportBigNotification) {
                                notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt,
                                        albumArt);
                            }
                        } else {
                            notification.contentView.setImageViewResource(R.id.imageViewAlbumArt,
                                    R.drawable.ic_launcher);
                            if (currentVersionSupportBigNotification) {
                                notification.bigContentView
                                        .setImageViewResource(R.id.imageViewAlbumArt,
                                                R.drawable.ic_launcher);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Paused shows the play button, playing shows the pause button. This is why
                    // PLAY_PAUSE_HANDLER sets SONG_PAUSED before it rebuilds the notification.
                    if (Config1.SONG_PAUSED) {
                        notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                        notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                        }
                    } else {
                        notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                        notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
                        }

                    }

                    notification.contentView.setTextViewText(R.id.textSongName, songName);
                    notification.contentView.setTextViewText(R.id.textAlbumName, albumName);
                    if (currentVersionSupportBigNotification) {
                        notification.bigContentView.setTextViewText(R.id.textSongName, songName);
                        notification.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
                    }

                    // IMPORTANCE_LOW together with a null sound keeps the frequent rebuilds, on
                    // every play, pause and song change, silent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                        mChannel.setSound(null, null);

                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                    // startForeground ties the service to the notification and notify refreshes
                    // it, both under the same id.
                    startForeground(NOTIFICATION_ID, notification);
                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                } else {
                    // Path for API levels below 16. setLatestEventInfo is found and called by
                    // reflection, so this compiles against SDKs that no longer include the method;
                    // if the lookup fails, the notification is posted without text.
                    Notification status = new Notification(R.drawable.notification_top, albumName,
                            System.currentTimeMillis());
                    status.icon = R.drawable.notification_top;

                    Intent nIntent = new Intent(this, SplashActivity.class);
                    PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                            nIntent, 0);

                    Method m;
                    try {
                        m = status.getClass().getMethod("setLatestEventInfo",
                                Context.class, CharSequence.class,
                                CharSequence.class, PendingIntent.class);
                        m.invoke(status, SongService.this, songName, albumName,
                                pIntent);
                    } catch (Exception e) {
                    }
                    startForeground(NOTIFICATION_ID, status);
                }

            } catch (Exception e) {

                // Reached when anything in the custom-layout path throws. The same plain
                // notification is posted, so the service still runs in the foreground.
                Notification status = new Notification(R.drawable.notification_top, albumName,
                        System.currentTimeMillis());
                status.icon = R.drawable.notification_top;

                Intent nIntent = new Intent(this, SplashActivity.class);
                PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                        nIntent, 0);

                Method m;
                try {
                    m = status.getClass().getMethod("setLatestEventInfo",
                            Context.class, CharSequence.class,
                            CharSequence.class, PendingIntent.class);
                    m.invoke(status, SongService.this, songName, albumName,
                            pIntent);
                } catch (Exception ee) {
                }
                startForeground(NOTIFICATION_ID, status);
            }
        }
    }

    /**
     * Called by the ExoPlayer STATE_ENDED branch and the MediaPlayer completion listener. First it
     * persists the play counter for non-subscribers, then it reports the finished play if a valid
     * count exists, and last it asks PlayerActivity to start the next song.
     */
    private void onSongComplete() {
        if (Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive() && Config1.playCounter >= 0) {
            Config1.count_minus = true;
            SharedPreferences pref = getSharedPreferences("Setting", 0);
            // commit writes synchronously, so the stored counter is current before the next song
            // starts.
            pref.edit().putInt("playCounter", Config1.playCounter).commit();

            // The current Config1 values serve as defaults, so they stay unchanged when the keys
            // are missing from "Setting".
            Config1.popUpMsg = pref.getString("popUpMsg", Config1.popUpMsg);
            Config1.popUpAction = pref.getString("popUpAction", Config1.popUpAction);
        }

        // The same bound check appears in playSong and in the handler's preview branch. Zeroing
        // both values afterwards stops playSong from reporting this play a second time when the
        // next song starts.
        if (Config1.song_duration > 0L && Config1.song_duration < 1296468L) {
            if (Config1.last_played_song_duration != 0)
                getStatsOfPlaySong();
            Config1.last_played_song_duration = 0L;
            Config1.song_duration = 0L;
        }

        PlayerActivity.playNextSongAfterFinish(getApplicationContext());
    }

    /**
     * Does nothing unless a network connection exists or Config1.is_nonetwork_offline is set; in
     * that case the song is marked paused instead. Otherwise it shows the spinner, reports the
     * previous play, resolves the URL and prepares the active player. It then schedules the
     * once-a-second tick when the condition at its end holds. A null or empty URL skips the player
     * and the tick.
     */
    @SuppressLint("NewApi")
    private void playSong() {
        // Cleared here so that code reading the flag sees a regular song from this point on.
        Config1.isAudioAdPlaying = false;
        if (Network.HaveNetworkConnection(getApplicationContext())
                || Config1.is_nonetwork_offline) {
            try {
                // The spinner stays up and the play buttons stay hidden until a loading callback
                // or a tick whose elapsed label changes hides it again.
                if (PlayerActivity.progressBar_activity != null) {
                    PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                    PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                }
                if (PlayerActivity.progressBar_activity_mini != null) {
                    PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                    PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                }

                // Reports the previous song before afterPrepareaudioSet overwrites the last_*
                // fields. song_duration is reset later, in afterPrepareaudioSet.
                if (Config1.song_duration > 0L && Config1.song_duration < 1296468L) {
                    getStatsOfPlaySong();
                    Config1.last_played_song_duration = 0L;
                }

                PlayerActivity pa = new PlayerActivity();
                String url = pa.getSongUrl(Config1.SONG_NUMBER, getApplicationContext(), Config1.isLiveRadio);
                if (url != null && url.length() > 0) {

                    // The tracker label is built from rcode, title and artist of the new song,
                    // separated by " -- ", with value 0.
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Start",
                            PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + " -- " +
                                    PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title") + " -- " +
                                    PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist"),
                            0L);

                    // Radio and live radio both send "Play Radio Start", so a live radio item
                    // flagged as radio sends it twice. The episode branch reports "Play Episodes
                    // Done" for the item still held in the last_* fields.
                    if (Config1.isRadio) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Radio Start",
                                PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + " -- " + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"),
                                0L);
                    }
                    if (Config1.isLiveRadio) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Radio Start",
                                PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + " -- " + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"),
                                0L);
                    } else if (Config1.isEpisodes) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Episode", "Play Episodes Done",
                                Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                                Config1.song_duration);
                    }

                    if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                        if (Config1.exoPlayer != null) {
                            // Stops any live radio count from the previous item, so elapsed time
                            // for a new stream starts from zero.
                            cancelLiveRadioCountDown();
                            // stop(true) resets the player's position and media before the new URL
                            // is prepared. playWhenReady makes it start on its own once ready.
                            Config1.exoPlayer.stop(true);
                            Config1.exoPlayer.setPlayWhenReady(true);

                            if (eventListener == null) {
                                eventListener = new Player.EventListener() {
                                    @Override
                                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                                    }

                                    @Override
                                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                                    }

                                    // Ties the spinner and play button visibility directly to
                                    // ExoPlayer's loading flag on both player screens.
                                    @Override
                                    public void onLoadingChanged(boolean isLoading) {
                                        if (PlayerActivity.progressBar_activity != null) {
                                            PlayerActivity.progressBar_activity.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
                                            PlayerActivity.btnPlay1.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                                        }
                                        if (PlayerActivity.progressBar_activity_mini != null) {
                                            PlayerActivity.progressBar_activity_mini.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
                                            PlayerActivity.btnPlay.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                                        }
                                    }

                                    // The four ExoPlayer states are handled as follows: buffering
                                    // shows the spinner, ready captures the length and starts the
                                    // live radio count, ended hands over to onSongComplete, and
                                    // idle reports or refreshes the duration.
                                    @Override
                                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                        if (playbackState == Player.STATE_BUFFERING) {
                                            Log.e("ExoLogs:", "STATE_BUFFERING");
                                            // Cleared while buffering and set again once ready
                                            // (as MediaPlayer's BUFFERING_END does) or ended. The
                                            // timer condition in playSong and the handler's first
                                            // branch both read this flag.
                                            isTimerRunning = false;
                                            if (PlayerActivity.progressBar_activity != null) {
                                                PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                                                PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                                            }
                                            if (PlayerActivity.progressBar_activity_mini != null) {
                                                PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                                                PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                                            }

                                        } else if (playbackState == Player.STATE_READY) {
                                            Log.e("ExoLogs:", "STATE_READY");
                                            isTimerRunning = true;

                                            if (Config1.mediaPlayer != null) {
                                                // Converts milliseconds to whole seconds as a long.
                                                // For example, 215,480 ms gives 215. The ExoPlayer
                                                // read below overwrites this one whenever that
                                                // player exists.
                                                Config1.last_played_song_duration = Long.parseLong("" + Config1.mediaPlayer.getDuration() / 1000);
                                            }
                                            if (Config1.exoPlayer != null) {
                                                Config1.last_played_song_duration = Long.parseLong("" + Config1.exoPlayer.getDuration() / 1000);
                                            }

                                            if (Config1.isLiveRadio && liveRadioCountDown == null) {
                                                // live radio has no fixed length, so elapsed time is counted over one day
                                                liveRadioCountDown = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                                                    public void onTick(long millisUntilFinished) {
                                                        // Worked example: after 90 seconds
                                                        // millisUntilFinished is 86,310,000, so (86,400,000
                                                        // − 86,310,000) / 1000 = 90 seconds.
                                                        Config1.last_played_song_duration = (TimeUnit.DAYS.toMillis(1) - millisUntilFinished) / 1000;
                                                        Log.d("last_played_duration", Config1.last_played_song_duration + "");
                                                    }

                                                    public void onFinish() {
                                                    }
                                                }.start();
                                            }

                                        } else if (playbackState == Player.STATE_ENDED) {
                                            // Hides the spinner and re-arms playWhenReady for the
                                            // next source, then lets onSongComplete report this
                                            // play and advance.
                                            isTimerRunning = true;
                                            if (PlayerActivity.progressBar_activity != null) {
                                                PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                                PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                                            }
                                            if (PlayerActivity.progressBar_activity_mini != null) {
                                                PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                                PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                                            }
                                            Config1.exoPlayer.setPlayWhenReady(true);
                                            Log.e("ExoLogs:", "STATE_ENDED");
                                            onSongComplete();
                                        } else {
                                            Log.e("ExoLogs:", "STATE_IDLE");
                                            if (Config1.isLiveRadio) {
                                                // Setting a count larger than any captured length
                                                // sends getStatsOfPlaySong into its second branch.
                                                // That branch reports last_played_song_duration:
                                                // with 90 seconds counted, 86,400,000 > 90, so 90 is
                                                // reported.
                                                Config1.song_duration = 24 * 60 * 60 * 1000;
                                                getStatsOfPlaySong();
                                            } else {
                                                if (Config1.exoPlayer != null)
                                                    Config1.last_played_song_duration = Long.parseLong("" + Config1.exoPlayer.getDuration() / 1000);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onRepeatModeChanged(int repeatMode) {

                                    }

                                    @Override
                                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                                    }

                                    @Override
                                    public void onPlayerError(ExoPlaybackException error) {

                                    }

                                    @Override
                                    public void onPositionDiscontinuity(int reason) {

                                    }

                                    @Override
                                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                                    }

                                    @Override
                                    public void onSeekProcessed() {

                                    }
                                };
                                // Attached once to the shared player and kept for later songs. The
                                // callbacks read only static state, so they still apply after a
                                // song change.
                                Config1.exoPlayer.addListener(eventListener);
                            }
                            // The extension hint is ".bts" when the URL contains that text, and an
                            // empty string otherwise. The new Handler is bound to the current
                            // thread's looper.
                            ExoUtility.preparePlayer(SongService.this, Config1.exoPlayer, url, !url.contains(".bts") ? "" : ".bts",
                                    mediaDataSourceFactory, ExoUtility.BANDWIDTH_METER, new Handler(), eventLogger);

                            // Runs as soon as preparation has been requested, without waiting for
                            // STATE_READY.
                            afterPrepareaudioSet();
                        }

                    } else {
                        // reset returns the MediaPlayer to idle so setDataSource accepts a new
                        // URL. setDataSource can throw the IOException caught at the end of this
                        // method, and prepareAsync returns at once.
                        if (Config1.mediaPlayer != null) {
                            Config1.mediaPlayer.reset();
                            Config1.mediaPlayer.setDataSource(url);
                            Config1.mediaPlayer.prepareAsync();
                            // Once prepared, playback starts and the length in seconds is captured
                            // for getStatsOfPlaySong, for example 183,000 ms gives 183.
                            Config1.mediaPlayer.setOnPreparedListener(mp -> {
                                if (Config1.mediaPlayer != null) {
                                    Config1.mediaPlayer.start();
                                    Config1.last_played_song_duration = Long.parseLong("" + Config1.mediaPlayer.getDuration() / 1000);
                                }
                            });

                            // MediaPlayer's buffering start and end events drive the spinner and
                            // isTimerRunning, the same way the ExoPlayer buffering and ready
                            // states do.
                            Config1.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                        isTimerRunning = false;
                                        if (PlayerActivity.progressBar_activity != null) {
                                            PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                                            PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                                        }
                                        if (PlayerActivity.progressBar_activity_mini != null) {
                                            PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                                            PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        isTimerRunning = true;
                                        if (PlayerActivity.progressBar_activity != null) {
                                            PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                            PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                                        }
                                        if (PlayerActivity.progressBar_activity_mini != null) {
                                            PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                            PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return false;
                                }
                            });

                            afterPrepareaudioSet();
                        }
                    }

                    // Since && binds tighter than ||, this reads ((!isTimerRunning || isAbr) &&
                    // isNotNullMediaPlayer) || isLiveRadio || isEpisodes. So live radio and
                    // episodes always schedule; a normal song schedules only if a player exists
                    // and the flag is false or ABR is on.
                    if ((!isTimerRunning || Config1.isAbr) && Config1.isNotNullMediaPlayer() || Config1.isLiveRadio || Config1.isEpisodes) {
                        // Cancelling first keeps a single tick per second. A new MainTask is
                        // needed because a cancelled TimerTask cannot be scheduled again. The
                        // first tick runs immediately, then one every 1000 ms.
                        mainTask.cancel();
                        mainTask = new MainTask();
                        timer.scheduleAtFixedRate(mainTask, 0, 1000);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without a network the song counts as paused, and the button update is attempted with
            // any error ignored.
            Config1.SONG_PAUSED = true;
            try {
                PlayerActivity.changePlayPauseButton();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only started through startService; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Blocking HTTP GET that decodes the body into a Bitmap, so callers must be off the main
     * thread. Any exception, including a malformed or null URL, returns null. The stream is closed
     * and the connection dropped in every case.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            // decodeStream also returns null when the body is not an image, so callers handle null
            // either way.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Looks first for a local file named after the song's rcode in the app's files directory, for
     * example rcode "K42" gives files/K42.jpg. It then falls back to downloading the "image" URL
     * when online. If neither works it returns null, and callers substitute the launcher icon.
     */
    public Bitmap getCoverArt() {
        Bitmap myBitmap = null;
        String albumimagepath = getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + ".jpg";
        File file = new File(albumimagepath);
        if (file.exists()) {
            myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            if (Network.HaveNetworkConnection(getApplicationContext())) {
                myBitmap = getBitmapFromURL(PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("image"));
            } else {
                Log.v("Network conn problem", "Network conn problem ");
            }
        }
        return myBitmap;
    }

    /**
     * Reports the previous play using two values in seconds: song_duration, the time counted by
     * the ticks, and last_played_song_duration, the length captured when the player was ready. If
     * counted ≤ length, the counted time is reported. Otherwise, if the length is positive, the
     * length is reported, capping the count. Example: counted 95 of 210 reports 95; counted 250 of
     * 200 reports 200; any positive count with length 0 reports nothing.
     */
    public void getStatsOfPlaySong() {
        if (Config1.song_duration <= Config1.last_played_song_duration) {
            // This offline flag was copied in afterPrepareaudioSet for the song being reported,
            // not for the one now starting.
            if (Config1.isLastOfflineSongPlay) {
                if (Config1.isOffline) {
                    // While offline, counted and total seconds are stored locally as strings
                    // instead of being sent.
                    Config1.insertOfflineStatsData(getApplicationContext(), Config1.last_played_rcode, "" + Config1.song_duration, "" + Config1.last_played_song_duration);
                } else {
                    // In this branch a radio item is not told apart, so it keeps sourceType
                    // "song".
                    String sourceType = "song";
                    if (Config1.isLiveRadio) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Live Radio Done",
                                Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " +
                                        Config1.last_Played_ArtistName,
                                Config1.song_duration);
                        sourceType = "liveradio";
                    } else if (Config1.isEpisodes) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Episode", "Play Episodes Done",
                                Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                                Config1.song_duration);
                        sourceType = "episode";
                    }
                    // Sends a "play_done" event with the counted seconds, the song's rcode,
                    // Config1.last_song_played_url and the source type.
                    Config1.OnlineStreamingTracking(getApplicationContext(), Config1.song_duration + "",
                            "play_done", Config1.last_played_rcode, Config1.last_song_played_url, sourceType);
                }
            } else {
                // Only non-subscribers on a counter with a positive count use up a play.
                if (Config1.IsSubscriptionAvailable && (!UserStatus.isSubscriptionActive())
                        && Config1.playCounter >= 0 && Config1.song_duration > 0) {
                    Config1.updatePlayCounter(SongService.this);
                }

                TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Done",
                        Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                        Config1.song_duration);
                String sourceType = "song";
                // Radio plays get an extra tracker event but keep sourceType "song".
                if (Config1.isRadio) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Radio Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.song_duration);
                }

                // These are separate ifs, so an item flagged both live radio and episode ends with
                // sourceType "episode", the later assignment.
                if (Config1.isLiveRadio) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Live Radio Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.song_duration);
                    sourceType = "liveradio";
                }
                if (Config1.isEpisodes) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Episode", "Play Episodes Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.song_duration);
                    sourceType = "episode";
                }
                Config1.OnlineStreamingTracking(getApplicationContext(), Config1.song_duration + "",
                        "play_done", Config1.last_played_rcode, Config1.last_song_played_url, sourceType);
            }
        } else if (Config1.last_played_song_duration > 0) {
            if (Config1.isLastOfflineSongPlay) {
                if (Config1.isOffline) {
                    // Both the played and the total value are the captured length here, because
                    // the count exceeded it.
                    Config1.insertOfflineStatsData(getApplicationContext(), Config1.last_played_rcode, "" + Config1.last_played_song_duration, "" + Config1.last_played_song_duration);
                } else {
                    String sourceType = "song";
                    if (Config1.isLiveRadio) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Live Radio Done",
                                Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " +
                                        Config1.last_Played_ArtistName,
                                Config1.song_duration);
                        sourceType = "liveradio";
                    }
                    if (Config1.isEpisodes) {
                        TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Episode", "Play Episodes Done",
                                Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                                Config1.song_duration);
                        sourceType = "episode";
                    }
                    // Reports the captured length rather than the larger count.
                    Config1.OnlineStreamingTracking(getApplicationContext(), Config1.last_played_song_duration + "",
                            "play_done", Config1.last_played_rcode, Config1.last_song_played_url, sourceType);
                }
            } else {
                if (Config1.IsSubscriptionAvailable && (!UserStatus.isSubscriptionActive())
                        && Config1.playCounter >= 0 && Config1.song_duration > 0) {
                    Config1.updatePlayCounter(SongService.this);
                }

                // The tracker value in this branch is the captured length, not the counted
                // seconds.
                TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Done",
                        Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                        Config1.last_played_song_duration);
                String sourceType = "song";

                if (Config1.isRadio) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Radio Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.last_played_song_duration);
                }
                if (Config1.isLiveRadio) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Play Live Radio Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.song_duration);
                    sourceType = "liveradio";
                }
                if (Config1.isEpisodes) {
                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Episode", "Play Episodes Done",
                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                            Config1.song_duration);
                    sourceType = "episode";
                }
                // Sends the capped length with the same "play_done" event as the first branch.
                Config1.OnlineStreamingTracking(getApplicationContext(), Config1.last_played_song_duration + "",
                        "play_done", Config1.last_played_rcode, Config1.last_song_played_url, sourceType);
            }
        }
    }

    /**
     * Formats the current time as four-digit year, two-digit month and two-digit day, with no
     * separators.
     */
    public String getTodayDate() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    /**
     * On API 26 and later, implicit broadcasts such as these action strings are not delivered to
     * manifest-declared receivers, so the receiver is registered here at runtime. The rest sets up
     * the audio manager, the tick timer, the MediaPlayer and, in ExoPlayer mode, the ExoPlayer
     * pipeline.
     */
    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A receiver that already exists is unregistered before being registered again below,
            // so the same instance is never registered twice.
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationBroadcast();
            } else {
                unregisterReceiver(notificationReceiver);
            }

            try {
                // The filter's first action is the receiver's class name. The five notification
                // actions and ACTION_MEDIA_BUTTON are added to it, and a registration failure is
                // ignored.
                IntentFilter tempFilter = new IntentFilter(NotificationBroadcast.class.getName());
                tempFilter.addAction(NOTIFY_DELETE);
                tempFilter.addAction(NOTIFY_PAUSE);
                tempFilter.addAction(NOTIFY_NEXT);
                tempFilter.addAction(NOTIFY_PLAY);
                tempFilter.addAction(NOTIFY_PREVIOUS);
                tempFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
                registerReceiver(notificationReceiver, tempFilter);
            } catch (Exception e) {

            }
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        currentVersionSupportBigNotification = Config1.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = Config1.currentVersionSupportLockScreenControls();
        // Each service instance starts with a fresh timer and with the flag cleared, so the first
        // playSong can schedule the tick.
        timer = new Timer();
        isTimerRunning = false;

        // Created in both modes. In ExoPlayer mode onDestroy still releases it, through its final
        // MediaPlayer check.
        Config1.mediaPlayer = new MediaPlayer();

        if (AppConfig.IS_EXO_PLAYER_ENABLED) {
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            loadControl = new DefaultLoadControl();
            eventLogger = new EventLogger(trackSelector);
            // A player left in Config1 by an earlier instance is reset with stop(true) and reused
            // instead of built again.
            if (Config1.exoPlayer == null) {
                Config1.exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(ExoUtility.BANDWIDTH_METER).build();
            } else {
                Config1.exoPlayer.stop(true);
            }
            mediaDataSourceFactory = ExoUtility.buildDataSourceFactory(this, true, ExoUtility.BANDWIDTH_METER);
            // Makes every prepared source start playing as soon as it is ready.
            Config1.exoPlayer.setPlayWhenReady(true);
            // The video callbacks this service implements are all empty.
            // (ExoPlayer 2.14 has no setVideoDebugListener, so they are no longer attached.)
        } else {
            Config1.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // In MediaPlayer mode the end of a song goes straight to onSongComplete, which reports
            // the play and advances.
            Config1.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onSongComplete();
                }
            });

            Config1.mediaPlayer.setOnBufferingUpdateListener(SongService.this);
        }
        // The superclass call comes last, after all state has been set up.
        super.onCreate();
    }

    /**
     * Tears down in dependency order: stop the timer, drop queued ticks and the live count,
     * release the active player and clear its Config1 reference so other code sees none, then
     * release any remaining MediaPlayer and unregister the receiver.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Messages MainTask already queued would otherwise still run on the main thread after
        // destruction.
        handler.removeMessages(0);
        cancelLiveRadioCountDown();
        if (AppConfig.IS_EXO_PLAYER_ENABLED) {
            if (Config1.exoPlayer != null) {
                Config1.exoPlayer.stop();
                Config1.exoPlayer.release();
                Config1.exoPlayer = null;
            }
        } else {
            if (Config1.mediaPlayer != null) {
                Config1.mediaPlayer.stop();
                Config1.mediaPlayer.release();
                Config1.mediaPlayer = null;
            }
        }
        if (Config1.mediaPlayer != null) {
            Config1.mediaPlayer.release();
            Config1.mediaPlayer = null;
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every startService call, so playSong and both Handler
     * constructors run there and the handlers deliver on the main looper. The intent is not read,
     * which suits START_STICKY: when the system recreates the service it passes a null intent.
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The current song is set before the notification thread starts and before playSong,
            // since both read the song at Config1.SONG_NUMBER.
            PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, getApplicationContext());
            new Thread(new Runnable() {
                public void run() {
                    newNotification();
                }
            }).start();

            playSong();

            // Replaces any earlier handler. Any message repeats the start sequence for the current
            // SONG_NUMBER, so senders update SONG_NUMBER first; the message contents are ignored.
            Config1.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, getApplicationContext());
                        new Thread(new Runnable() {
                            public void run() {
                                newNotification();
                            }
                        }).start();

                        playSong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // msg.obj must be a String: "1" resumes, "0" pauses, and anything else is only logged.
            // Messages are ignored while PlayerActivity.btnPlay is null or disabled, or while the
            // active player is null. For example, obtainMessage(0, "0") pauses playback.
            Config1.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (PlayerActivity.btnPlay != null && PlayerActivity.btnPlay.isEnabled()) {
                        String tag = (String) msg.obj;
                        if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                            if (Config1.exoPlayer == null) return false;
                        } else {
                            if (Config1.mediaPlayer == null) return false;
                        }
                        // The paused flag is set first so that changePlayPauseButton and the
                        // rebuilt notification both show the pause button. The tracker event is
                        // sent off the main thread with value -1.
                        if (tag.equalsIgnoreCase("1")) {
                            Config1.SONG_PAUSED = false;
                            try {
                                // Changing button image to pause button
                                PlayerActivity.changePlayPauseButton();
                            } catch (Exception e) {
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    newNotification();
                                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Resume",
                                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " +
                                                    Config1.last_Played_ArtistName, -1L);
                                }
                            }).start();
                            if (currentVersionSupportLockScreenControls) {
                                if (remoteControlClient == null) {
                                    RegisterRemoteClient();
                                }
                                remoteControlClient
                                        .setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                            }

                            // Resuming an ExoPlayer means setting playWhenReady again; the
                            // MediaPlayer continues from its paused position when start is called.
                            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                                Config1.exoPlayer.setPlayWhenReady(true);
                            } else
                                Config1.mediaPlayer.start();

                        } else if (tag.equalsIgnoreCase("0")) {
                            // Mirror of the resume branch: flag, button and notification first,
                            // then the lock screen state, then the player.
                            Config1.SONG_PAUSED = true;
                            // Changing button image to play button
                            try {
                                PlayerActivity.changePlayPauseButton();
                            } catch (Exception e) {
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    newNotification();
                                    TrackerData.GATracker(getApplicationContext(), Config1.ayc_prifix + "Play Song", "Pause",
                                            Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName,
                                            -1L);
                                }
                            }).start();
                            if (currentVersionSupportLockScreenControls) {
                                if (remoteControlClient == null) {
                                    RegisterRemoteClient();
                                }
                                remoteControlClient
                                        .setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            }

                            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                                // Setting playWhenReady false pauses the ExoPlayer while keeping
                                // its position and buffer.
                                Config1.exoPlayer.setPlayWhenReady(false);
                            } else
                                Config1.mediaPlayer.pause();
                        }
                        Log.d("TAG", "TAG Pressed: " + tag);
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the system to recreate the service after it is killed; the start command then runs
        // again with a null intent.
        return START_STICKY;
    }

    /**
     * Wires one RemoteViews layout. Each button fires a broadcast with its own action, and the
     * background opens SplashActivity. All use request code 0, but the differing actions keep the
     * PendingIntents distinct, and FLAG_UPDATE_CURRENT refreshes an existing one instead of
     * creating another.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);

        // The extras isPlayerNotificationClick=true and DO="cover" tell SplashActivity the launch
        // came from the player notification.
        Intent showswipeIntent = new Intent(getApplicationContext(), SplashActivity.class);
        showswipeIntent.putExtra("isPlayerNotificationClick", true);
        showswipeIntent.putExtra("DO", "cover");

        view.setOnClickPendingIntent(R.id.btnPrevious,
                PendingIntent.getBroadcast(getApplicationContext(), 0, previous,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getApplicationContext(), 0, delete,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPause,
                PendingIntent.getBroadcast(getApplicationContext(), 0, pause,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnNext,
                PendingIntent.getBroadcast(getApplicationContext(), 0, next,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPlay,
                PendingIntent.getBroadcast(getApplicationContext(), 0, play,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.layout_background,
                PendingIntent.getActivity(getApplicationContext(), 0, showswipeIntent, 0));
    }

    /**
     * Focus changes are ignored, so another app taking audio focus does not pause playback here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Registered in MediaPlayer mode, but the buffered percentage is not used.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    /**
     * One instance at a time drives the once-a-second progress tick; playSong replaces it when it
     * schedules the tick again.
     */
    public class MainTask extends TimerTask {
        /**
         * Private, so only SongService can create tasks, which keeps scheduling under playSong's
         * control.
         */
        private MainTask() {
        }

        @Override
        public void run() {
            // run on main thread
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, the
     * main thread, so each tick runs there and can touch views. A tick follows the light path
     * while the flags allow it, and otherwise the full path. The full path computes progress, ends
     * preview plays and forwards position data to Config1.PROGRESSBAR_HANDLER.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Integer[] params;
            try {
                // steady playback: only the elapsed time label and the loading indicator are refreshed
                if (!isTimerRunning && !Config1.isAbr && !Config1.isDownloadingFile && !Config1.isEpisodes) {
                    // Before playback has a positive position nothing is updated and the previous
                    // label is kept.
                    if (Config1.getMediaPlayerCurrentPosition() > 0) {
                        String currentDuration1 = PlayerActivity.utils.milliSecondsToTimer(Config1.getMediaPlayerCurrentPosition());
                        // A label that changed since the last tick means playback is advancing, so
                        // the spinner is hidden and the elapsed labels are written, but only while
                        // the player reports playing.
                        if (!old.equalsIgnoreCase(currentDuration1)) {
                            if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                            }
                            if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                            }

                            if (Config1.isPlayingMediaPlayer()) {
                                if (PlayerActivity.songProgressBar != null) {
                                    PlayerActivity.songCurrentDurationLabel.setText(currentDuration1 + "");
                                }
                                if (PlayerActivity.songProgressBar1 != null) {
                                    PlayerActivity.songCurrentDurationLabel1.setText(currentDuration1 + "");
                                }
                            }

                        } else {
                            // The same label on two ticks while playing is treated as a stall and
                            // shows the spinner. While paused, the spinner is hidden instead.
                            if (Config1.isPlayingMediaPlayer()) {
                                if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() == View.GONE) {
                                    PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                                    PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                                }
                                if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() == View.GONE) {
                                    PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                                    PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() != View.GONE) {
                                    PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                    PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                                }
                                if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() != View.GONE) {
                                    PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                    PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        old = currentDuration1;
                    }
                    return;
                }

                // The full path needs a player plus a positive position and length; the positive
                // length also rules out division by zero in the percentage sums below.
                if (!Config1.isNotNullMediaPlayer() || Config1.getMediaPlayerCurrentPosition() <= 0
                        || Config1.getMediaPlayerDuration() <= 0) {
                    return;
                }

                PlayerActivity.btnPlay.setEnabled(true);
                int progress = 0;

                // For live radio progress stays 0, and song_duration is not advanced here.
                if (!Config1.isLiveRadio) {
                    String rcode = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
                    String downloadStatus = OfflineDownloadStatus.downloadStatusbyRcode(getApplicationContext(), rcode);
                    if (downloadStatus.equalsIgnoreCase("1")) {
                        // song_duration is the elapsed whole seconds and progress the percent of
                        // the full length: 30,000 ms of 120,000 ms gives 30 seconds and 25.
                        Config1.song_duration = (Config1.getMediaPlayerCurrentPosition()) / 1000;
                        progress = (Config1.getMediaPlayerCurrentPosition() * 100) / Config1.getMediaPlayerDuration();
                    } else if (Config1.isOfflineScreen && Config1.sourceType.equalsIgnoreCase("offline")
                            && downloadStatus.equalsIgnoreCase("1")) {
                        Config1.song_duration = (Config1.getMediaPlayerCurrentPosition()) / 1000;
                        progress = (Config1.getMediaPlayerCurrentPosition() * 100) / Config1.getMediaPlayerDuration();
                    } else if (!UserStatus.isSubscriptionActive() && Config1.songPreviewDuration > 0
                            && !Config1.sourceType.equalsIgnoreCase("offline")) {
                        // For non-subscribers with a preview, progress is measured against the
                        // preview length in seconds: 15,000 ms of a 30-second preview gives 15,000
                        // × 100 / 30,000 = 50.
                        Config1.song_duration = (Config1.getMediaPlayerCurrentPosition()) / 1000;
                        progress = (Config1.getMediaPlayerCurrentPosition() * 100) / (Config1.songPreviewDuration * 1000);
                        // At 31 counted seconds of a 30-second preview the play is reported like a
                        // completed song, the counters are zeroed, and the next song is started.
                        if (Config1.song_duration > Config1.songPreviewDuration) {
                            if (Config1.song_duration > 0L && Config1.song_duration < 1296468L) {
                                if (Config1.last_played_song_duration != 0L)
                                    getStatsOfPlaySong();
                                Config1.last_played_song_duration = 0L;
                                Config1.song_duration = 0L;
                            }
                            PlayerActivity.playNextSongAfterFinish(getApplicationContext());
                        }
                    } else {
                        Config1.song_duration = (Config1.getMediaPlayerCurrentPosition()) / 1000;
                        progress = (Config1.getMediaPlayerCurrentPosition() * 100) / Config1.getMediaPlayerDuration();
                    }
                }
                // If either bar is null, the NullPointerException catch below ends this tick
                // before any message is sent.
                PlayerActivity.songProgressBar.setProgress(progress);
                PlayerActivity.songProgressBar1.setProgress(progress);

                // Holds position in ms, length in ms and percent. The array is forwarded to
                // PROGRESSBAR_HANDLER and its first element feeds the quality popup counter.
                params = new Integer[]{Config1.getMediaPlayerCurrentPosition(), Config1.getMediaPlayerDuration(), progress};

                String currentDuration1 = PlayerActivity.utils.milliSecondsToTimer(params[0]);
                PlayerActivity.songCurrentDurationLabel.setText(currentDuration1 + "");
                PlayerActivity.songCurrentDurationLabel1.setText(currentDuration1 + "");

                String rcode = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
                String downloadStatus = OfflineDownloadStatus.downloadStatusbyRcode(getApplicationContext(), rcode);
                // The total label shows the full length, except for non-subscribers with a
                // preview, who see the preview length. This check does not exclude the offline
                // source type, unlike the progress calculation above.
                String totalDuration1 = "";
                if (downloadStatus.equalsIgnoreCase("1")) {
                    Config1.song_duration = (Config1.getMediaPlayerCurrentPosition()) / 1000;
                    totalDuration1 = PlayerActivity.utils.milliSecondsToTimer(params[1]);
                } else if (Config1.isOfflineScreen && Config1.sourceType.equalsIgnoreCase("offline")
                        && downloadStatus.equalsIgnoreCase("1")) {
                    totalDuration1 = PlayerActivity.utils.milliSecondsToTimer(params[1]);
                } else if (!UserStatus.isSubscriptionActive() && Config1.songPreviewDuration > 0) {
                    totalDuration1 = PlayerActivity.utils.milliSecondsToTimer(Config1.songPreviewDuration * 1000);
                } else {
                    totalDuration1 = PlayerActivity.utils.milliSecondsToTimer(params[1]);
                }

                if (PlayerActivity.total_duration != null)
                    PlayerActivity.total_duration.setText(totalDuration1 + "");
                if (PlayerActivity.total_duration1 != null)
                    PlayerActivity.total_duration1.setText(totalDuration1 + "");

                // ABR, live radio and episode plays get the same stall detection as the light
                // path, and here the progress bars are also set from params.
                if (Config1.isAbr || Config1.isLiveRadio || Config1.isEpisodes) {
                    if (!old.equalsIgnoreCase(currentDuration1)) {
                        if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() != View.GONE) {
                            PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                            PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                        }
                        if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() != View.GONE) {
                            PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                            PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                        }

                        if (Config1.isPlayingMediaPlayer()) {
                            if (PlayerActivity.songProgressBar != null) {
                                PlayerActivity.songCurrentDurationLabel.setText(currentDuration1 + "");
                                PlayerActivity.songProgressBar.setProgress(params[2]);
                            }
                            if (PlayerActivity.songProgressBar1 != null) {
                                PlayerActivity.songCurrentDurationLabel1.setText(currentDuration1 + "");
                                PlayerActivity.songProgressBar1.setProgress(params[2]);
                            }
                        }
                    } else {
                        if (Config1.isPlayingMediaPlayer()) {
                            if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() == View.GONE) {
                                PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                                PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                            }
                            if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() == View.GONE) {
                                PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                                PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (PlayerActivity.progressBar_activity != null && PlayerActivity.progressBar_activity.getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                            }
                            if (PlayerActivity.progressBar_activity_mini != null && PlayerActivity.progressBar_activity_mini.getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    old = currentDuration1;
                }
            } catch (ArithmeticException e) {
                Log.e("Exception", "" + e.getMessage());
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // Counts only full-path ticks on which the position moved, so paused time does not
                // count. The popup opens once, when the counter reaches time5Min; after that the
                // counter stops growing. If time5Min were 300, that would take 300 advancing
                // ticks, about five minutes.
                if (Config1.willQulatiPopupShow) {
                    if (params[0] != oldValue) {
                        if (Config1.counterOf5Min < Config1.time5Min) {
                            Config1.counterOf5Min++;
                            if (Config1.counterOf5Min == Config1.time5Min) {
                                AudioQualityPopup popup = new AudioQualityPopup();
                                popup.app_launched(getApplicationContext());
                            }
                        }
                    }
                    oldValue = params[0];
                }

                // Forwards position, length and percent as message what 0; any failure in sending
                // is ignored.
                Config1.PROGRESSBAR_HANDLER.sendMessage(Config1.PROGRESSBAR_HANDLER.obtainMessage(0, params));
            } catch (Exception e) {
            }

        }
    };

}
