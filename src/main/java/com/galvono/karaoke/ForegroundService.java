/*
 * Shows a song notification and keeps the service in foreground state, and schedules alarms that
 * start the service again. Intents with ACTION_FOREGROUND build a notification from the "SongName"
 * and "AlbumName" extras and promote the service, while ACTION_BACKGROUND demotes it; both steps
 * are skipped while Config1.isNotificationPlayer is set. onCreate looks up startForeground and
 * stopForeground by reflection, or setForeground when those are absent. startForegroundCompat and
 * stopForegroundCompat then call whichever was found through invokeMethod. onStartCommand returns
 * START_STICKY. An intent flagged ALARM_RESTART_SERVICE_DIED starts the alarm re-arm loop, and
 * onTaskRemoved schedules a restart one second later.
 */
package com.galvono.karaoke;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 兼容性的后台Service
 *
 */
public class ForegroundService extends Service {
    /**
     * The same id is given to the NotificationCompat builder and to the NotificationChannel
     * registered on Android O and later, so the two must match.
     */
    public final static String NOTIFICATION_CHANNEL_ID = "notify_forgroundService";
    public final static String ACTION_FOREGROUND = "com.sydetix.android.apis.FOREGROUND";
    public final static String ACTION_BACKGROUND = "com.sydetix.android.apis.BACKGROUND";
    /**
     * Parameter type lists passed to getMethod; they must match setForeground(boolean),
     * startForeground(int, Notification) and stopForeground(boolean) exactly or the lookup fails.
     */
    public static final Class<?>[] mSetForegroundSignature = new Class[]{
            boolean.class};
    public static final Class<?>[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};
    public static final Class<?>[] mStopForegroundSignature = new Class[]{
            boolean.class};
    /**
     * Set in onCreate before any command arrives. It registers the channel and, on the
     * setForeground path, posts and cancels the notification itself.
     */
    public NotificationManager mNM;
    /**
     * After onCreate, either mStartForeground and mStopForeground are both non-null and
     * mSetForeground is null, or the reverse; otherwise onCreate throws.
     */
    public Method mSetForeground;
    public Method mStartForeground;
    public Method mStopForeground;
    public String channelName = "ForgroundService";
    /**
     * Argument arrays are reused across calls and overwritten before each invoke.
     */
    public Object[] mSetForegroundArgs = new Object[1];
    public Object[] mStartForegroundArgs = new Object[2];
    public Object[] mStopForegroundArgs = new Object[1];

    /**
     * 20 * 60 * 1000 is 1,200,000 ms, or 20 minutes. HANDLER_TIME is one tenth of that, 120,000
     * ms, so the alarm is pushed 20 minutes ahead every 2 minutes and fires only if the handler
     * loop stops running.
     */
    private static final int ALARM_TIME = 20 * 60 * 1000;
    private static final int HANDLER_TIME = ALARM_TIME / 10;
    //定时器，不断的自动开启该service
    private void ensureServiceStaysRunning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // running on a KitKat device
            final Intent restartIntent = new Intent(this,ForegroundService.class);
            // This extra makes onStartCommand start the loop again when the alarm delivers this
            // intent.
            restartIntent.putExtra("ALARM_RESTART_SERVICE_DIED", true);

            final AlarmManager alarmMgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // Set timer for 20 minutes to restart this service, re-armed every 2 minutes
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // The same intent, request code 0 and flags give the same PendingIntent each
                    // round, so each set call replaces the pending alarm instead of adding
                    // another.
                    PendingIntent alarmIntent = PendingIntent.getService(ForegroundService.this.getApplicationContext(),
                            0, restartIntent, 0);
                    // ELAPSED_REALTIME counts from boot and does not wake a sleeping device.
                    alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + ALARM_TIME,
                            alarmIntent);
                    // The handler re-posts itself, so the loop continues for as long as the
                    // process and its looper live.
                    sendEmptyMessageDelayed(0, HANDLER_TIME);
                }
            };
            // The first round runs at once; later rounds follow every HANDLER_TIME.
            handler.sendEmptyMessageDelayed(0, 0);

        }

    }


    public void handleCommand(Intent intent) {
        // A START_STICKY restart can deliver a null intent; nothing is done then.
        if (intent == null) {
            return;
        }
        if (ACTION_FOREGROUND.equals(intent.getAction())) {//开启服务的判断
            final String albumName = intent.getStringExtra("AlbumName");
            try {
                Notification notification;
                if (Build.VERSION.SDK_INT > 10) {
                    Intent forGroundIntent = new Intent(this, SplashActivity.class);
                    forGroundIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The R.string id doubles as the request code. CLEAR_TOP with SINGLE_TOP
                    // brings an existing SplashActivity forward instead of stacking a new one.
                    PendingIntent pendIntent = PendingIntent.getActivity(getBaseContext(),
                            R.string.foreground_service_started, forGroundIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_top)
                            .setTicker(intent.getStringExtra("SongName"))
                            .setAutoCancel(true)
                            .setContentIntent(pendIntent)
                            .setContentTitle(intent.getStringExtra("SongName"))
                            .setContentText(albumName);
                    // Channels exist only from Android O. Registering the same id again on each
                    // command leaves the existing channel in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                        // Register the channel with the system; you can't change the importance
                        // or other notification behaviors after this
                        mNM.createNotificationChannel(channel);
                    }
                    notification = mBuilder.build();

                    // While isNotificationPlayer is set, the notification is built but never shown
                    // or used to promote the service.
                    if (!Config1.isNotificationPlayer) {
                        startForegroundCompat(R.string.foreground_service_started, notification);
                    }
                } else {
                    // The legacy path uses the old Notification constructor and calls
                    // setLatestEventInfo by reflection, since that method is absent from newer
                    // SDKs.
                    notification = new Notification(R.drawable.notification_top, albumName,
                            System.currentTimeMillis());
                    notification.icon = R.drawable.notification_top;


                    Intent forgrountServiceIntent = new Intent(this, SplashActivity.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            forgrountServiceIntent, 0);

                    Class<?> clazz = notification.getClass();
                    Method setLatestEventInfo = clazz.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    setLatestEventInfo.invoke(notification, this, intent.getStringExtra("SongName"), albumName, contentIntent);

                    System.out.println("Config.isNotificationPlayer ::::::::::; "
                            + Config1.isNotificationPlayer);
                    if (!Config1.isNotificationPlayer) {
                        startForegroundCompat(R.string.foreground_service_started, notification);
                    }
                }
            } catch (Exception e) {
                // Any exception in the first branch retries the legacy build. Where
                // setLatestEventInfo no longer exists, getMethod throws here too, and both
                // exceptions are logged.
                try {
                    Notification notification = new Notification(R.drawable.notification_top, albumName,
                            System.currentTimeMillis());
                    notification.icon = R.drawable.notification_top;


                    Intent forgrountServiceIntent = new Intent(this, SplashActivity.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            forgrountServiceIntent, 0);

                    Class<?> clazz = notification.getClass();
                    Method setLatestEventInfo = clazz.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);

                    setLatestEventInfo.invoke(notification, this, intent.getStringExtra("SongName"), albumName, contentIntent);

                    System.out.println("Config.isNotificationPlayer ::::::::::; "
                            + Config1.isNotificationPlayer);
                    if (!Config1.isNotificationPlayer) {
                        startForegroundCompat(R.string.foreground_service_started, notification);
                    }
                } catch (Exception exp) {
                    Log.w("ApiDemos", "Unable to build foreground notification", e);
                    Log.w("ApiDemos", "Unable to build legacy foreground notification", exp);
                }
            }
        } else if (ACTION_BACKGROUND.equals(intent.getAction())) {//停止服务的判断条件
            // Demotion is skipped under the same isNotificationPlayer condition as promotion.
            if (!Config1.isNotificationPlayer) {
                stopForegroundCompat(R.string.foreground_service_started);
            }
        }
    }

    // This is the old onStart method that will be called on the pre-2.0
    // platform.  On 2.0 or later we override onStartCommand() so this
    // method will not be called.
    @Override
    public void onStart(Intent intent, int startId) {
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command is handled first; only then is the intent checked for the restart flag,
        // which may start another handler loop.
        handleCommand(intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        if (intent !=null && intent.getBooleanExtra("ALARM_RESTART_SERVICE_DIED", false)) {
            // Service has died. a flag from our restart alarm is set in the intent.
            ensureServiceStaysRunning();
        }
        return START_STICKY;

    }


    //当从最近Activity中移除该服务时，设置闹钟重新启动该Service
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restart service in 1 second
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Request code 1 differs from the 0 used by the re-arm loop, so this restart alarm does
        // not replace that one. FLAG_ONE_SHOT lets the PendingIntent fire only once.
        Intent intent = new Intent(getApplicationContext(), ForegroundService.class);
        intent.setPackage(getPackageName());
        PendingIntent restartService = PendingIntent.getService(getApplicationContext(),
                1, intent, PendingIntent.FLAG_ONE_SHOT);
        // The 1000 ms delay gives the restart one second after the task is removed.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,restartService);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // getMethod also finds public methods inherited from Service, so the lookup succeeds
            // on any platform that declares them.
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
            // Returning early leaves mSetForeground null, keeping the one-path invariant.
            return;
        } catch (NoSuchMethodException e) {
        }
        mStopForeground = mStartForeground = null;
        try {
            mSetForeground = getClass().getMethod("setForeground",
                    mSetForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Without any of the three methods, the service fails fast in onCreate.
            throw new IllegalStateException(
                    "OS doesn't have Service.startForeground OR Service.setForeground!");
        }
    }

    @Override
    public void onDestroy() {
        // Leaving foreground state on destroy also follows the isNotificationPlayer guard.
        if (!Config1.isNotificationPlayer) {
            stopForegroundCompat(R.string.foreground_service_started);
        }
    }

    public void invokeMethod(Method method, Object[] args) {
        try {
            // Failures of the reflective call are only logged, so callers carry on as if it had
            // succeeded.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        }
    }

    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs if it is not available.
     */
    public void startForegroundCompat(int id, Notification notification) {
        // With startForeground available, the id and notification go straight to it. Otherwise
        // setForeground(true) runs and the notification is posted separately through mNM under the
        // same id.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            invokeMethod(mStartForeground, mStartForegroundArgs);
            return;
        }
        mSetForegroundArgs[0] = Boolean.TRUE;
        invokeMethod(mSetForeground, mSetForegroundArgs);
        mNM.notify(id, notification);
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    public void stopForegroundCompat(int id) {
        // With stopForeground available, it is called with true. Otherwise the notification is
        // cancelled first and then setForeground(false) runs, undoing the two steps of
        // startForegroundCompat.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(mStopForeground, mStopForegroundArgs);
            return;
        }
        mNM.cancel(id);
        mSetForegroundArgs[0] = Boolean.FALSE;
        invokeMethod(mSetForeground, mSetForegroundArgs);
    }

}
