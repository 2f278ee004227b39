/*
 * Drives the app end to end under Robolectric for the jobs outside listening. Each test starts at
 * home through AppRun, walks the side menu or taps views, and then checks the resulting fragments,
 * started activities, WebView loads, notifications, preferences, local database rows and the
 * requests the server recorded. The shared helpers find a view by its exact text, click the
 * nearest view with a click listener, and idle the main looper so that posted work runs before the
 * next assertion. Waits go through AppRun.waitFor while the app's clock runs on. Some server
 * checks count records before an action and compare the count afterwards.
 */
package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvono.karaoke.AboutApp;
import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.ArtistOnBoardActivity;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.ChatHeadService;
import com.galvono.karaoke.CheckFrontAppService;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.ContactUsActivity;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.FAQActivity;
import com.galvono.karaoke.FeedbackActivity;
import com.galvono.karaoke.ForegroundService;
import com.galvono.karaoke.HomeActivityNew;
import com.galvono.karaoke.KeyBoardActivity;
import com.galvono.karaoke.KeyboardData;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.NotificationActivity;
import com.galvono.karaoke.PolicyActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SettingsActivity;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SplashActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.TermsActivity;
import com.galvono.karaoke.TourActivity;
import com.galvono.karaoke.ViralitySettingsActivity;
import com.galvono.karaoke.YouTubeVideoActivity;
import com.galvono.karaoke.firebase.MyFirebaseMessagingService;
import com.galvono.karaoke.userguide.UserGuideActivity1;
import com.galvono.karaoke.userguide.UserGuideActivity;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.Utility;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The other jobs (artist videos, push notifications, inbox, settings, feedback, help pages, artist
 * portal, guide and tour, sticker keyboard, background work), from the start against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /** Clicks what a user taps to reach this text: the text's view or the nearest clickable view beside it. */
    static void tap(View root, String text) {
        // The search covers the whole tree depth first with no visibility check, so when several
        // views share a text, the first in child order wins, even if it is hidden.
        View t = find(root, text);
        // Failing here names the missing text, instead of a NullPointerException further down.
        assertNotNull("no view shows " + text, t);
        // The walk climbs from the text view toward the root and searches each level downward as
        // well. A label sitting beside its button in the same row therefore resolves to that
        // button, and the lowest level that holds any listener wins.
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View c = clickable(v);
            if (c != null) {
                c.performClick();
                // Idling runs what the click posted, such as fragment transactions and handler
                // messages, before the caller asserts anything.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // This is reached only when neither the views from the text up to the root nor any of
        // their descendants has a click listener.
        throw new AssertionError("nothing to tap at " + text);
    }

    /**
     * contentEquals needs the whole text to match, so a label that only contains the wanted words
     * is not found. The result is the first depth-first match, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * The view itself is returned when it has a click listener; otherwise the first such
     * descendant in depth-first order. Item-click listeners on lists do not count, so a list row
     * is reached only through a listener set on a view inside it.
     */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The result is the URL of the last loadUrl recorded by the WebView's shadow. The cast fails
     * if the id names any other kind of view.
     */
    static String webUrl(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /** The last alert's button with this id, clicked. */
    static void dialogButton(int id) {
        // Only the most recently created dialog is used, so this must follow the dialog it means
        // directly. An older dialog still on screen is never clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits as AppRun.waitFor does while the app's clock runs on (frames are drawn, delayed posts fire). */
    static boolean until(java.util.function.BooleanSupplier c, long ms) {
        return AppRun.waitFor(c, ms, 20);
    }

    /** A ShowcaseView hint shows over this target, with its "Got it" button. */
    static boolean spotlight(Activity a, int target) {
        // Only the first ShowcaseView among the content root's direct children is examined; with
        // none there, the answer is false. That overlay must be showing and carry the localized
        // got_it text, and the target view must be visible.
        View v = a.findViewById(target);
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof ShowcaseView)
                return ((ShowcaseView) root.getChildAt(i)).isShowing() && v.getVisibility() == View.VISIBLE
                        && AppRun.texts(root.getChildAt(i)).contains(a.getString(R.string.got_it));
        return false;
    }

    /** Sticker items stored with both images loaded. */
    static int stickers(Application app) {
        // The database is opened, counted once and closed on every call, so polling this through
        // until does not pile up open connections.
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForRead();
        int n = db.getCountfetchOfKeyboardTable();
        db.close();
        return n;
    }

    /**
     * The result becomes true as soon as the text appears and false after ten seconds, so callers
     * can assert on it directly.
     */
    static boolean shows(View v, String text) {
        return AppRun.waitFor(() -> AppRun.texts(v).contains(text), 10000);
    }

    @Test
    public void artistVideoPlaysInTheYouTubePlayer() {
        // Menu entry 2 lists artists. The assertion message prints every text on screen if the
        // artist never shows up within ten seconds.
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "2");
        assertTrue(AppRun.texts(screen(home)).toString(), until(() -> AppRun.texts(screen(home)).contains("Amani Wanjiru"), 10000));
        tap(screen(home), "Amani Wanjiru");
        // Tapping the artist replaces the left fragment; its listview and footerView fields are
        // then read directly.
        NewArtistPage artist = (NewArtistPage) home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
        assertTrue(until(() -> artist.listview.getFooterViewsCount() > 0, 10000));
        // scrolled down to the videos below the songs
        assertTrue(until(() -> {
            // Every poll scrolls another 200 pixels, so however long the song list above it is,
            // the video footer comes into view after enough polls.
            artist.listview.scrollListBy(200);
            return artist.footerView.isShown();
        }, 5000));
        tap(artist.footerView, "City Walk");
        Activity video = AppRun.follow(5000);
        assertTrue(String.valueOf(video), video instanceof YouTubeVideoActivity);
        // getLastLoadDataWithBaseURL holds the HTML handed to loadDataWithBaseURL, so finding the
        // embed path ties the tapped title to its video id.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.youtube_webview)).getLastLoadDataWithBaseURL().data.contains("/embed/vid1002"));
    }

    @Test
    public void pushNotificationOpensItsPlaylistAndTheTokenReachesTheServer() {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate. The message is then delivered by
        // calling onMessageReceived directly.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("id", "playlist").addData("message", "Weekend Vibes is waiting for you.")
                .addData("TYPE", "playlist").addData("RID", "801").addData("Name", "Weekend Vibes").build());
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification must come from one data message, and its text is the message
        // field.
        assertEquals(1, shown.size());
        assertEquals("Weekend Vibes is waiting for you.", shadowOf(shown.get(0)).getContentText());
        // getSavedIntents returns the intents packed into the PendingIntent. The last one is the
        // activity the stack ends on, and it is launched through the splash as a tap on the
        // notification would do.
        List<Intent> tap = Arrays.asList(shadowOf(shown.get(0).contentIntent).getSavedIntents());
        AppRun.launch(SplashActivity.class, tap.get(tap.size() - 1));
        // Twenty seconds leaves the splash time for its startup calls before home appears.
        Activity home = AppRun.follow(20000);
        assertTrue(String.valueOf(home), home instanceof BaseFragmentActivity);
        assertTrue(((BaseFragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof SongListFragment);
        assertTrue(shows(screen(home), "Weekend Vibes"));

        // A new token must reach the server, where the updateTocken record carries it in its
        // devpin field.
        fcm.onNewToken("token-push");
        assertTrue(AppRun.waitFor(() -> AppRun.server().records("updateTocken").toString().contains("devpin=token-push"), 5000));
    }

    @Test
    public void pushWithoutAnIdShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // This message has no id key, so it must post no notification at all.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "No target").build());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void inboxListsTheMessagesAndTheBellCountsThem() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "26");
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeActivityNew h = (HomeActivityNew) home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
        // A counted bell is drawn taller than the bell alone; the bell alone once nothing is unread.
        int bell = home.getDrawable(R.drawable.action_notification).getIntrinsicHeight();
        // The plain bell drawable's height is the reference. A BitmapDrawable taller than it means
        // a count was drawn onto the bell; equal height means the bell has no count.
        assertTrue("bell without a count", until(() -> h.mainMenu.findItem(R.id.action_notification).getIcon() instanceof BitmapDrawable
                && h.mainMenu.findItem(R.id.action_notification).getIcon().getIntrinsicHeight() > bell, 10000));
        // The item is selected as the toolbar would select it, which replaces the left fragment
        // with the inbox.
        home.onOptionsItemSelected(h.mainMenu.findItem(R.id.action_notification));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof NotificationActivity);
        assertTrue(shows(screen(home), "Artist of the week"));
        assertTrue(AppRun.texts(screen(home)).contains("Weekend Vibes is waiting for you."));
        home.onBackPressed();
        // After the inbox has been viewed, the bell has to fall back to the plain height within
        // five seconds.
        assertTrue("bell still counts read messages", until(() -> h.mainMenu.findItem(R.id.action_notification).getIcon() instanceof BitmapDrawable
                && h.mainMenu.findItem(R.id.action_notification).getIcon().getIntrinsicHeight() == bell, 5000));

        // The playlist message opens that playlist's songs.
        home.onOptionsItemSelected(h.mainMenu.findItem(R.id.action_notification));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView inbox = home.findViewById(R.id.notification_list);
        assertTrue(until(() -> inbox.getChildCount() > 1, 10000));
        // Rows are matched by text among the children currently laid out. The position passed is
        // the adapter position, the first visible position plus the child index.
        for (int i = 0; i < inbox.getChildCount(); i++)
            if (AppRun.texts(inbox.getChildAt(i)).contains("Weekend Vibes is waiting for you."))
                inbox.performItemClick(inbox.getChildAt(i), inbox.getFirstVisiblePosition() + i, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
        assertTrue(String.valueOf(list), list instanceof SongListFragment);
        ListView songs = list.getView().findViewById(R.id.songlist_id);
        // The playlist id carried by the message leads to that playlist's four songs.
        assertTrue(until(() -> songs.getCount() == 4 && AppRun.texts(songs).contains("Sunrise Song"), 10000)); // the playlist's four
    }

    @Test
    public void settingsLockQualityToAutoAndChangeTheLanguageWithARestart() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "23");
        SettingsActivity settings = (SettingsActivity) AppRun.follow(5000);
        // A non-subscriber starts on auto quality, and the high-quality row is disabled.
        assertEquals("auto", Config1.quality);
        assertFalse(settings.layout_high.isEnabled());
        // Tapping auto brings up the non-subscriber dialog, and its positive button starts the
        // subscription page.
        settings.findViewById(R.id.rel_auto).performClick();
        assertTrue(AppRun.dialogTexts().contains(settings.getString(R.string.non_subcribed_user)));
        dialogButton(R.id.button_positive);
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), offer.getComponent().getClassName());

        // Picking index 1 in the language spinner asks to restart in Swahili. Confirming posts
        // lang=sw to the server, and the app then runs through the splash to home again.
        settings.spinner_language.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains("Change the app language to Swahili? The app will restart."));
        dialogButton(R.id.button_positive);
        assertTrue(AppRun.waitFor(() -> AppRun.server().records("language").toString().contains("\"lang\":\"sw\""), 5000));
        Activity restart = AppRun.follow(5000);
        assertTrue(String.valueOf(restart), restart instanceof SplashActivity);
        // The second follow waits up to twenty seconds for the restarted splash to reach home,
        // where languageCode is now sw.
        Activity again = AppRun.follow(20000);
        assertTrue(String.valueOf(again), again instanceof BaseFragmentActivity);
        assertEquals("sw", Config1.languageCode);
    }

    @Test
    public void feedbackIsSentAndAcknowledged() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "29");
        FeedbackActivity feedback = (FeedbackActivity) AppRun.follow(5000);
        ((EditText) feedback.findViewById(R.id.editText_feedback_text)).setText("More Swahili songs please");
        feedback.findViewById(R.id.submit_btn_feedback).performClick();
        // The thank-you dialog appears first; the server record is checked only after it, so the
        // request has been made by then.
        assertTrue(AppRun.waitFor(() -> AppRun.dialogTexts().contains("Thank you for your feedback."), 10000));
        assertTrue(AppRun.server().records("feedback").toString().contains("More Swahili songs please"));
        dialogButton(R.id.button_positive);
        // The dialog's positive button finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefusedWithoutACall() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "29");
        FeedbackActivity feedback = (FeedbackActivity) AppRun.follow(5000);
        // The record count is taken just before the tap; the same count afterwards shows that no
        // request was made.
        int before = AppRun.server().records("feedback").size();
        feedback.findViewById(R.id.submit_btn_feedback).performClick();
        // The empty-text dialog is checked without waiting, so the refusal has to happen
        // synchronously in the click.
        assertTrue(AppRun.dialogTexts().contains(feedback.getString(R.string.EMPTY_FEEDBACK)));
        assertEquals(before, AppRun.server().records("feedback").size());
    }

    @Test
    public void helpPagesLoadTheirAddressesAndAboutShowsTheVersion() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "27");
        // Each help page opens an activity of its own whose WebView is loaded with a
        // language-tagged address.
        Activity faq = AppRun.follow(5000);
        assertTrue(faq instanceof FAQActivity);
        assertEquals("https://content.example/app/faqs?lang=en", webUrl(faq, R.id.webView1));

        AppRun.menu(home, "23");
        Activity settings = AppRun.follow(5000);
        // Settings stays open while its links are clicked one after another, and each click is
        // followed to the activity it starts.
        settings.findViewById(R.id.textView_terms).performClick();
        Activity terms = AppRun.follow(5000);
        assertTrue(terms instanceof TermsActivity);
        assertEquals("http://terms.example/app/terms?lang=en", webUrl(terms, R.id.webView1));
        settings.findViewById(R.id.textView_privacy).performClick();
        Activity privacy = AppRun.follow(5000);
        assertTrue(privacy instanceof PolicyActivity);
        assertEquals("http://privacy.example/app/privacy?lang=en", webUrl(privacy, R.id.webView1));
        settings.findViewById(R.id.textView_aboutus).performClick();
        Activity about = AppRun.follow(5000);
        assertTrue(about instanceof ContactUsActivity);
        assertEquals("http://policy.app.example/app/about", webUrl(about, R.id.webView1));

        // Menu entry 26 shows AboutApp in the left fragment, with the installed version marked as
        // the latest.
        AppRun.menu(home, "26");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof AboutApp);
        assertTrue(AppRun.texts(screen(home)).toString(), AppRun.texts(screen(home)).contains("Version 1.0 (latest)"));
    }

    @Test
    public void artistPortalOpensInTheAppWebView() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "33");
        Activity portal = AppRun.follow(5000);
        assertTrue(String.valueOf(portal), portal instanceof ArtistOnBoardActivity);
        // The portal page is served from the server's own base address, and the page's text
        // confirms that it loaded.
        assertEquals(AppRun.server().baseUrl() + "/app/artist-portal", webUrl(portal, R.id.webView1));
        assertTrue(AppRun.texts(screen(portal)).contains("Upload your music"));

        // Uploading: the page's file field opens the chooser and gets the chosen file back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = portal.findViewById(R.id.webView1);
        // The one-element array lets the callback lambda hand the chosen URIs back to the test.
        Uri[][] chosen = new Uri[1][];
        // With null chooser parameters, the client must start an ACTION_CHOOSER for a result. The
        // result fed back carries one content URI, which must arrive first in the callback's
        // array.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(portal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri song = Uri.parse("content://media/external/audio/media/7");
        shadowOf(portal).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(song));
        assertEquals(song, chosen[0][0]);
        // Camera or microphone requests are granted to the portal's own origin only.
        assertTrue(permissionGranted(page, AppRun.server().baseUrl() + "/"));
        assertFalse(permissionGranted(page, "https://elsewhere.example/"));
    }

    static boolean permissionGranted(WebView page, String origin) {
        // The flag is read right after the call returns, so a request that is neither granted nor
        // denied, or answered later from a posted task, counts as not granted.
        boolean[] granted = {false};
        shadowOf(page).getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = true; }
            @Override public void deny() { granted[0] = false; }
        });
        return granted[0];
    }

    @Test
    public void guideOnTheFirstStartHintsOnTheNextAndTheUserGuideFromTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        // The first start shows the swipe guide, and closing it stores swipe as false.
        AppRun.home(); // first start: the swipe guide, closed by the user
        assertFalse(app.getSharedPreferences("UserGuide", 0).getBoolean("swipe", true));
        // The second start goes through the splash again. This time home is followed by the
        // UserGuideActivity1 hint, whose spotlight sits over the img view.
        AppRun.launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        BaseFragmentActivity home = (BaseFragmentActivity) AppRun.follow(20000);
        Activity hint = AppRun.follow(5000);
        assertTrue(String.valueOf(hint), hint instanceof UserGuideActivity1);
        assertTrue(spotlight(hint, R.id.img));
        hint.onBackPressed();
        AppRun.menu(home, "25");
        // The ActonBar key is still absent in UserGuide preferences when the guide is opened from
        // the menu.
        assertFalse(app.getSharedPreferences("UserGuide", 0).contains("ActonBar"));
        Activity guide = AppRun.follow(5000);
        assertTrue(String.valueOf(guide), guide instanceof UserGuideActivity);
        // Opened from menu entry 25, the guide shows the swipe guide, and its gotit button
        // finishes it.
        assertEquals("swipe", ((UserGuideActivity) guide).className);
        guide.findViewById(R.id.gotit).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tourFromItsBannerShowsItsPagesAndContinueReturns() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "14"); // the downloads page carries the tour's banner
        View[] banner = new View[1];
        // The one-element array keeps the banner found inside the lambda, so it can be clicked
        // afterwards.
        assertTrue(until(() -> (banner[0] = home.findViewById(R.id.fragmentLeft).findViewById(R.id.imageview)) != null && banner[0].isShown(), 10000));
        banner[0].performClick();
        Activity tour = AppRun.follow(5000);
        assertTrue(String.valueOf(tour), tour instanceof TourActivity);
        ViewPager pager = tour.findViewById(R.id.pager);
        // The tour has three pages, and the first page's image must already hold a drawable.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        tour.findViewById(R.id.button_countinue_app).performClick();
        assertTrue(tour.isFinishing());
    }

    /**
     * The sticker feature is offered up to API 21 (home loads the items, Settings shows the virality
     * button); this runs on API 35, so the test makes those two steps itself.
     */
    @Test
    public void stickerKeyboardOverWhatsAppSharesAnItem() {
        Application app = RuntimeEnvironment.getApplication();
        BaseFragmentActivity home = AppRun.home();
        // This loads the sticker items as home would on older API levels. The stickers helper
        // counts stored rows until all ten are there.
        new KeyboardData(home).GetDataFromServer();
        assertTrue(until(() -> stickers(app) == 10, 10000)); // the stand-in's ten songs
        AppRun.menu(home, "23");
        AppRun.follow(5000).findViewById(R.id.button_virality).performClick();
        Activity virality = AppRun.follow(5000);
        assertTrue(virality instanceof ViralitySettingsActivity);
        // Turning the messenger row off leaves stickers for the com.whatsapp package only, and
        // CheckFrontAppService must be running once the services have run.
        virality.findViewById(R.id.rel_messenger).performClick(); // stickers over WhatsApp only
        assertFalse(app.getSharedPreferences("Setting", 0).getBoolean("isMessenger", true));
        AppRun.runServices();
        assertNotNull(AppRun.service(CheckFrontAppService.class));

        AppRun.front("com.whatsapp"); // WhatsApp comes to the front
        // With that package in front and overlay drawing allowed, the front-app check must start
        // ChatHeadService. Each poll runs the services again so that the start can happen.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(until(() -> {
            AppRun.runServices();
            return AppRun.service(ChatHeadService.class) != null;
        }, 5000));
        View head = AppRun.service(ChatHeadService.class).chatHead;
        // A down and an up at the same point, ten milliseconds apart, count as a tap on the chat
        // head, and the tap opens KeyBoardActivity.
        head.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        KeyBoardActivity keyboard = (KeyBoardActivity) AppRun.follow(5000);
        assertEquals(10, keyboard.keyBoardResult.size());
        View sticker = keyboard.findViewById(R.id.imageView_Artist1);
        // The sticker view's tag is its index into keyBoardResult. The resourceId found there must
        // appear in the share text as a path segment followed by a query, and also in the server's
        // HitShare record.
        String id = keyboard.keyBoardResult.get((Integer) sticker.getTag()).get("resourceId");
        assertTrue(AppRun.texts(screen(keyboard)).contains(keyboard.keyBoardResult.get((Integer) sticker.getTag()).get("resourceTitle")));
        sticker.performClick();
        // Tapping the sticker starts an ACTION_SEND aimed at the com.whatsapp package.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/" + id + "?"));
        assertTrue(AppRun.waitFor(() -> AppRun.server().records("HitShare").toString().contains("resourceid=" + id), 5000));
    }

    @Test
    public void backgroundWorkMigratesOldSongsKeepsAliveFollowsTheNetworkAndTracks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The previous app's database (assets/db.json names it) holds a bought song.
        SQLiteDatabase old = app.openOrCreateDatabase("safari.db", 0, null);
        old.execSQL("CREATE TABLE purchased_songs (id INTEGER PRIMARY KEY AUTOINCREMENT, contentId TEXT, m3u8URL TEXT, mp3URL TEXT,"
                + " title TEXT, imageUrl TEXT, albums TEXT, artists TEXT, duration TEXT, playCount TEXT, likeCount TEXT, shareCount TEXT,"
                + " skizaId TEXT, downloadStatus INTEGER)");
        old.execSQL("INSERT INTO purchased_songs (contentId, m3u8URL, mp3URL, title, imageUrl, albums, artists, duration, playCount,"
                + " likeCount, shareCount, skizaId, downloadStatus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"1003", "", "", "Coast Nights", "", "[Coast]", "[DJ Pwani]", "2", "0", "0", "0", "0", 8});
        old.close();
        File bought = new File(Utility.getExternalBasePathWithExtention("1003", ".bts")); // and its file
        bought.getParentFile().mkdirs();
        Files.write(bought.toPath(), new byte[]{1, 2, 3});
        BaseFragmentActivity home = AppRun.home();
        SharedPreferences defaults = SharedPrefUtils.getDefaultSharedPreferences(app);
        // DatabaseSyncingHelperService, started by the splash, then the FileCopyService it starts
        AppRun.runServices();
        assertTrue(defaults.getBoolean("USER_OLD_DATA_SYNC", false));
        assertTrue(defaults.getBoolean("FILE_COPIED_FROM_EXTERNAL", false));
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForRead();
        // The migrated song must now be listed offline and exist under the app's base path, and
        // the external copy must be gone.
        assertTrue(db.fetchOfflineRcode("Offline_new").contains("1003"));
        db.close();
        assertTrue(new File(Utility.getBasePath("1003")).exists());
        assertFalse(bought.exists());

        AppRun.menu(home, "23");
        Activity settings = AppRun.follow(5000);
        // Opening Settings must log an analytics hit whose screen name is the app's prefix
        // followed by Setting.
        assertTrue(ShadowLog.getLogsForTag("GAv4").toString().contains("&cd=" + Config1.ayc_prifix + "Setting"));
        // Leaving the app by pressing home must start ForegroundService with a foreground
        // notification; returning to Settings must stop it.
        AppRun.pressHome(settings);
        AppRun.runServices();
        ForegroundService keepAlive = AppRun.service(ForegroundService.class);
        assertNotNull(keepAlive);
        assertNotNull(shadowOf(keepAlive).getLastForegroundNotification());
        AppRun.returnTo(settings);
        AppRun.runServices();
        assertEquals(null, AppRun.service(ForegroundService.class));

        ShadowConnectivityManager net = shadowOf(app.getSystemService(ConnectivityManager.class));
        // The connected network info is saved so that it can be restored after the disconnect.
        NetworkInfo connected = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Each CONNECTIVITY_ACTION broadcast, once idled, has to move Config1.isNetwork to match
        // the active network: false with none, true when it is back.
        net.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(Config1.isNetwork);
        net.setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Config1.isNetwork);
    }
}
