package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.AudioAd;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.NotificationBroadcast;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SettingsActivity;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SongService;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.util.AppConfig;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Listening jobs (playback, queue and controls; radio, live radio; podcasts; ads; rating, quality
 * and update prompts), from the start against the stand-in server.
 * SongService plays the server's WAV files through ExoPlayer; Robolectric's AudioTrack is made to
 * play in step with the clock, which {@link #run} lets advance with real time.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
// A class loader of its own (the extra package names nothing): other classes' tests leave the app's
// statics as they ended (offline mode, a signed-in user...), and these tests start a fresh process.
@Config(shadows = ListeningJobsTest.RealTimeAudioTrack.class, instrumentedPackages = "com.galvono.karaoke.listeningjobs")
public class ListeningJobsTest {

    /**
     * A device's AudioTrack plays what it was given at its sample rate as the clock runs;
     * Robolectric's reports every written frame as played at once.
     */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        AudioTrack track;
        long playedMs, since = -1;

        @Override
        @Implementation
        protected void play() {
            super.play();
            if (since < 0) since = SystemClock.elapsedRealtime();
        }

        @Implementation
        protected void pause() {
            Shadow.directlyOn(track, AudioTrack.class, "pause");
            if (since >= 0) playedMs += SystemClock.elapsedRealtime() - since;
            since = -1;
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            playedMs = 0;
            if (since >= 0) since = SystemClock.elapsedRealtime();
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long ms = playedMs + (since < 0 ? 0 : SystemClock.elapsedRealtime() - since);
            return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
        }
    }

    private static final Map<Field, Object> fresh = new HashMap<>();

    /**
     * Each test starts the app as a fresh process would: the player's static state (Config1,
     * PlayerActivity, SongService) is put back to what it was before the first test.
     */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{Config1.class, PlayerActivity.class, SongService.class, AppConfig.class})
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object now = f.get(null);
                if (!fresh.containsKey(f)) {
                    fresh.put(f, now instanceof Collection ? new ArrayList<>((Collection<?>) now) : now);
                } else if (now instanceof Collection) {
                    ((Collection<Object>) now).clear();
                    ((Collection<Object>) now).addAll((Collection<?>) fresh.get(f));
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, fresh.get(f));
                }
            }
    }

    /**
     * What a device does that Robolectric leaves out. On Android 8+ a receiver declared in the
     * manifest gets no implicit broadcasts (the song notification's buttons); Robolectric hands them
     * to NotificationBroadcast's manifest entry as well as to the one SongService registers. A
     * MediaPlayer knows the length of the WAV it is given (the ad), and one never given a source
     * answers getDuration with 0 (SongService asks its idle one).
     */
    @Before
    public void deviceMedia() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof NotificationBroadcast) app.unregisterReceiver(w.broadcastReceiver);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("idle")));
    }

    /** The process ends with the test: the song service is stopped, its player released and its timer ended. */
    @After
    public void endProcess() {
        PlayerActivity.stopService(RuntimeEnvironment.getApplication());
        AppRun.runServices();
        if (Config1.exoPlayer != null) Config1.exoPlayer.release();
        if (SongService.timer != null) SongService.timer.cancel();
    }

    /** An album's "Play all" queues its tracks and plays them with the player's, the notification's and the headset's controls. */
    @Test
    public void playAllPlaysTheQueueWithItsControls() {
        int reported = AppRun.server().records("playDone").size();
        BaseFragmentActivity home = AppRun.home();
        openAlbum(home);
        tap(home, "Play all");
        assertTrue(run(() -> playing() && shows(home, R.id.fragmentRight, title(0)), 10000));
        assertEquals(3, PlayerActivity.songsList.size());
        String first = PlayerActivity.songsList.get(0).get("rcode");

        View n = notification();
        assertTrue(AppRun.texts(n).contains(title(0)));
        n.findViewById(R.id.btnPause).performClick();
        assertTrue(run(() -> !Config1.exoPlayer.getPlayWhenReady() && Config1.SONG_PAUSED, 3000));
        home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        assertTrue(run(() -> playing() && !Config1.SONG_PAUSED, 3000));
        run(() -> Config1.song_duration > 0, 3000);

        home.findViewById(R.id.relativeLayout_drag_player).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.fragmentLeft1).getVisibility());
        home.findViewById(R.id.btnNext).performClick();
        // The server's ad frequency puts its audio ad before the next song.
        Activity ad = AppRun.follow(3000);
        assertTrue(ad instanceof AudioAd);
        assertTrue(run(() -> ad.isFinishing() && playing() && Config1.SONG_NUMBER == 1 && shows(home, R.id.fragmentRight, title(1)), 10000));
        // The ad played was the one fetched; the next is fetched with this song change.
        home.findViewById(R.id.btnPrevious).performClick();
        assertTrue(run(() -> playing() && Config1.SONG_NUMBER == 0 && shows(home, R.id.fragmentRight, title(0)), 10000));
        assertTrue(since("playDone", reported).stream().anyMatch(r -> r.contains("\"trackid\":\"" + first + "\"") && r.contains("\"playtype\":\"song\"")));
    }

    /** Playback with MediaPlayer instead of ExoPlayer, when AppConfig says so: a tapped track plays the server's file. */
    @Test
    public void mediaPlayerWhenAppConfigSaysSo() {
        AppConfig.IS_EXO_PLAYER_ENABLED = false;
        BaseFragmentActivity home = AppRun.home();
        openAlbum(home);
        tap(home, "City Walk");
        assertTrue(run(() -> Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying() && shows(home, R.id.fragmentRight, "City Walk"), 10000));
        assertEquals(DataSource.toDataSource(AppRun.server().baseUrl() + "/media/audio/tone_c5.wav"), shadowOf(Config1.mediaPlayer).getDataSource());
        assertTrue(run(() -> Config1.mediaPlayer.getCurrentPosition() > 1000, 3000));
    }

    /** A radio tile plays the radio's tracks one after another; live radio is for subscribers. */
    @Test
    public void radioStreamsItsTracksAndLiveRadioNeedsASubscription() {
        BaseFragmentActivity home = AppRun.home();
        tap(home, "Stand-in FM");
        assertEquals(SubscriptionActivity.class.getName(), started());

        tap(home, "Afro Pop Radio");
        assertTrue(run(() -> playing() && Config1.isRadio && shows(home, R.id.fragmentRight, title(0)), 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.addtoqueue).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnPrevious).getVisibility());
        assertTrue(run(() -> playing() && Config1.SONG_NUMBER == 1 && shows(home, R.id.fragmentRight, title(1)), 8000));

        home.findViewById(R.id.imageButton_back).performClick();
        AppRun.setPaid(Config1.userId);
        tap(home, "Stand-in FM");
        assertTrue(run(() -> playing() && Config1.isLiveRadio && shows(home, R.id.fragmentRight, "Stand-in FM"), 10000));
        assertTrue(Config1.last_song_played_url.endsWith("/media/audio/tone_g4.wav"));
        assertEquals(View.GONE, home.findViewById(R.id.btnNext).getVisibility());
    }

    /** A podcast tile lists its episodes and a tapped episode plays. */
    @Test
    public void podcastEpisodesListedAndPlayed() {
        int reported = AppRun.server().records("playDone").size();
        BaseFragmentActivity home = AppRun.home();
        tap(home, "Tech Talk Nairobi");
        assertTrue(run(() -> count(home) == 3, 10000));
        tap(home, "Episode 2: Networks");
        assertTrue(run(() -> playing() && Config1.isEpisodes && shows(home, R.id.fragmentRight, "Episode 2: Networks"), 10000));
        assertTrue(Config1.last_song_played_url.endsWith("/media/audio/tone_c5.wav"));
        assertTrue(run(() -> since("playDone", reported).stream().anyMatch(r -> r.contains("\"trackid\":\"5002\"") && r.contains("\"playtype\":\"episode\"")), 8000));
    }

    /** The house banner on home and its action; the audio ad before a song, for non-subscribers only. */
    @Test
    public void houseBannerAndAudioAdForNonSubscribersOnly() {
        int tracked = AppRun.server().records("trackAudioAd").size();
        BaseFragmentActivity home = AppRun.home();
        assertTrue(run(() -> banner(home) != null && banner(home).isShown(), 10000));
        banner(home).performClick();
        assertTrue(run(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof SongListFragment && count(home) > 1, 10000));
        assertTrue(run(() -> banner(home) != null && banner(home).isShown(), 10000));

        ListView list = home.findViewById(R.id.songlist_id);
        list.performItemClick(null, 0, 0);
        assertTrue(run(() -> playing() && Config1.audioAdArray.size() > 0, 10000));
        String first = PlayerActivity.currentSong().get("rcode");
        list.performItemClick(null, 1, 0);
        Activity ad = AppRun.follow(3000);
        assertTrue(ad instanceof AudioAd);
        assertTrue(AppRun.texts(ad.getWindow().getDecorView()).contains("Stand-in audio ad"));
        assertTrue(run(() -> ad.isFinishing() && playing(), 8000));
        assertTrue(since("trackAudioAd", tracked).stream().anyMatch(r -> r.contains("adid=301") && r.contains("event=played")));

        AppRun.setPaid(Config1.userId);
        list.performItemClick(null, 0, 0);
        assertTrue(run(() -> playing() && first.equals(PlayerActivity.currentSong().get("rcode")), 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** At home, the slow-network quality prompt, then on the fifth launch of an outdated app the rating and update prompts. */
    @Test
    public void qualityRatingAndUpdatePromptsAtHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The quality prompt was last shown on another day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        app.getSharedPreferences("apprater", 0).edit().putLong("today_date", today % 28 + 1).apply();
        AppRun.home();
        assertTrue(dialog("Rate now") == null && dialog("Update now") == null);
        dialog("Slow network").findViewById(R.id.button_rate).performClick();
        assertEquals(SettingsActivity.class.getName(), started());

        // Four launches before this one, and the installed app older than the server's 1.0. The
        // update prompt's count stands above the server's frequency, as after the frequency was lowered.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 4).putLong("launch_app_update_count", 7).apply();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AppRun.home();
        Dialog rate = dialog("Rate now"), update = dialog("Update now");
        rate.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=com.galvono.karaoke", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).contains("Update available (1.0)"));
        update.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=com.galvono.karaoke", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** After five minutes of listening the audio-quality rating is asked and sent, and asked again once its alarm fires. */
    @Test
    public void audioQualityRatingAndItsReprompt() throws Exception {
        int sent = AppRun.server().records("AudioAdPopup").size();
        Application app = RuntimeEnvironment.getApplication();
        BaseFragmentActivity home = AppRun.home();
        openAlbum(home);
        tap(home, "Long Road");
        assertTrue(run(() -> playing() && Config1.song_duration > 0, 10000));
        // One second short of five minutes listened.
        Config1.counterOf5Min = Config1.time5Min - 1;
        assertTrue(run(() -> dialog("How was the sound quality?") != null, 3000));
        Dialog rating = dialog("How was the sound quality?");
        rating.findViewById(R.id.imageView_good).performClick();
        rating.findViewById(R.id.button_rate_now).performClick();
        assertTrue(run(() -> since("AudioAdPopup", sent).stream().anyMatch(r -> r.contains("rating=4") && r.contains("trackid=1003")), 5000));
        assertEquals(false, Config1.willQulatiPopupShow);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        alarm.operation.send();
        assertTrue(run(() -> Config1.willQulatiPopupShow && Config1.counterOf5Min == 0, 3000));
    }

    /** A non-subscriber's stream stops at the preview length, and spent free plays lead to the subscription page instead of playing. */
    @Test
    public void nonSubscriberPreviewAndPlayCounterLimits() {
        int reported = AppRun.server().records("playDone").size();
        BaseFragmentActivity home = AppRun.home();
        openAlbum(home);
        // A 3-second preview instead of the configured 30 keeps the test short; Long Road lasts 6 seconds.
        Config1.songPreviewDuration = 3;
        tap(home, "Long Road");
        assertTrue(run(() -> playing() && shows(home, R.id.fragmentRight, "0:03"), 10000));
        assertTrue(run(() -> since("playDone", reported).stream().anyMatch(r -> r.contains("\"trackid\":\"1003\",\"userid\":\"0\",\"duration\":\"4\"")), 8000));

        Config1.playCounter = -1;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home, "City Walk");
        assertEquals(SubscriptionActivity.class.getName(), started());
        run(() -> false, 1000);
        assertNotEquals("1002", Config1.last_played_rcode);
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Waits as AppRun.waitFor does while the app's clock runs along and the system runs the services the app starts. */
    static boolean run(BooleanSupplier cond, long ms) {
        return AppRun.waitFor(() -> {
            AppRun.runServices();
            return cond.getAsBoolean();
        }, ms, 20);
    }

    static int wavMillis(String url) {
        if (!url.startsWith("http")) return 0;
        try (InputStream in = new URL(url).openStream()) {
            ByteBuffer h = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (h.getInt(40) * 1000L / h.getInt(28));
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean playing() {
        return Config1.exoPlayer != null && Config1.exoPlayer.getPlaybackState() == Player.STATE_READY && Config1.exoPlayer.getPlayWhenReady();
    }

    static String title(int i) {
        return i < PlayerActivity.songsList.size() ? PlayerActivity.songsList.get(i).get("title") : "-";
    }

    static boolean shows(BaseFragmentActivity a, int id, String text) {
        return AppRun.texts(a.findViewById(id)).contains(text);
    }

    /** Rows of the track list on screen. */
    static int count(BaseFragmentActivity a) {
        ListView list = a.findViewById(R.id.fragmentLeft).findViewById(R.id.songlist_id);
        return list == null ? 0 : list.getCount();
    }

    static View banner(BaseFragmentActivity a) {
        return a.findViewById(R.id.fragmentLeft).findViewById(R.id.imageview);
    }

    static List<String> since(String kind, int from) {
        List<String> all = AppRun.server().records(kind);
        return all.subList(from, all.size());
    }

    /** The view of the song notification the service posts from its own thread, as the shade shows it. */
    static View notification() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(AppRun.waitFor(() -> shade.getNotification(1111) != null, 5000));
        return shade.getNotification(1111).contentView.apply(app, new FrameLayout(app));
    }

    /** The showing dialog with this text, or null. */
    static Dialog dialog(String text) {
        AppRun.waitFor(() -> false, 300);
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) return d;
        return null;
    }

    /** Taps the "Morning Light" album on home and waits for its three tracks. */
    static void openAlbum(BaseFragmentActivity home) {
        tap(home, "Morning Light");
        assertTrue(run(() -> count(home) == 3, 10000));
    }

    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null || i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName();
    }

    /** Taps what shows this text as a user does (scrolling a list to it): the list row, or the nearest clickable ancestor. */
    static void tap(Activity a, String text) {
        View root = a.getWindow().getDecorView(), v = null;
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; ) {
            v = find(root, text);
            for (ListView list : lists(root, new ArrayList<>()))
                for (int i = 0; v == null && i < list.getCount(); i++) {
                    list.setSelection(i);
                    AppRun.waitFor(() -> false, 50);
                    v = find(list, text);
                }
            if (v == null) AppRun.waitFor(() -> false, 100);
        }
        if (v == null) throw new AssertionError("nothing shows " + text + ": " + AppRun.texts(root));
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap for " + text);
    }

    static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView && v.isShown()) out.add((ListView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
