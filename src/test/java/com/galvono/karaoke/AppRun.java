package com.galvono.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvono.karaoke.model.NavGroupItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
        Config1.youtuble_url = b + "/media/image/video_%s.png"; // YouTube thumbnails
        // The app's data folder: on a device the literal /data/data/<package>/databases/.
        DatabaseHelper.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME).getParent() + "/";
        // A device has an ANDROID_ID (the app's devid, which the server uses for single-device sign-in).
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric-phone");
        // No Play services advertising-id service here: the Facebook SDK's install report (started
        // with the app) would otherwise wait for it on an AsyncTask thread for ever, and after some
        // tests every AsyncTask of the app (downloads...) waits behind those threads.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        for (android.content.ServiceConnection c : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()))
            if (c.getClass().getName().endsWith("GoogleAdServiceConnection")) c.onServiceConnected(null, new android.os.Binder());
        return server;
    }

    /**
     * Starts the app as a user does (SplashActivity, against the stand-in server) and returns the
     * home screen it routes to once home shows the server's containers. The swipe guide that the
     * first launch opens over home is closed as a user does ("Got it").
     */
    public static BaseFragmentActivity home() {
        server();
        launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity next = follow(20000);
        if (!(next instanceof BaseFragmentActivity))
            throw new IllegalStateException("SplashActivity routed to " + next);
        waitFor(() -> texts(next.getWindow().getDecorView()).size() > 5, 20000);
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (guide != null && guide.getComponent() != null
                && guide.getComponent().getClassName().equals(com.galvono.karaoke.userguide.UserGuideActivity.class.getName()))
            follow(0).findViewById(R.id.gotit).performClick();
        return (BaseFragmentActivity) next;
    }

    /**
     * Signs a user in as a user does: from home the left-menu item 32 (which opens login for a
     * guest; the drawer header's login links stay hidden), the number typed into LoginActivity_New,
     * the code the server sent typed into OTPActivity, then the app's post-login routing. Returns
     * the home activity it routes to. msisdn: the number as typed, without the dialling code
     * (Config1.MobileLength digits, 9 here, e.g. "711000001"; the field takes no more).
     */
    public static BaseFragmentActivity signIn(String msisdn) {
        BaseFragmentActivity home = home();
        menu(home, "32");
        Activity next = logIn((LoginActivity_New) follow(5000), msisdn);
        if (!(next instanceof BaseFragmentActivity) || Config1.userId.equals("0"))
            throw new IllegalStateException("sign-in routed to " + next + " as user " + Config1.userId);
        waitFor(() -> texts(next.getWindow().getDecorView()).size() > 5, 20000);
        return (BaseFragmentActivity) next;
    }

    /**
     * On an open login screen: types the number, signs in, types the code the server sent into
     * OTPActivity and returns the screen the app routes to after sign-in (launched).
     */
    public static Activity logIn(LoginActivity_New login, String msisdn) {
        login.editText_mobileNum.setText(msisdn);
        login.findViewById(R.id.but_signIn).performClick();
        OTPActivity otp = (OTPActivity) follow(10000);
        otp.editText_otp.setText(server().lastOtp(msisdn));
        otp.button_finish.performClick();
        waitFor(otp::isFinishing, 10000);
        returnResult(otp, login);
        return follow(10000);
    }

    /** Taps the left-menu row with this item id as a user does (a group row, or a child row of its group). */
    public static void menu(BaseFragmentActivity home, String itemId) {
        ExpandableListView list = home.mDrawerList;
        for (int g = 0; g < home.ExpListItems.size(); g++) {
            NavGroupItem group = home.ExpListItems.get(g);
            long packed = group.getItems().isEmpty() && itemId.equals(group.getItemId()) ? ExpandableListView.getPackedPositionForGroup(g) : -1;
            for (int c = 0; c < group.getItems().size(); c++)
                if (itemId.equals(group.getItems().get(c).getItemId())) {
                    list.expandGroup(g);
                    packed = ExpandableListView.getPackedPositionForChild(g, c);
                }
            if (packed != -1) {
                list.performItemClick(null, list.getFlatListPosition(packed), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalStateException("no left-menu item " + itemId);
    }

    /** Hands a finished activity's result to the activity that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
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

    /**
     * A paid user, set by the test alone (the stand-in billing never charges): the server holds the
     * user subscribed, so its later answers keep the app's subscription status as the test set it.
     */
    public static void setPaid(String userId) {
        try {
            Object api = field(server(), "api"), users = field(field(server(), "state"), "users");
            synchronized (api) {
                Object u = ((Map<?, ?>) users).get(userId);
                if (u != null) {
                    java.lang.reflect.Field f = u.getClass().getDeclaredField("status");
                    f.setAccessible(true);
                    f.set(u, "2");
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Config1.setSubscriptionUserType("2");
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** As waitFor, with the app's clock moving on by step ms each round, so delayed posts run too. */
    public static boolean waitFor(BooleanSupplier condition, long millis, int step) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            return condition.getAsBoolean();
        }, millis);
    }

    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /**
     * Does what the system does with the service starts and stops the app asked for: a service is
     * created on its first start and gets onStartCommand for each start, a stop destroys it, and
     * ActivityManager.getRunningServices lists the ones running. An IntentService's work is
     * waited for, and what it starts in turn is run too, so no service thread outlives the test.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> c = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            try {
                if (c == null) services.put(name, c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            c.withIntent(i).startCommand(0, services.size());
            if (c.get() instanceof IntentService) finishWork((IntentService) c.get(), before);
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * Returns once the service's worker thread has handled every intent it was given and the
     * threads of the service's own classes started since then have ended.
     */
    private static void finishWork(IntentService service, Set<Thread> before) {
        try {
            java.lang.reflect.Field f = IntentService.class.getDeclaredField("mServiceLooper");
            f.setAccessible(true);
            CountDownLatch handled = new CountDownLatch(1);
            new Handler((Looper) f.get(service)).post(handled::countDown);
            if (!handled.await(60, TimeUnit.SECONDS)) throw new IllegalStateException(service + " still at work");
            String own = service.getClass().getName() + "$";
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (before.contains(t) || !t.getClass().getName().startsWith(own)) continue;
                t.join(60_000);
                if (t.isAlive()) throw new IllegalStateException(t + " of " + service + " still at work");
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running instance of a service that runServices created, or null. */
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.WeakHashMap<>();

    /** Launches an activity as the system would and brings it to the front. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        controllers.put(c.get(), c);
        c.setup();
        return c.get();
    }

    /** The activity recreated as after a rotation: its state saved, it destroyed, a new one restored. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T a) {
        ActivityController<T> c = (ActivityController<T>) controllers.get(a);
        T again = c.recreate().get();
        controllers.put(again, c);
        return again;
    }

    /** The user leaves the app from this activity with the Home key: the launcher comes to the front, the activity pauses and stops. */
    public static void pressHome(Activity a) {
        front("com.android.launcher");
        controllers.get(a).pause().stop();
    }

    /** The user comes back to this activity (from the recent apps): it restarts and resumes in front. */
    public static void returnTo(Activity a) {
        front(a.getPackageName());
        controllers.get(a).restart().resume();
    }

    /** The package whose task ActivityManager.getRunningTasks reports at the top. */
    public static void front(String packageName) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(packageName, packageName + ".Main");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(top));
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

    /** The texts of the dialog shown last (the app's alerts), or none. */
    public static List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView());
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
