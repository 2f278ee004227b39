package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UploadingFileService;
import com.galvono.karaoke.activity.Activity_Share_Screen;
import com.galvono.karaoke.activity.FollowerActivity;
import com.galvono.karaoke.activity.KaraokeDetailedPageActivity;
import com.galvono.karaoke.activity.KaraokeProfileActivity;
import com.galvono.karaoke.activity.KaraokeTabsActivity;
import com.galvono.karaoke.activity.SearchUserProfileActivity;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.adapter.Follower_Adapter;
import com.galvono.karaoke.karaoke_sdk.DownloadSDKSongActivity;
import com.galvono.karaoke.karaoke_sdk.HostDemoFile;
import com.galvono.karaoke.model.SongUploadingListManager;
import com.sydetix.karaoke_sdk.AudioEffectsActivity;
import com.sydetix.karaoke_sdk.SoloSingingActivity;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import commonutils.DataManager;
import commonutils.FileUtil;
import glutils.CameraGLView;

/**
 * Karaoke jobs from the start against the stand-in server: the hub and song pages, a singing
 * session through the SDK screens, the score screen and uploads, watching a performance, profiles.
 * Camera, microphone, codecs and players are Robolectric's shadows; a subscriber is set by code.
 */
@RunWith(RobolectricTestRunner.class)
public class KaraokeJobsTest {

    /** Each test is a fresh app process: no singing session or upload list left in memory. */
    @Before
    public void freshProcess() {
        DataManager.instance = null;
        SongUploadingListManager.mInstance = null;
    }

    // ------------------------------------------------------------------ driving the app

    /** Waits as AppRun.waitFor does, the app's clock running along (delayed posts and players). */
    static boolean until(BooleanSupplier c, long ms) {
        return until(c, ms, 20);
    }

    /** The same with the app's clock running faster than the test's (step ms per 20 ms). */
    static boolean until(BooleanSupplier c, long ms, int step) {
        return AppRun.waitFor(c, ms, step);
    }

    /** The next activity the app starts, launched. */
    static Activity next(long ms) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, ms);
        return AppRun.follow(100);
    }

    /** The last start of this service the app asked for, carried out as the system does. */
    static <T extends Service> T startService(Class<T> cls) {
        Intent i, last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) last = i;
        assertNotNull("no start of " + cls.getSimpleName(), last);
        return Robolectric.buildService(cls, last).create().startCommand(0, 1).get();
    }

    static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    static boolean shows(Activity a, String text) {
        return until(() -> texts(a).contains(text), 10000);
    }

    /** Taps the list row that shows this text; the activity it starts. */
    static Activity tapRow(Activity a, String text) {
        assertTrue(text + " not in " + texts(a), shows(a, text));
        View row = row(a.getWindow().getDecorView(), text);
        assertNotNull(row);
        row.performClick();
        return next(5000);
    }

    static View row(View v, String text) {
        if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++)
                if (AppRun.texts(((RecyclerView) v).getChildAt(i)).contains(text)) return ((RecyclerView) v).getChildAt(i);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    static Activity menu(BaseFragmentActivity home, String itemId) {
        AppRun.menu(home, itemId);
        return next(5000);
    }

    /** A subscriber: the status the app reads for its subscription checks. */
    static void paid() {
        AppRun.setPaid(Config1.userId);
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // ------------------------------------------------------------------ the device

    /** Camera, microphone (a voice at singing level), codecs and players from Robolectric's shadows. */
    static void device() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a touch screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2600, 0));
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", passThrough);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInDirectBuffer(ByteBuffer b, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) b.putShort(i, (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 44100)));
                try {
                    Thread.sleep(size / 2 * 1000L / 44100); // as fast as a microphone delivers
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    /** What the platform's GL thread does for a camera preview once its surface exists. */
    static void glThread(CameraGLView v) {
        v.onSurfaceCreated(null, null);
        v.onSurfaceChanged(null, 480, 640);
        v.onDrawFrame(null);
        until(() -> v.camera != null, 2000);
    }

    // ------------------------------------------------------------------ the server

    static String api() {
        return AppRun.server().baseUrl() + "/galvono-api/";
    }

    static String post(String url, Object body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type != null ? type : "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : ((ByteArrayOutputStream) body).toByteArray());
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Another singer, signed in on their own phone: their user id. */
    static String otherSinger(String msisdn) throws Exception {
        return new JSONObject(post(api() + "login", "msisdn=" + msisdn, null)).getJSONObject("userinfo").getString("userid");
    }

    /** A recording that singer uploads from their phone (as UploadData does): its karaokeId. */
    static String recordingOf(String user, String song, String mode) throws Exception {
        String b = "----k" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] parts = {{"userId", user}, {"resourceCode", song}, {"score", "64.00"}, {"recordType", "video"},
                {"singerType", "first"}, {"recordingMode", mode}, {"isJoin", "false"}, {"karaokeId", "0"}};
        for (String[] p : parts)
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\"take.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(new byte[2048]);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new JSONObject(post(api() + "uploadKaraokeSong", body, "multipart/form-data; boundary=" + b)).getString("karaokeId");
    }

    /** The server's answer to getKaraokeInfo / getKaraokeArtistFollow for a user, as the app asks. */
    static JSONObject ask(String method, String user, String params) throws Exception {
        return new JSONObject(post(api() + method, "userid=" + user + "&devid=" + user + "&" + params, null));
    }

    // ------------------------------------------------------------------ a singing session

    /** The screens of one session, from the song page's Sing button to the effects screen. */
    static final class Session {
        Activity download;
        SoloSingingActivity solo;
        AudioEffectsActivity effects;
        List<String> lit = new ArrayList<>();
    }

    /** The word the lyrics show highlighted now (the user's part, active colour). */
    static String litWord(SoloSingingActivity s) {
        CharSequence t = s.textViewLyrics.getText();
        if (!(t instanceof Spanned) || s.highLightColorYourSinging == null) return "";
        int active = Integer.parseInt(s.highLightColorYourSinging);
        Spanned sp = (Spanned) t;
        for (ForegroundColorSpan f : sp.getSpans(0, t.length(), ForegroundColorSpan.class))
            if (f.getForegroundColor() == active) return t.subSequence(sp.getSpanStart(f), sp.getSpanEnd(f)).toString().trim();
        return "";
    }

    /** Sings a solo of the page's song: Sing, Solo, the studio (download), camera preview, Start, the take. */
    static Session singSolo(KaraokeDetailedPageActivity page) {
        Session s = new Session();
        // Screen frames come with the clock, as on a phone (the singing screen animates all along).
        ShadowChoreographer.setPaused(true);
        page.btn_sing.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.parent).performClick();
        s.download = next(5000);
        assertTrue(String.valueOf(s.download), s.download instanceof DownloadSDKSongActivity);
        VideoSingingActivity studio = (VideoSingingActivity) next(10000);
        glThread(studio.mCameraView);
        assertTrue(shadowOf(studio.mCameraView.camera).isPreviewing());
        studio.recycleViewEffects.getChildAt(0).performClick();
        studio.btnStart.performClick();
        s.solo = (SoloSingingActivity) next(5000);
        glThread(s.solo.mCameraView);
        until(() -> {
            String w = litWord(s.solo);
            if (!w.isEmpty() && (s.lit.isEmpty() || !s.lit.get(s.lit.size() - 1).equals(w))) s.lit.add(w);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }, 25000, 40);
        s.effects = (AudioEffectsActivity) next(100);
        return s;
    }

    /** Save and upload on the effects screen; its result (code 5) reaches the screen that started the session. */
    static Activity save(Session s, Activity caller) {
        s.effects.findViewById(R.id.fa_save).performClick();
        assertEquals(5, shadowOf(s.effects).getResultCode());
        shadowOf(caller).receiveResult(s.download.getIntent(), 5, shadowOf(s.effects).getResultIntent());
        return next(3000);
    }

    static KaraokeDetailedPageActivity songPage(BaseFragmentActivity home, String title) {
        Activity hub = menu(home, "19");
        assertTrue(String.valueOf(hub), hub instanceof KaraokeTabsActivity);
        return (KaraokeDetailedPageActivity) tapRow(hub, title);
    }

    // ------------------------------------------------------------------ the jobs

    /** The hub lists the server's karaoke songs; a song's page lists the duets sung to it. */
    @Test
    public void hubListsSongsAndTheSongPageItsPerformances() throws Exception {
        recordingOf(otherSinger("254711000251"), "1004", "collab");
        BaseFragmentActivity home = AppRun.home();
        paid();
        Activity hub = menu(home, "19");
        assertTrue(String.valueOf(hub), hub instanceof KaraokeTabsActivity);
        assertTrue(texts(hub).toString(), shows(hub, "Sunrise Song") && texts(hub).contains("Valley Dance"));
        ((KaraokeTabsActivity) hub).mViewPager.setCurrentItem(2);
        assertTrue(texts(hub).toString(), shows(hub, "Singer 251"));
        ((KaraokeTabsActivity) hub).mViewPager.setCurrentItem(0);
        KaraokeDetailedPageActivity page = (KaraokeDetailedPageActivity) tapRow(hub, "Valley Dance");
        page.mViewPager.setCurrentItem(1);
        assertTrue(texts(page).toString(), shows(page, "Singer 251"));
        assertTrue(texts(page).contains("Valley Dance"));
    }

    /** The karaoke hub stays behind the subscription: a non-subscriber is sent to subscribe. */
    @Test
    public void karaokeNeedsASubscription() {
        BaseFragmentActivity home = AppRun.home();
        Config1.setSubscriptionUserType("1");
        assertTrue(menu(home, "19") instanceof SubscriptionActivity);
    }

    /** A solo take: lyrics in step with the track, a score from the voice, effects, the merged file. */
    @Test
    public void soloSessionRecordsScoresAndSaves() throws Exception {
        device();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        BaseFragmentActivity home = AppRun.signIn("711000261");
        paid();
        KaraokeDetailedPageActivity page = songPage(home, "Sunrise Song");
        Session s = singSolo(page);
        assertEquals(List.of("Sun", "is", "rising", "sing", "with", "me"), s.lit);
        int score = DataManager.getInstance().getSing_rating();
        assertTrue("score " + score, score > 50);
        assertTrue(FileUtil.getVideoRecordingFile(s.effects, "1001", false).length() > 0);
        assertTrue(texts(s.effects).containsAll(List.of("Effects", "Vocal", "Awesome")));
        s.effects.findViewById(R.id.iv_play).performClick();
        until(() -> s.effects.mediaPlayerRecording.isPlaying() && s.effects.mediaPlayerKaraoke.isPlaying(), 2000);
        // The vocal slider turns down the recorded voice alone, not the phone's music volume.
        SeekBar vocal = s.effects.findViewById(R.id.seekBar_volume);
        vocal.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((float) vocal.getProgress() / vocal.getMax(), shadowOf(s.effects.mediaPlayerRecording).getLeftVolume(), 0.001f);
        s.effects.findViewById(R.id.iv_effect3).performClick();
        Activity share = save(s, page);
        assertEquals("FUNNY", shadowOf(s.effects).getResultIntent().getStringExtra("effect"));
        assertTrue(share instanceof Activity_Share_Screen);
    }

    /** The score screen; offline the take waits in the profile's pending list and is uploaded from there. */
    @Test
    public void scoreScreenAndPendingUploadFromTheProfile() throws Exception {
        device();
        BaseFragmentActivity home = AppRun.signIn("711000271");
        String me = Config1.userId;
        paid();
        KaraokeDetailedPageActivity page = songPage(home, "Sunrise Song");
        Session s = singSolo(page);
        network(false);
        Activity share = save(s, page);
        int score = DataManager.getInstance().getSing_rating();
        assertTrue(texts(share).toString(), texts(share).containsAll(List.of("Sunrise Song", score + "/100")));
        assertEquals(0, ask("getKaraokeInfo", me, "etype=1&tabid=1").getJSONArray("tracks").length());
        network(true);
        share.findViewById(R.id.sing_more).performClick();
        KaraokeProfileActivity profile = (KaraokeProfileActivity) menu(home, "30");
        profile.mViewPager.setCurrentItem(3);
        assertTrue(shows(profile, "Upload"));
        row(profile.getWindow().getDecorView(), "Sunrise Song").findViewById(R.id.play_content).performClick();
        startService(UploadingFileService.class);
        assertTrue(until(() -> !texts(profile).contains("Sunrise Song"), 10000));
        JSONArray mine = ask("getKaraokeInfo", me, "etype=1&tabid=1").getJSONArray("tracks");
        assertEquals(1, mine.length());
        assertEquals(String.format(Locale.US, "%.2f", (double) score), mine.getJSONObject(0).getString("score"));
    }

    /** A duet plays with its comments; a comment is posted, the singer followed, the duet joined; a problem is reported while singing. */
    @Test
    public void watchCommentFollowAndJoin() throws Exception {
        String singer = otherSinger("254711000281");
        String duet = recordingOf(singer, "1004", "collab");
        post(api() + "getKaraokeComment", "userid=" + singer + "&etype=1&karaokeId=" + duet + "&msg=Join my duet", null);
        device();
        BaseFragmentActivity home = AppRun.signIn("711000282");
        String me = Config1.userId;
        paid();
        KaraokeDetailedPageActivity page = songPage(home, "Valley Dance");
        page.mViewPager.setCurrentItem(1);
        VideoPlayerActivity player = (VideoPlayerActivity) tapRow(page, "Singer 281");
        for (SurfaceHolder.Callback cb : shadowOf(player.myVideo).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(player.myVideo.getHolder());
        assertTrue(until(() -> VideoPlayerActivity.player.isPlaying(), 3000));
        assertTrue(texts(player).toString(), shows(player, "Join my duet"));

        player.img_comment.performClick();
        player.et_commentText.setText("What a duet");
        player.img_send_button.performClick();
        assertTrue(shows(player, "What a duet"));

        player.artist_follow.performClick();
        assertTrue(until(() -> "You are now following Singer 281.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(singer, ask("getKaraokeArtistFollow", me, "etype=3&artistid=0").getJSONArray("artistList").getJSONObject(0).getString("userId"));

        player.sing.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sing_button).performClick();
        Activity download = next(5000);
        assertTrue(String.valueOf(download), download instanceof DownloadSDKSongActivity);
        VideoSingingActivity studio = (VideoSingingActivity) next(10000);
        DataManager m = DataManager.getInstance();
        assertTrue(m.isjoin);
        assertEquals("duet", m.getRecordingMode());
        assertEquals("2", m.getPartType());
        assertEquals(2048, HostDemoFile.getVideoOfOtherUser(download, false).length());

        // Singing, the user pauses and reports a problem with the song: the server's terms, the
        // first one sent, the server's answer shown; Resume goes on singing.
        ShadowChoreographer.setPaused(true);
        glThread(studio.mCameraView);
        studio.btnStart.performClick();
        SoloSingingActivity solo = (SoloSingingActivity) next(5000);
        glThread(solo.mCameraView);
        assertTrue(until(() -> solo.counterLayout.getVisibility() == View.GONE && solo.mediaPlayer.isPlaying(), 10000, 40));
        int reports = AppRun.server().records("report").size();
        solo.onBackPressed();
        assertEquals(R.drawable.ic_media_play2, shadowOf(solo.ivPlayPause.getDrawable()).getCreatedFromResId());
        ListView options = solo.alert.findViewById(R.id.listView);
        options.performItemClick(options.getChildAt(4), 4, 4);
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 10000));
        ShadowAlertDialog terms = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("Wrong lyrics", "Bad audio", "Offensive content"), Arrays.asList(terms.getItems()));
        terms.clickOnItem(0);
        assertTrue(until(() -> "Thank you, your report was received.".contentEquals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        String sent = AppRun.server().records("report").get(reports);
        assertTrue(sent, sent.contains("Wrong lyrics") && sent.contains("1004"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> solo.mediaPlayer.isPlaying(), 2000));
    }

    /** The own profile with its counts and followers; a follower's profile, followed and unfollowed. */
    /**
     * The studio screen closes with the reason when a song can't be prepared: the server has no
     * karaoke for it, or its file can't be fetched; a screen that goes while it prepares (as on a
     * rotation) takes its dialog with it.
     */
    @Test
    public void studioClosesWithTheReasonWhenTheSongCannotBePrepared() {
        AppRun.home();
        DataManager manager = DataManager.getInstance();
        manager.setRecordingMode("solo");
        manager.setSong_id("9999");
        DownloadSDKSongActivity download = AppRun.launch(DownloadSDKSongActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadSDKSongActivity.class));
        assertTrue(until(download::isFinishing, 10000));
        assertEquals("No karaoke for song 9999.", ShadowToast.getTextOfLatestToast());

        manager.setSong_id("1001");
        manager.setKaraokfileURL("");
        DownloadSDKSongActivity noFile = AppRun.launch(DownloadSDKSongActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadSDKSongActivity.class));
        assertTrue(until(noFile::isFinishing, 10000));
        assertEquals("Seems Poor Internet Connection. Please Try Again ", ShadowToast.getTextOfLatestToast());

        ActivityController<DownloadSDKSongActivity> rotated = Robolectric.buildActivity(DownloadSDKSongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadSDKSongActivity.class)).create();
        Dialog before = rotated.get().mProgressDialog;
        rotated.destroy();
        assertFalse(before.isShowing());
    }

    @Test
    public void profileFollowersAndAnotherSingersProfile() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000291");
        String me = Config1.userId, fan = otherSinger("254711000292");
        recordingOf(me, "1001", "solo");
        recordingOf(fan, "1004", "solo");
        recordingOf(fan, "1001", "collab");
        post(api() + "getKaraokeArtistFollow", "userid=" + fan + "&etype=1&artistid=" + me, null);
        KaraokeProfileActivity first = (KaraokeProfileActivity) menu(home, "30");
        assertTrue(until(() -> "1".equals(first.no_of_followers.getText().toString()), 10000));
        // Recreated as after a rotation, the solo tab that the framework restores fills the header again.
        KaraokeProfileActivity profile = AppRun.recreate(first);
        assertTrue(until(() -> "1".equals(profile.no_of_followers.getText().toString()), 10000));
        assertTrue(texts(profile).contains("Sunrise Song"));
        assertEquals("0", profile.no_of_following.getText().toString());
        profile.followers.performClick();
        FollowerActivity followers = (FollowerActivity) next(3000);
        SearchUserProfileActivity other = (SearchUserProfileActivity) tapRow(followers, "Singer 292");
        assertTrue(texts(other).toString(), shows(other, "Valley Dance"));
        assertTrue(until(() -> other.btn_guest_unfollow.getVisibility() == View.VISIBLE, 5000));
        other.btn_guest_unfollow.performClick();
        assertTrue(until(() -> ("You are now following Singer 292.").equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, ask("getKaraokeArtistFollow", me, "etype=3&artistid=0").getJSONArray("artistList").length());
        other.btn_guest_unfollow.performClick();
        assertTrue(until(() -> ("You no longer follow Singer 292.").equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1", ask("getKaraokeArtistFollow", me, "etype=3&artistid=0").getString("code"));

        // Follow from the followers list: the row keeps the state when it is bound again; a row
        // without follow data then shows Follow, not the state of the row bound before it.
        Follower_Adapter.ViewHolder row = (Follower_Adapter.ViewHolder) followers.recyclerView.findViewHolderForAdapterPosition(0);
        row.follower.performClick();
        assertTrue(until(() -> ("You are now following Singer 292.").equals(ShadowToast.getTextOfLatestToast()), 5000));
        followers.adapter.onBindViewHolder(row, 0);
        assertEquals(followers.getString(R.string.following), row.follower.getText().toString());
        followers.getResult.set(0, new JSONObject().put("userName", "Singer 293"));
        followers.adapter.onBindViewHolder(row, 0);
        assertEquals(followers.getString(R.string.follow), row.follower.getText().toString());

        // Recreated as after a rotation, the other singer's Duet tab still lists their duet.
        other.mTabs.getTabAt(1).select();
        assertTrue(texts(other).toString(), shows(other, "Sunrise Song"));
        SearchUserProfileActivity again = AppRun.recreate(other);
        assertTrue(texts(again).toString(), shows(again, "Sunrise Song"));
    }
}
