/*
 * Robolectric tests drive the app's library features from the home activity: left-menu screens,
 * list rows, song-option sheets and tile menus. Each test then checks what reached the test
 * server, the local download status, the files on disk, and the activities or services started.
 * Downloads go through downloads(), which builds OfflineDownlaodService from the recorded start
 * intents with its looper paused, so a test can read the queued status before releasing the
 * worker. Every controller is kept in services so that reset() can unpause and destroy it, and
 * reset() also restores the static Config1 fields that tests change.
 */
package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.CRBTOperatorActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.FavouritActivity;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.OfflineActivity;
import com.galvono.karaoke.OfflineDownlaodService;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SaveToDeviceActivity;
import com.galvono.karaoke.ShareActivity;
import com.galvono.karaoke.activity.KaraokeDetailedPageActivity;
import com.galvono.karaoke.SongOptionActivity;
import com.galvono.karaoke.SongService;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.exoactivity.exoplayer.EncryptedFileDataSource;
import com.galvono.karaoke.exoactivity.exoplayer.ExoUtility;
import com.galvono.karaoke.util.EncryptionUtils;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utility;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import stubserver.StubServer;

/** My-library jobs (favourites, offline, save to device, sharing, caller tunes), from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen: the lists lay out every row
public class LibraryJobsTest {
    /**
     * Controllers created by downloads() during the current test. reset() destroys and empties
     * them after every test, so only the running test's services are held here.
     */
    static final List<ServiceController<OfflineDownlaodService>> services = new ArrayList<>();

    /** The app's static state would not outlive its process; here it outlives the test. */
    @After
    public void reset() {
        for (ServiceController<OfflineDownlaodService> c : services) {
            // downloads() leaves the worker looper paused and a test may never release it. It is
            // unpaused first so that work still queued there runs before the service is destroyed.
            if (shadowOf(c.get().mServiceLooper).isPaused()) shadowOf(c.get().mServiceLooper).unPause();
            c.destroy();
        }
        services.clear();
        // Restores the defaults tests change: both offline flags off, -1 for the artist index, and
        // the three code lists emptied, so a favourite or download from one test is not seen by
        // the next.
        Config1.isOffline = false;
        Config1.is_nonetwork_offline = false;
        Config1.gotoArtist_indexid = -1;
        Config1.favRcodeArray.clear();
        Config1.offlineRcodeArray.clear();
        Config1.offlineProcessRcodeArray.clear();
    }

    /** Like AppRun.waitFor, but the main looper's clock moves on with real time, so delayed posts run too. */
    static boolean run(BooleanSupplier cond, long millis) {
        // Polls cond every 50 ms for up to millis and returns whether it became true. Some callers
        // ignore the result and let a later assertion fail instead.
        return AppRun.waitFor(cond, millis, 50);
    }

    /** The left-menu screen with this item id, once it shows text. */
    static Fragment screen(BaseFragmentActivity home, String itemId, String shown) {
        AppRun.menu(home, itemId);
        // A one-element array lets the lambda store the fragment it last looked at, so the
        // assertion message and the return value both use that same fragment.
        Fragment[] f = new Fragment[1];
        run(() -> (f[0] = home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft)).getView() != null
                && AppRun.texts(f[0].getView()).contains(shown), 15000);
        // On failure the message shows the fragment itself when it has no view yet, or else every
        // text it shows, so the cause is visible in the report.
        assertTrue(shown + " not in " + (f[0].getView() == null ? f[0] : AppRun.texts(f[0].getView())), AppRun.texts(f[0].getView()).contains(shown));
        return f[0];
    }

    /** The list row that shows this title, after scrolling the list to its top or its end as a user would. */
    static View row(ListView list, String title) {
        View[] found = new View[1];
        // Tries the top (position 0) first, then the last position. Only the children laid out
        // after each jump are searched, which is why the class asks for a tall screen.
        for (int to : new int[]{0, list.getCount() - 1}) {
            list.setSelection(to);
            // Each position gets up to a second for the list to lay out after setSelection. If
            // several children match, the last one scanned is kept.
            run(() -> {
                for (int i = 0; i < list.getChildCount(); i++)
                    if (AppRun.texts(list.getChildAt(i)).contains(title)) found[0] = list.getChildAt(i);
                return found[0] != null;
            }, 1000);
            if (found[0] != null) return found[0];
        }
        // Reached only when neither the top nor the end of the list shows the title.
        throw new AssertionError(title + " not listed");
    }

    /** Taps the view of a list row (or screen) that carries this click tag. */
    static void tap(View parent, int tag) {
        // Click tags may be set as an Integer or as its String form, so the Integer lookup is
        // tried first and the String second. If neither matches, v stays null and performClick
        // throws, failing the test.
        View v = parent.findViewWithTag(tag);
        if (v == null) v = parent.findViewWithTag(String.valueOf(tag));
        v.performClick();
    }

    /** Opens a row's song options (the arrow) and taps the option with this tag. */
    static SongOptionActivity option(View row, int tag) {
        // container_btn_id opens SongOptionActivity. The option is tapped inside its bottom_sheet,
        // and the screen is returned so that callers can hand it to backTo.
        row.findViewById(R.id.container_btn_id).performClick();
        SongOptionActivity options = (SongOptionActivity) AppRun.follow(5000);
        tap(options.findViewById(R.id.bottom_sheet), tag);
        return options;
    }

    /** Waits for the translucent screen on top to finish, then resumes home under it as the system does. */
    static void backTo(Activity top, Activity home) {
        // The option screen must finish within 3 s. Then home is paused and resumed in that order
        // through reflection, because these Activity methods are not public. This lets home's
        // resume callbacks run once the option has been applied.
        assertTrue(run(top::isFinishing, 3000));
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        // This performResume overload takes a boolean and a reason string: false and "back" are
        // passed.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    @Test
    public void guestAddingAFavouriteIsSentToLogin() {
        BaseFragmentActivity home = AppRun.home();
        // Menu item "5" opens a track list that includes City Walk.
        Fragment tracks = screen(home, "5", "City Walk");
        // Click tag 3 on the row; for a guest this must lead to LoginActivity_New carrying the
        // favourite sign-in message.
        tap(row(tracks.getView().findViewById(R.id.songlist_id), "City Walk"), 3);
        Activity next = AppRun.follow(5000);
        // The message shows whichever activity opened instead, if any.
        assertTrue(String.valueOf(next), next instanceof LoginActivity_New);
        assertEquals(home.getString(R.string.FAV_SIGN_IN_MSG), next.getIntent().getStringExtra("LoginMsg"));
    }

    @Test
    public void favouriteAddedFromAListIsListedAndRemoved() {
        // Signed in this time, so the same tag-3 tap must add rcode "1002" to
        // Config1.favRcodeArray rather than open the login screen.
        BaseFragmentActivity home = AppRun.signIn("711000181");
        Fragment tracks = screen(home, "5", "City Walk");
        tap(row(tracks.getView().findViewById(R.id.songlist_id), "City Walk"), 3);
        assertTrue(run(() -> Config1.favRcodeArray.contains("1002"), 10000));

        // Menu item "13" shows the favourites; its fragment is cast to FavouritActivity so its
        // fields can be read.
        FavouritActivity fav = (FavouritActivity) screen(home, "13", "City Walk");
        // Option tag 10 on the favourites row, then wait for the option screen to finish and
        // resume home under it.
        backTo(option(row(FavouritActivity.listFav, "City Walk"), 10), home);
        // The empty-list message view is captured once so the polling lambda checks a fixed view.
        TextView empty = fav.textView_msg3;
        assertTrue(run(() -> empty.isShown(), 10000));
        assertFalse(AppRun.texts(fav.getView()).contains("City Walk"));
        assertFalse(Config1.favRcodeArray.contains("1002"));
    }

    @Test
    public void oneTrackIsFetchedStoredEncryptedAndDecryptsToTheServersBytes() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000191");
        Fragment trending = screen(home, "24", "Tide Pulse");
        // Menu item "24" lays its tracks out as tiles; entry 3 of the Tide Pulse tile's menu
        // starts a download.
        tileMenu(trending.getView().findViewById(R.id.listView1), "Tide Pulse", 3);
        OfflineDownlaodService service = downloads();
        // While the service looper is paused, the request for 1007 is already recorded with status
        // "3"; once released, the test waits for it to reach "1".
        assertEquals("3", OfflineDownloadStatus.downloadStatusbyRcode(home, "1007"));
        shadowOf(service.mServiceLooper).unPause();
        assertTrue(run(() -> "1".equals(OfflineDownloadStatus.downloadStatusbyRcode(home, "1007")), 15000));

        // The stored file for 1007 differs from the server's bytes, and no plain 1007.mp3 is
        // written in the app's files directory.
        File bts = new File(Utility.getBasePath("1007"));
        byte[] served = serverBytes("1007");
        assertFalse(Arrays.equals(served, Files.readAllBytes(bts.toPath())));
        assertFalse(new File(home.getFilesDir(), "1007.mp3").exists());
        // The key saved for 1007 decrypts the file back to the server's bytes. The same key
        // reversed does not: read then returns null or different bytes, and Arrays.equals is false
        // either way.
        String key = OfflineDownloadStatus.secretKeybyRcode(home, "1007");
        assertArrayEquals(served, decrypt(bts, key));
        assertFalse(Arrays.equals(served, decrypt(bts, new StringBuilder(key).reverse().toString())));
        // EncryptionUtils.decrypt gives the same bytes, in a temporary file.
        assertArrayEquals(served, Files.readAllBytes(new File(EncryptionUtils.decrypt(home, bts.getPath(), "1007", "1007")).toPath()));
    }

    @Test
    public void severalTracksFromAListQueueThroughTheServiceAfterThePaidDownloadPage() {
        BaseFragmentActivity home = AppRun.signIn("711000192");
        ListView list = screen(home, "5", "City Walk").getView().findViewById(R.id.songlist_id);
        // Tag 0 on each of two rows opens the paid-download page. Its downloadUrl must point under
        // the server's /media/audio/.
        for (String title : new String[]{"Green Hills", "Harbour Lights"}) {
            tap(row(list, title), 0);
            SubscriptionActivity page = (SubscriptionActivity) AppRun.follow(10000);
            assertEquals("paid", page.getIntent().getStringExtra("download_option"));
            assertTrue(page.getIntent().getStringExtra("downloadUrl").startsWith(AppRun.server().baseUrl() + "/media/audio/"));
            // The paid-download page reports the purchase (the stand-in billing never charges: the test pays).
            ((SubscriptionActivity.JavaScriptInterface) shadowOf(page.myBrowser).getJavascriptInterface("AndroidFunction"))
                    .downloadResponse("{\"responseCode\":\"0\",\"responseMsg\":\"Paid\"}");
        }
        // Both download starts reach one service instance while its looper is paused.
        OfflineDownlaodService service = downloads();
        // The first request queued (1005) shows "3" and the second (1006) shows "2" before the
        // worker runs.
        assertEquals("3", OfflineDownloadStatus.downloadStatusbyRcode(home, "1005"));
        assertEquals("2", OfflineDownloadStatus.downloadStatusbyRcode(home, "1006"));
        shadowOf(service.mServiceLooper).unPause();
        // Waits for the later request, 1006, to reach "1"; the earlier one, 1005, must have
        // reached it too, and both files must exist.
        assertTrue(run(() -> "1".equals(OfflineDownloadStatus.downloadStatusbyRcode(home, "1006")), 15000));
        assertEquals("1", OfflineDownloadStatus.downloadStatusbyRcode(home, "1005"));
        assertTrue(new File(Utility.getBasePath("1005")).exists() && new File(Utility.getBasePath("1006")).exists());
    }

    @Test
    public void refusalWhenTheFreeDownloadsAreUsedUpLeadsToTheSubscriptionScreen() {
        BaseFragmentActivity home = AppRun.signIn("711000193");
        ListView list = screen(home, "5", "City Walk").getView().findViewById(R.id.songlist_id);
        // Five tag-0 taps each open SubscriptionActivity with download_option "paid".
        for (String title : new String[]{"City Walk", "Long Road", "Valley Dance", "Night Market", "Morning Prayer"}) {
            tap(row(list, title), 0);
            assertEquals("paid", nextStarted(SubscriptionActivity.class).getStringExtra("download_option"));
        }
        // The server's free downloads (5) are used up: code 211, from a list and from a tile.
        tap(row(list, "Thankful Heart"), 0);
        // The sixth request, from a list row, opens the subscription screen carrying an
        // offlineDataHelperModel extra instead.
        assertTrue(nextStarted(SubscriptionActivity.class).hasExtra("offlineDataHelperModel"));
        Fragment trending = screen(home, "24", "Sunrise Song");
        // The same refusal from a tile opens the subscription screen with download_option
        // "premium".
        tileMenu(trending.getView().findViewById(R.id.listView1), "Sunrise Song", 3);
        assertEquals("premium", nextStarted(SubscriptionActivity.class).getStringExtra("download_option"));
        // The refused tile request stored no status for rcode 1001.
        assertEquals("", OfflineDownloadStatus.downloadStatusbyRcode(home, "1001"));
    }

    @Test
    public void offlineLibraryListsPlaysByDecryptingAndDeletes() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000201");
        download(home, "Night Market", "1008");
        OfflineActivity offline = (OfflineActivity) screen(home, "14", "Night Market");
        // After this test's single download, the offline screen must show 4 as the
        // available-download count.
        String credits = home.getString(R.string.total__available_downloads) + " : 4";
        assertTrue(run(() -> AppRun.texts(offline.getView()).contains(credits), 10000));

        View row = row(OfflineActivity.listOffline, "Night Market");
        // Tapping the saved row must start SongService.
        OfflineActivity.listOffline.performItemClick(row, OfflineActivity.listOffline.getPositionForView(row), 0);
        nextStartedService(SongService.class);
        // What SongService is handed for the song, and what its player reads for a .bts file.
        String url = new PlayerActivity().getSongUrl(Config1.SONG_NUMBER, home, false);
        assertEquals(Utility.getBasePath("1008"), url);
        // The player's encrypted data source, built with no key argument, reads the stored file
        // back as the server's bytes.
        assertArrayEquals(serverBytes("1008"), read(ExoUtility.buildEncryptedDataSourceFactory(false, null).createDataSource(), url));

        // Option tag 10 on the offline row removes the track: the row leaves the list, the file is
        // deleted and its status becomes empty.
        backTo(option(row(OfflineActivity.listOffline, "Night Market"), 10), home);
        assertTrue(run(() -> !AppRun.texts(offline.getView()).contains("Night Market"), 5000));
        assertFalse(new File(url).exists());
        assertEquals("", OfflineDownloadStatus.downloadStatusbyRcode(home, "1008"));
    }

    @Test
    public void withoutNetworkTheAppGoesOfflineWherePaidDownloadsNeedASubscription() {
        BaseFragmentActivity home = AppRun.signIn("711000202");
        Config1.setSubscriptionUserType("2"); // a subscriber (set by the test) saves one track...
        download(home, "Valley Dance", "1004");
        Config1.setSubscriptionUserType("1"); // ...and one after the subscription ended
        download(home, "Morning Prayer", "1009");
        ListView tracks = screen(home, "5", "City Walk").getView().findViewById(R.id.songlist_id);
        // No active network from here on, so tapping a track shows a dialog whose positive button
        // leads to another BaseFragmentActivity.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View r = row(tracks, "City Walk");
        tracks.performItemClick(r, tracks.getPositionForView(r), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        BaseFragmentActivity offlineHome = (BaseFragmentActivity) AppRun.follow(5000);
        // The offline home's left fragment lists saved tracks in listView_offline; both downloads
        // must appear there.
        ListView saved = offlineHome.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft).getView().findViewById(R.id.listView_offline);
        assertTrue(run(() -> AppRun.texts(saved).containsAll(Arrays.asList("Valley Dance", "Morning Prayer")), 10000));

        // The track saved under user type "1" plays: SongService starts and the song URL is its
        // local file.
        r = row(saved, "Morning Prayer");
        saved.performItemClick(r, saved.getPositionForView(r), 0);
        nextStartedService(SongService.class);
        assertEquals(Utility.getBasePath("1009"), new PlayerActivity().getSongUrl(Config1.SONG_NUMBER, home, false));

        // The track saved under user type "2" opens the subscription screen with "premium" instead
        // of playing.
        r = row(saved, "Valley Dance");
        saved.performItemClick(r, saved.getPositionForView(r), 0);
        assertEquals("premium", nextStarted(SubscriptionActivity.class).getStringExtra("download_option"));
    }

    @Test
    public void saveToDeviceRefusedByTheServerOpensTheSubscriptionScreen() {
        BaseFragmentActivity home = AppRun.signIn("711000211");
        // Write permission is granted so the save-to-device path goes on to ask the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment tracks = screen(home, "5", "City Walk");
        // Tag 2 on the row opens SaveToDeviceActivity. Its refusal opens SubscriptionActivity with
        // "both" and the song's JSON (rcode 1002), and the save screen finishes.
        tap(row(tracks.getView().findViewById(R.id.songlist_id), "City Walk"), 2);
        Activity save = AppRun.follow(5000);
        assertTrue(String.valueOf(save), save instanceof SaveToDeviceActivity);
        Activity next = AppRun.follow(10000);
        assertTrue(String.valueOf(next), next instanceof SubscriptionActivity);
        assertEquals("both", next.getIntent().getStringExtra("download_option"));
        assertTrue(next.getIntent().getStringExtra("SongData").contains("\"rcode\":\"1002\""));
        assertTrue(save.isFinishing());
    }

    /** A messaging app on the device that takes shared text. */
    static void chatApp() throws Exception {
        // Registers an activity with an ACTION_SEND filter (default category, text/plain), so a
        // share intent can resolve to the package later asserted on the sent intent.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareTarget");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        pm.addIntentFilterForActivity(chat, send);
    }

    @Test
    public void sharingATrackSendsTheServersLinkAndIsTrackedThere() throws Exception {
        chatApp();
        BaseFragmentActivity home = AppRun.home();
        // Counts the server's existing shares first, so the check below needs exactly one more.
        int before = shares("1003");
        Fragment tracks = screen(home, "5", "Long Road");
        // Option tag 4 on the Long Road row opens ShareActivity; tag 0 in its layout sends the
        // text.
        option(row(tracks.getView().findViewById(R.id.songlist_id), "Long Road"), 4);
        ShareActivity share = (ShareActivity) AppRun.follow(5000);
        tap(share.findViewById(R.id.layout), 0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The link carries the track name with hyphens, its id 1003 and the utm parameters.
        assertTrue(text, text.contains(AppRun.server().baseUrl() + "/app-share/track/Long-Road/1003?utm_source=APP_A&utm_medium=SHR"));
        assertTrue(run(() -> shares("1003") == before + 1, 10000));
    }

    @Test
    public void sharingAPlaylistAndARecordingSendsTheirLinksAndIsTrackedThere() throws Exception {
        chatApp();
        String take = KaraokeJobsTest.recordingOf(KaraokeJobsTest.otherSinger("254711000221"), "1004", "collab");
        BaseFragmentActivity home = AppRun.home();
        KaraokeJobsTest.paid();
        // the host of the shareUrl in the server's configuration
        String link = java.net.URI.create(AppRun.server().baseUrl()).getHost() + "/app-share/";

        // A playlist: the menu's playlists, then the tile's menu entry "Share".
        AppRun.menu(home, "3");
        View tile = BrowseJobsTest.find(BrowseJobsTest.await(home, com.galvono.karaoke.tabs.AllAlbumFragment.class, "Weekend Vibes"), "Weekend Vibes");
        while (!(tile instanceof ListView)) tile = (View) tile.getParent();
        int before = shares("801");
        // Entry 2 of the playlist tile's menu opens ShareActivity.
        tileMenu((ListView) tile, "Weekend Vibes", 2);
        tap(((ShareActivity) AppRun.follow(5000)).findViewById(R.id.layout), 0);
        String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The playlist link must start a new line of the shared text.
        assertTrue(text, text.contains("\n" + link + "playlist/Weekend-Vibes/801?utm_source=APP_A&utm_medium=SHR_LP"));
        assertTrue(run(() -> shares("801") == before + 1, 10000));

        // A recording: its player's share button.
        KaraokeDetailedPageActivity page = KaraokeJobsTest.songPage(home, "Valley Dance");
        // Page 1 of the song page's pager lists recordings; the share button is on the row for
        // Singer 221.
        page.mViewPager.setCurrentItem(1);
        KaraokeJobsTest.tapRow(page, "Singer 221").findViewById(R.id.share_button).performClick();
        tap(((ShareActivity) AppRun.follow(5000)).findViewById(R.id.layout), 0);
        text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(link + "karaoke/collab/" + take + "?utm_source=APP_A&utm_medium=SHR_LP"));
        // The recording is made in this test, so its count must go from none to exactly one.
        assertTrue(run(() -> shares(take) == 1, 10000));
    }

    @Test
    public void callerTuneRequestReachesBillingAndItsAnswerIsShown() {
        BaseFragmentActivity home = AppRun.signIn("711000231");
        // Billing records are counted first, so the first new record is the one at index before.
        int before = AppRun.server().records("billing").size();
        Fragment tracks = screen(home, "5", "City Walk");
        // Option tag 5 on the Sunrise Song row.
        option(row(tracks.getView().findViewById(R.id.songlist_id), "Sunrise Song"), 5);
        assertTrue(run(() -> AppRun.server().records("billing").size() > before, 10000));
        String call = AppRun.server().records("billing").get(before);
        // The billing record must name the "setetone" call and this user's number.
        assertTrue(call, call.contains("\"call\":\"setetone\"") && call.contains("711000231"));
        assertTrue(run(() -> "Setting a Skiza tune needs an active subscription.".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The operator screen offers the operators that the server names for the song.
        AppRun.launch(CRBTOperatorActivity.class, new Intent(home, CRBTOperatorActivity.class).putExtra("SongData", "{\"rcode\":\"1001\",\"duration\":\"200\"}"));
        assertTrue(AppRun.dialogTexts().toString(), run(() -> AppRun.dialogTexts().contains("Safaricom"), 5000));
    }

    /** Opens the three-dot menu of the tile with this title and picks the menu entry at this position. */
    static void tileMenu(ListView tiles, String title, int entry) {
        // Gives the tiles up to 3 s to appear, but ignores the result. An empty list falls through
        // to the AssertionError below.
        run(() -> tiles.getChildCount() > 0, 3000);
        // Each row holds two tiles, a left one (name_id) and a right one (name_id2), each with its
        // own menu button. The first tile whose title matches is used, and only rows already laid
        // out are searched.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View r = tiles.getChildAt(i);
            if (title.contentEquals(((TextView) r.findViewById(R.id.name_id)).getText())) r.findViewById(R.id.leftImage_addtoqueue).performClick();
            else if (title.contentEquals(((TextView) r.findViewById(R.id.name_id2)).getText())) r.findViewById(R.id.rightImage_addtoqueue).performClick();
            else continue;
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.longpress_tileslistview);
            // The entry's child view, position and id are all passed as entry.
            menu.performItemClick(menu.getChildAt(entry), entry, entry);
            return;
        }
        throw new AssertionError(title + " not a tile");
    }

    /**
     * Does what the system does with the OfflineDownlaodService starts the app asked for, its
     * worker held until the test lets it go on (shadowOf(service.mServiceLooper).unPause()).
     */
    static OfflineDownlaodService downloads() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> starts = new ArrayList<>();
        run(() -> {
            // Drains every recorded service start. Starts for other services are dropped from the
            // queue, while those for OfflineDownlaodService are kept in order.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(OfflineDownlaodService.class.getName())) starts.add(i);
            return !starts.isEmpty();
        }, 10000);
        assertFalse("no download started", starts.isEmpty());
        // The controller is built from the first start. Its looper is paused before any start
        // command, so each command's work is queued rather than run.
        ServiceController<OfflineDownlaodService> c = Robolectric.buildService(OfflineDownlaodService.class, starts.get(0)).create();
        services.add(c);
        shadowOf(c.get().mServiceLooper).pause();
        // Every kept start is delivered with flags 0 and start id 1.
        for (Intent i : starts) c.withIntent(i).startCommand(0, 1);
        return c.get();
    }

    /** The audio the server holds for this track. */
    static byte[] serverBytes(String trackId) throws Exception {
        // Finds the track by its "id" in catalog.json and reads the file its "audio" field names
        // under the audio folder. An unknown id fails the test.
        JsonObject catalog = JsonParser.parseString(Files.readString(StubServer.defaultDataDir().resolve("catalog.json"))).getAsJsonObject();
        for (JsonElement t : catalog.getAsJsonArray("tracks"))
            if (trackId.equals(t.getAsJsonObject().get("id").getAsString()))
                return Files.readAllBytes(StubServer.defaultDataDir().resolve("audio").resolve(t.getAsJsonObject().get("audio").getAsString()));
        throw new AssertionError("no track " + trackId);
    }

    /** Reads a .bts file to its end through the player's decrypting source with this key (null when it cannot). */
    static byte[] decrypt(File bts, String key) {
        // Builds a decrypting cipher from the key with EncryptionUtils and wraps it in the
        // player's EncryptedFileDataSource.
        return read(new EncryptedFileDataSource(EncryptionUtils.getCipher(key, Cipher.DECRYPT_MODE), null), bts.getPath());
    }

    /** Reads a file to its end through a player data source (null when it cannot). */
    static byte[] read(DataSource source, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Opens the file as a URI and copies it in 4096-byte reads until the source reports
            // C.RESULT_END_OF_INPUT. Any IOException from open or read makes the result null.
            source.open(new DataSpec(Uri.fromFile(new File(path))));
            byte[] buf = new byte[4096];
            for (int n; (n = source.read(buf, 0, buf.length)) != C.RESULT_END_OF_INPUT; ) out.write(buf, 0, n);
            source.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** Saves a track offline as a user does: its tile's menu on the trending screen, then the download service. */
    static void download(BaseFragmentActivity home, String title, String rcode) {
        // Uses tile-menu entry 3 on the menu-"24" screen, releases the service at once, then waits
        // up to 15 s for this rcode's status to reach "1".
        tileMenu(screen(home, "24", title).getView().findViewById(R.id.listView1), title, 3);
        shadowOf(downloads().mServiceLooper).unPause();
        assertTrue(run(() -> "1".equals(OfflineDownloadStatus.downloadStatusbyRcode(home, rcode)), 15000));
    }

    /** Waits for the app to ask for a start of this service (other starts are passed over). */
    static void nextStartedService(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no start of " + cls, run(() -> {
            // Returns on the first start of cls. Starts of other services seen before it are
            // removed from the queue, while later ones stay for other checks.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
            return false;
        }, 10000));
    }

    /** The next activity start the app asked for, which must be of this class. */
    static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        // Takes whatever activity start comes next without skipping. If none comes within 10 s,
        // the comparison with null fails, naming the expected class.
        run(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(cls.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        return next[0];
    }

    /** How many shares of this track the server has counted. */
    static int shares(String trackId) {
        int n = 0;
        // A share counts only when the id is followed by "," or "}", so that id 801 does not count
        // a record for 8010.
        for (String r : AppRun.server().records("socialSharingTrack")) if (r.contains("trackid=" + trackId + ",") || r.contains("trackid=" + trackId + "}")) n++;
        return n;
    }

    @Test
    public void saveToDeviceForAPaidUserHandsTheServersLinkToTheDownloadManager() {
        BaseFragmentActivity home = AppRun.signIn("711000212");
        // Marked as paid on the server for the signed-in user before the save is requested.
        AppRun.setPaid(Config1.userId);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment tracks = screen(home, "5", "City Walk");
        tap(row(tracks.getView().findViewById(R.id.songlist_id), "City Walk"), 2);
        assertTrue(AppRun.follow(5000) instanceof SaveToDeviceActivity);
        org.robolectric.shadows.ShadowDownloadManager dm = shadowOf((android.app.DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download-manager request must be made, for the server's audio URL of this
        // track.
        assertTrue(run(() -> dm.getRequestCount() == 1, 10000));
        assertEquals(Uri.parse(AppRun.server().baseUrl() + "/media/audio/tone_c5.wav"), shadowOf(dm.getRequest(0)).getUri());
    }
}
