package com.galvono.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as a user reaches it: the stand-in server on this machine, Config1's base URLs
 * pointed at it, activities launched from the intents the app itself starts.
 */
public final class AppRun {
    private static StubServer server;

    private AppRun() {
    }

    /** Starts the stand-in server once and points every base URL of the app at it. */
    public static StubServer server() {
        if (System.getProperty("app.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        if (server == null) server = StubServer.start(0);
        String b = server.baseUrl();
        Config1.contentUrl = b + "/galvono-api/";
        Config1.safaricomUrl = b + "/galvono-api/";
        Config1.billingUrl = b + "/Billing/";
        String es = b + "/elasticsearch-api-galvono/";
        Config1.domain = es + "search/query";
        Config1.seeMoreUrl = es + "search/getTracks";
        Config1.trendingSearchdomain = es + "trendingSearch/getSearchData";
        Config1.saveSearchesDomain = es + "trendingSearch/saveSearch";
        Config1.deleteSaveSearchesDomain = es + "trendingSearch/deleteSaveSearch";
        Config1.seeMoreArtistUrl = es + "artist/getArtist";
        Config1.seeMoreAlbumUrl = es + "album/getAlbum";
        Config1.seeMorePlayListUrl = es + "playlist/getplaylist";
        Config1.Banner_Ad_Url = b + "/AdServer/getBannerAd?";
        Config1.Audio_Ad_Url = b + "/AdServer/getAudioAd";
        Config1.episodesListUrl = b + "/partner/podcasts/%s/episodes?page=%s";
        Config1.episodesInfoUrl = b + "/partner/episodes/%s";
        Config1.podcastListUrl = b + "/partner/podcasts?page=%s";
        Config1.mediaPathUrl = b + "/";
        // The app's data folder: on a device the literal /data/data/<package>/databases/.
        DatabaseHelper.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME).getParent() + "/";
        return server;
    }

    /**
     * Starts the app as a user does (SplashActivity, against the stand-in server) and returns the
     * home screen it routes to once home shows the server's containers.
     */
    public static BaseFragmentActivity home() {
        server();
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity next = follow(20000);
        if (!(next instanceof BaseFragmentActivity))
            throw new IllegalStateException("SplashActivity routed to " + next);
        waitFor(() -> texts(next.getWindow().getDecorView()).size() > 5, 20000);
        return (BaseFragmentActivity) next;
    }

    /** Runs the main looper until the condition holds (answers arrive on Volley's threads). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Launches an activity as the system would and brings it to the front. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        c.setup();
        return c.get();
    }

    /** The next activity that the app asked the system to start, launched. */
    public static Activity follow(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        if (next[0] == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that a view tree shows. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
