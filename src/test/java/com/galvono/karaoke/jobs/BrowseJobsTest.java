/*
 * Drives the app's browse flows end to end under Robolectric on a tall screen: the home containers
 * and every left-menu item, catalogue lists, track lists with play all and the song options sheet,
 * the artist page, and search. The helpers poll with until while the app's clock moves on, read
 * the fragment in R.id.fragmentLeft, and find and tap views by their shown text. They also read
 * the player queue from the Player table, and call the server or read its catalog.json for
 * expected values. freshProcess resets static Config1 state, which outlives a test within one JVM.
 */
package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.ArtistInfoFragment;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.DiscoverFragment;
import com.galvono.karaoke.FavouritActivity;
import com.galvono.karaoke.HomeActivityNew;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.MyAccountActivity;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.OfflineActivity;
import com.galvono.karaoke.PlayAllPopUp;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SongOptionActivity;
import com.galvono.karaoke.SongService;
import com.galvono.karaoke.SplashActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.activity.InviteFriendsActivity;
import com.galvono.karaoke.fragment.SearchFragment;
import com.galvono.karaoke.model.NavChildtem;
import com.galvono.karaoke.model.NavGroupItem;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Browse jobs (home and menu, catalogue, track lists, artist page, search), from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen, so the lists show all their rows
public class BrowseJobsTest {

    /** What an earlier test of this process left in the app's static state, as a new process would not have it. */
    @Before
    public void freshProcess() {
        // Config1's fields are static, so a value left by an earlier test in the same JVM would
        // carry into this one; both are reset before each test.
        Config1.isPushDiscover = false;
        Config1.audioAdArray.clear(); // the first play of a new process has no audio ad yet
    }

    /** Like AppRun.waitFor, but the app's clock moves on with the wait, so delayed posts (the lists' 200 ms starts) run too. */
    static boolean until(BooleanSupplier condition, long millis) {
        // Returns the result of waitFor, which the tests assert as true when the condition held
        // within the time allowed.
        return AppRun.waitFor(condition, millis, 50);
    }

    /** The screen in the content area once pending transactions ran. */
    /** The timer threads running now. */
    static long timers() {
        // Counts live threads whose names start with "Timer-", the default names of
        // java.util.Timer threads. A drop in the count shows that a timer was cancelled.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    /**
     * The condition is never true, so all 200 ms pass and posted work such as fragment
     * transactions runs before the fragment in the content area is read; the result can be null.
     */
    static Fragment shown(BaseFragmentActivity a) {
        until(() -> false, 200);
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** Waits until the content area shows a screen of this class showing this text. */
    static View await(BaseFragmentActivity a, Class<? extends Fragment> cls, String text) {
        // Polls for up to 10 s for a fragment of the class whose view contains the text. The
        // assertions then repeat the check so that a failure reports what is shown instead.
        until(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
            return cls.isInstance(f) && f.getView() != null && AppRun.texts(f.getView()).contains(text);
        }, 10000);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
        assertTrue("content is " + f, cls.isInstance(f));
        assertTrue(text + " not in " + AppRun.texts(f.getView()), AppRun.texts(f.getView()).contains(text));
        return f.getView();
    }

    /**
     * Returns the class name of the next pending activity start and removes it, or null when
     * nothing was started.
     */
    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. A view
     * that is not VISIBLE is skipped together with all its children.
     */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the view showing this text, as a finger lands on it: the nearest clickable view around it gets the click. */
    static void tap(View root, String text) {
        // Climbs from the matched text to the first view with a click listener, since rows and
        // tiles often take the click on a parent. It waits 100 ms afterwards so that work posted
        // by the click runs.
        View v = find(root, text);
        assertNotNull(text + " not shown in " + AppRun.texts(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        until(() -> false, 100);
    }

    /** The song ids in the player queue (the Player table, as PlayerActivity loads it). */
    static List<String> queue() {
        // Opens the database for reading and collects the "rcode" of each Player row in the order
        // fetchPlayerData returns them. The tests compare that order exactly, for example 1001,
        // 1002, 1003 after play all.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDataBaseForRead();
        List<String> ids = new ArrayList<>();
        for (HashMap<String, String> row : db.fetchPlayerData("Player")) ids.add(row.get("rcode"));
        db.close();
        return ids;
    }

    static boolean songServiceStarted() {
        // Started intents without a component are skipped; any start of SongService makes the
        // result true.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            if (i.getComponent() != null && SongService.class.getName().equals(i.getComponent().getClassName())) return true;
        return false;
    }

    /** One call to the stand-in server, as the app sends it (form POST), answered as text. */
    static String call(String method, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // Sends the pairs as a form body, encoded as in AccountJobsTest.call, to "/galvono-api/"
        // plus the method, and returns the raw answer text.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "/galvono-api/" + method).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeShowsTheServerContainersAndEachMenuItemOpensItsScreen() {
        BaseFragmentActivity home = AppRun.home();
        // "Morning Light" shows that the home containers have arrived from the server.
        View content = await(home, HomeActivityNew.class, "Morning Light");
        for (String title : new String[]{"Featured", "New albums", "Most played", "Artists", "Radio and podcasts", "Playlists and genres", "Sing along"})
            assertTrue(title, AppRun.texts(content).contains(title));
        // The banner's page timer stops once the home is left.
        long atHome = timers();
        // The thread count on home is taken before leaving it; opening item "5" must bring the
        // count below it within 3 s.
        AppRun.menu(home, "5");
        assertTrue(until(() -> timers() < atHome, 3000));

        // The menu titles gather both group names and child titles, because items sit at either
        // level.
        List<String> menu = new ArrayList<>();
        for (NavGroupItem g : home.ExpListItems) {
            menu.add(g.getName());
            for (NavChildtem c : g.getItems()) menu.add(c.getTitle());
        }
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("Home", "Artists", "Playlists", "Genres", "All tracks", "Radio", "Trending", "Favourites", "Offline", "My account", "Logout")));

        Map<String, Class<?>> screens = new HashMap<>();
        for (String id : new String[]{"2", "3", "4", "6", "24"}) screens.put(id, AllAlbumFragment.class);
        screens.put("5", SongListFragment.class);
        screens.put("13", FavouritActivity.class);
        screens.put("14", OfflineActivity.class);
        screens.put("-1", HomeActivityNew.class);
        screens.put("19", SubscriptionActivity.class); // karaoke for a guest without a subscription
        screens.put("18", MyAccountActivity.class);
        screens.put("21", LoginActivity_New.class); // edit profile for a guest
        screens.put("16", InviteFriendsActivity.class);
        screens.put("39", EnterPromocodeActivity.class);
        screens.put("32", LoginActivity_New.class); // logout for a guest
        // A group with children is not an item itself: only its children's ids are taken, while a
        // childless group counts by its own id.
        List<String> items = new ArrayList<>();
        for (NavGroupItem g : home.ExpListItems)
            if (g.getItems().isEmpty()) items.add(g.getItemId());
            else for (NavChildtem c : g.getItems()) items.add(c.getItemId());
        assertTrue(items.toString(), items.containsAll(screens.keySet()));
        // An item opens either a new fragment or an activity. The fragment is compared by identity
        // before and after, and started() is called on every pass, so a start is not left pending
        // for the next item. Items not in the map only have to open something.
        for (String id : items) {
            Fragment before = shown(home);
            AppRun.menu(home, id);
            Fragment now = shown(home);
            String activity = started();
            String opened = now != before ? now.getClass().getName() : activity;
            assertNotNull("menu item " + id + " opened nothing", opened);
            if (screens.containsKey(id)) assertEquals("menu item " + id, screens.get(id).getName(), opened);
        }
    }

    @Test
    public void catalogueListsAContainersSeeAllAndTheDiscoverTabs() {
        // A container's "see all" lists every item of it (home shows the first ones).
        BaseFragmentActivity app = AppRun.home();
        View home = await(app, HomeActivityNew.class, "Morning Light");
        ((View) find(home, "New albums").getParent()).findViewById(R.id.see_all).performClick();
        // See all for "New albums" lists every album of that container, including "Grace", which
        // home does not show.
        await(app, AllAlbumFragment.class, "Grace");

        // The menu's catalogue lists; a tile opens its page.
        AppRun.menu(app, "4");
        await(app, AllAlbumFragment.class, "Electronic");
        AppRun.menu(app, "6");
        await(app, AllAlbumFragment.class, "Stand-in FM");
        AppRun.menu(app, "24");
        await(app, AllAlbumFragment.class, "Harbour Lights");
        AppRun.menu(app, "3");
        // Tapping the "Weekend Vibes" tile opens its track list.
        tap(await(app, AllAlbumFragment.class, "Weekend Vibes"), "Weekend Vibes");
        await(app, SongListFragment.class, "Harbour Lights");

        // The push that opens Discover on its second tab (artists); a tab tap shows another list.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("id", "discover").putExtra("index", "1");
        // The "discover" push with index "1" opens Discover on its second tab; tapping PLAYLISTS
        // then switches the list.
        AppRun.launch(SplashActivity.class, push);
        BaseFragmentActivity pushed = (BaseFragmentActivity) AppRun.follow(20000);
        View discover = await(pushed, DiscoverFragment.class, "Zawadi Kerubo");
        assertTrue(AppRun.texts(discover).containsAll(Arrays.asList("ALBUMS", "ARTISTS", "PLAYLISTS", "GENRE", "Amani Wanjiru")));
        tap(discover, "PLAYLISTS");
        await(pushed, DiscoverFragment.class, "Chill Evening");
    }

    @Test
    public void trackListPlayAllAddToQueueAndSongOptionsInTheConfiguredOrder() throws Exception {
        BaseFragmentActivity app = AppRun.home();
        tap(await(app, HomeActivityNew.class, "Morning Light"), "Morning Light");
        View album = await(app, SongListFragment.class, "Sunrise Song");
        album.findViewById(R.id.button_playall).performClick();
        // Play all on the first album queues its three songs in order and starts SongService.
        until(() -> queue().size() == 3, 5000);
        assertEquals(Arrays.asList("1001", "1002", "1003"), queue());
        assertTrue(until(BrowseJobsTest::songServiceStarted, 5000));

        // The options sheet of the first song lists the options of the server's sequence past the
        // first three (those are the row's own buttons), in that order; WhatsApp is not installed here.
        ((ViewGroup) album.findViewById(R.id.songlist_id)).getChildAt(0).findViewById(R.id.container_btn_id).performClick();
        // The options button of the first row opens SongOptionActivity as an activity.
        Activity sheet = AppRun.follow(5000);
        assertTrue(String.valueOf(sheet), sheet instanceof SongOptionActivity);
        // Option number n of the server's sequence maps to names[n - 1], so "4" is
        // song_option_favorite and "6" is song_option_crbt.
        int[] names = {R.string.offline_download, R.string.song_option_share_whatsapp, R.string.song_option_save_to_device,
                R.string.song_option_favorite, R.string.song_option_share, R.string.song_option_crbt};
        List<String> sequence = new ArrayList<>(Arrays.asList(serverConfig("songOptionsSequence").split(",")));
        // Per the comment above, the app for option "2" is not installed, so "2" is dropped;
        // List.remove(Object) drops its first occurrence only. The first three options left are
        // skipped, so a sequence "1,2,3,4,5,6" would become [1, 3, 4, 5, 6] and then [5, 6], that
        // is share and crbt.
        sequence.remove("2");
        List<String> expected = new ArrayList<>();
        for (String option : sequence.subList(3, sequence.size())) expected.add(sheet.getString(names[Integer.parseInt(option) - 1]));
        assertEquals(expected, AppRun.texts(sheet.findViewById(R.id.linear_main_row_layout)));

        // Play all of a second list while songs are queued asks first; "add to queue" keeps both.
        AppRun.menu(app, "3");
        // A second list's play all, while songs are queued, opens PlayAllPopUp first.
        tap(await(app, AllAlbumFragment.class, "Chill Evening"), "Chill Evening");
        View playlist = await(app, SongListFragment.class, "Long Road");
        playlist.findViewById(R.id.button_playall).performClick();
        Activity popup = AppRun.follow(5000);
        assertTrue(String.valueOf(popup), popup instanceof PlayAllPopUp);
        popup.findViewById(R.id.button_add_to_queue).performClick();
        // After "add to queue", the queue must hold both lists' songs, in any order.
        AppRun.returnResult(popup, app);
        List<String> both = Arrays.asList("1001", "1002", "1003", "1005", "1009", "1010");
        until(() -> queue().containsAll(both), 5000);
        assertTrue(queue().toString(), queue().containsAll(both));
    }

    @Test
    public void artistPageWithInfoSimilarArtistsVideosAndFollowing() throws Exception {
        BaseFragmentActivity app = AppRun.signIn("711013001");
        View home = await(app, HomeActivityNew.class, "Morning Light");
        View artists = find(home, "Artists");
        while (artists.findViewById(R.id.linear) == null) artists = (View) artists.getParent();
        ((ViewGroup) artists.findViewById(R.id.linear)).getChildAt(0).findViewById(R.id.banner_btn_id).performClick();
        // The first tile of the Artists container opens that artist's page with top songs, the
        // lists it is featured in and the Follow button.
        View page = await(app, NewArtistPage.class, "Harbour Lights");
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).containsAll(Arrays.asList("Top Songs", "Sunrise Song", "City Walk", "Featured In", "Follow")));
        // The artist's videos are in the list's footer view, not in the main rows.
        assertTrue(AppRun.texts(((NewArtistPage) shown(app)).footerView).contains("City Walk")); // the artist's videos

        // Each tap toggles the button text between Follow and Following, and the server's
        // getArtistInfo answer for this user must agree.
        tap(page, "Follow");
        await(app, NewArtistPage.class, "Following");
        assertTrue(call("getArtistInfo", "artistid", "501", "userid", Config1.userId).contains("\"followingArtist\":\"true\""));
        tap(page, "Following");
        await(app, NewArtistPage.class, "Follow");
        assertTrue(call("getArtistInfo", "artistid", "501", "userid", Config1.userId).contains("\"followingArtist\":\"false\""));

        // similar_content opens a similar artist's page; its info button opens ArtistInfoFragment
        // as an activity.
        page.findViewById(R.id.similar_content).performClick();
        await(app, NewArtistPage.class, "DJ Pwani");
        ((NewArtistPage) shown(app)).imageButton_info.performClick();
        Activity info = AppRun.follow(5000);
        assertTrue(String.valueOf(info), info instanceof ArtistInfoFragment);
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).contains("Stand-in singer from Nairobi."));
    }

    @Test
    public void aGuestWhoTapsFollowIsSentToLogin() {
        BaseFragmentActivity app = AppRun.home();
        View home = await(app, HomeActivityNew.class, "Morning Light");
        View artists = find(home, "Artists");
        while (artists.findViewById(R.id.linear) == null) artists = (View) artists.getParent();
        ((ViewGroup) artists.findViewById(R.id.linear)).getChildAt(0).findViewById(R.id.banner_btn_id).performClick();
        // A guest's tap on Follow starts login and leaves the page still showing Follow.
        tap(await(app, NewArtistPage.class, "Follow"), "Follow");
        assertEquals(LoginActivity_New.class.getName(), started());
        assertTrue(AppRun.texts(shown(app).getView()).contains("Follow"));
    }

    /** Opens search from the toolbar's search icon. */
    static SearchFragment search(BaseFragmentActivity app) {
        // mSearchView is static, so it is cleared first; the wait then sees only the one set by
        // the newly opened search screen.
        SearchFragment.mSearchView = null;
        shadowOf(app).clickMenuItem(R.id.action_search);
        until(() -> shown(app) instanceof SearchFragment && SearchFragment.mSearchView != null, 5000);
        return (SearchFragment) shown(app);
    }

    @Test
    public void searchByKindTrendingAndRecentSearchesSeeMoreAndOpeningAResult() throws Exception {
        BaseFragmentActivity app = AppRun.home();
        SearchFragment search = search(app);
        // An empty query is sent nowhere and shows nothing wrong.
        SearchFragment.mSearchView.setQuery("", true);
        // An empty query sent with the search action fills no list and keeps the no-results text
        // hidden.
        SearchFragment.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> false, 500);
        assertTrue(search.searchList.isEmpty());
        assertEquals(View.GONE, search.no_data_found.getVisibility());

        SearchFragment.mSearchView.setQuery("valley", true);
        View results = await(app, SearchFragment.class, "Valley Dance");
        assertTrue(AppRun.texts(results).toString(), AppRun.texts(results).containsAll(Arrays.asList("Songs", "Albums", "Artists", "Highlands", "Rift Valley Band")));
        // Tapping a song result makes it the whole queue, just song 1004.
        tap(results, "Valley Dance");
        until(() -> queue().equals(Arrays.asList("1004")), 5000);
        assertEquals(Arrays.asList("1004"), queue());

        // An empty field shows the trending searches and the saved recent ones; "clear all" deletes the saved ones.
        SearchFragment.mSearchView.setQuery("", false);
        // An empty field shows trending and saved recent searches. After "clear all", the screen
        // is left and opened again to check that the saved ones are gone.
        View suggestions = await(app, SearchFragment.class, "valley");
        assertTrue(AppRun.texts(suggestions).toString(), AppRun.texts(suggestions).contains("Valley Dance"));
        tap(suggestions, app.getString(R.string.clear_all));
        app.onBackPressed();
        await(app, HomeActivityNew.class, "Morning Light");
        SearchFragment again = search(app);
        suggestions = await(app, SearchFragment.class, "valley");
        assertTrue(AppRun.texts(suggestions).toString(), !AppRun.texts(suggestions).contains("Valley Dance"));

        // A query that finds nothing shows the server's message.
        SearchFragment.mSearchView.setQuery("qq", true); // (two letters: sent on submit only)
        // The server's message for no results names the query.
        until(() -> again.no_data_found.getVisibility() == View.VISIBLE, 5000);
        assertEquals("No results for \"qq\".", again.no_data_found.getText().toString());

        // More songs than the results show: "see more" lists them all.
        SearchFragment.mSearchView.setQuery("a", true);
        // A one-letter query finds more songs than the results list shows, and "More Tracks" opens
        // the full list.
        tap(await(app, SearchFragment.class, "More Tracks"), "More Tracks");
        await(app, SongListFragment.class, "Sunrise Song");
    }

    static String serverConfig(String key) throws Exception {
        // Reads the server's own catalog.json and returns config.countryinfo[key] as a string, so
        // expectations follow the server's data.
        String catalog = Files.readString(StubServer.defaultDataDir().resolve("catalog.json"));
        return JsonParser.parseString(catalog).getAsJsonObject().getAsJsonObject("config").getAsJsonObject("countryinfo").get(key).getAsString();
    }
}
