/*
 * Receives FCM pushes and token refreshes. Each push's data map is copied into a Bundle and turned
 * into a system notification; the builder used depends on the Android version and on whether an
 * image URL is present. Tapping any of these notifications opens SplashActivity with
 * isNotification set and the push data attached. A new token is stored in the "Setting"
 * preferences and in Config1.RId, broadcast locally, and sent to the server only when it differs
 * from the token last recorded as sent.
 */
package com.galvono.karaoke.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvono.karaoke.AnalyticsSampleApp;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SplashActivity;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class
            .getSimpleName();
    /**
     * These fields are reset for each incoming message, so values from an earlier push are not
     * reused when a later push omits them.
     */
    public Bundle bundleExtra = new Bundle();
    public String imageUrl;
    public String message;
    /**
     * Static and shared by the Oreo text builder and the image builder, so both kinds post into
     * one channel.
     */
    public static String NOTIFICATION_CHANNEL_ID = "notification_10";
    public String channelName = "FCMService";


    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    public void onMessageSent(String token) {
        super.onMessageSent(token);
    }


    /**
     * storeRegIdInPref must run first: it sets Config1.RId, which checkAndUpdateTocken then
     * compares with lastRId, so the fresh token is the one checked and uploaded.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", "token refreshed");

        storeRegIdInPref(token);
        sendRegistrationToServer(token);
    }

    @Override
    public void onSendError(String msgID, Exception exception) {
        super.onSendError(msgID, exception);
    }

    /**
     * Overrides the service callback even without the annotation, because the signature matches.
     * FCM calls it off the main thread, which lets the image paths below load bitmaps
     * synchronously.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;
        // Only the data payload is copied. A notification-only message reaches
        // handleDataMessage with an empty bundleExtra.
        if (remoteMessage.getNotification() != null || remoteMessage.getData().size() > 0) {

            try {
                bundleExtra = new Bundle();
                message = null;
                imageUrl = null;

                // Each data value is stored as a string under its own key. The helpers then read
                // "id", "message" and "image" and pass every key on as intent extras.
                Map<String, String> langMap = remoteMessage.getData();
                Iterator<Map.Entry<String, String>> langIter = langMap.entrySet().iterator();
                while (langIter.hasNext()) {

                    Map.Entry<String, String> entry = langIter.next();

                    String key = entry.getKey();
                    String value = entry.getValue();
                    bundleExtra.putString(key, value);
                }

                handleDataMessage(bundleExtra);
            } catch (Exception e) {
                // A failure is only logged, and no notification is posted for that push.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Chooses a builder by SDK level. Oreo and up use the channel path, with the picture style
     * when an image URL is present. ICS up to, but not including, Jelly Bean always get plain
     * text. Jelly Bean through N_MR1 get the picture or text style. Only versions below ICS reach
     * generateNotification.
     */
    @SuppressLint("NewApi")
    private void handleDataMessage(Bundle bundleExtra) {
        Log.e(TAG, "push json: " + bundleExtra.toString());
        try {
            if (bundleExtra.containsKey("message")) {
                message = bundleExtra.getString("message");
            }
            if (bundleExtra.containsKey("image"))
                imageUrl = bundleExtra.getString("image");


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A URL of five characters or fewer counts as absent; e.g. "null" (4 characters)
                // yields a text notification.
                if (imageUrl != null && imageUrl.length() > 5) {

                    String title = getString(R.string.notification_title);
                    String alert = message;
                    Config1.IntializeImageLoaderInstance(this);
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
                    NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Image notifications always post under ID 0, so each one replaces the last.
                    // Text notifications get time-based IDs and stack.
                    manager.notify(0, setBigPictureStyleNotification(this, bundleExtra, bitmap, title, alert));
                } else {
                    CustomNotificationOreo(message, bundleExtra);

                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                CustomNotification(message, bundleExtra);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                if (imageUrl != null && imageUrl.length() > 5) {
                    String title = getString(R.string.notification_title);
                    String alert = message;
                    Config1.IntializeImageLoaderInstance(this);
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
                    NotificationManager manager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
                    manager.notify(0, setBigPictureStyleNotification(this, bundleExtra, bitmap, title, alert));
                } else {
                    CustomNotification(message, bundleExtra);
                }


            } else {
                generateNotification(this, message, bundleExtra);

            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    /**
     * Builds a notification with the old Notification constructor, for devices below ICS. Unlike
     * the other builders, it attaches the push as one "data" string made from the Bundle's
     * toString instead of as separate extras. Nothing is posted without an "id" value, and any
     * exception ends the method without posting.
     */
    public static void generateNotification(Context context, String message, Bundle vals) {
        try {
            if (vals != null && vals.getString("id") != null) {
                int icon = R.drawable.notification_top;
                long when = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = new Notification(icon, message, when);
                Class<?> cls = SplashActivity.class;

                String title = context.getString(R.string.notification_title);

                Intent notificationIntent = new Intent(context, cls);
                notificationIntent.putExtra("isNotification", true);
                notificationIntent.putExtra("data", vals.toString());
                // Keeps the low 28 bits of the clock, so the ID is non-negative and at most
                // 268435455; e.g. 0x18F2ABCDEF1 ms gives 0xABCDEF1. Two pushes in the same
                // millisecond share an ID, and the later one replaces the earlier.
                int notificationID = (int) (System.currentTimeMillis() & 0xfffffff);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent intent = PendingIntent.getActivity(context, notificationID,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Legacy API, looked up by reflection
                Method method = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class,
                        CharSequence.class, CharSequence.class,
                        PendingIntent.class);
                method.invoke(notification, context, title, message, intent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // Play default notification sound

                notification.defaults |= Notification.DEFAULT_SOUND;

                // Vibrate
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notificationManager.notify(notificationID,
                        notification);
            }
        } catch (Exception e) {

        }
    }


    /**
     * The server request happens only inside checkAndUpdateTocken, and only for a changed token.
     * The broadcast reaches receivers in this process that are registered for "tokenReceiver",
     * with the token under "token".
     */
    public void sendRegistrationToServer(String token) {

        Log.e(TAG, "sendRegistrationToServer");
        Intent intent = new Intent("tokenReceiver");

        // You can also include some extra data.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        intent.putExtra("token", token);
        broadcaster.sendBroadcast(intent);
        checkAndUpdateTocken();
        storeRegIdInPref(token);
    }

    /**
     * Returns the token last recorded as sent, or "" if none was recorded, so after install the
     * first non-empty token always counts as changed.
     */
    public static String getLastTocken() {
        SharedPreferences MPrefs = AnalyticsSampleApp.getInstance().getSharedPreferences(
                "Setting", MODE_PRIVATE);
        String token = MPrefs.getString("lastRId", "");
        return token;

    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so an
     * immediate getLastTocken already sees the new value.
     */
    public static void updateTocken(String tocken) {
        SharedPreferences MPrefs1 = AnalyticsSampleApp.getInstance().getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = MPrefs1.edit();
        editor.putString("lastRId", tocken);
        editor.apply();
        Config1.RId = tocken;

    }

    /**
     * Compares without regard to case. lastRId is written before the request is made, so later
     * calls with the same token send nothing more, and any exception is dropped.
     */
    public static void checkAndUpdateTocken() {
        try {
            if (!getLastTocken().equalsIgnoreCase(Config1.RId)) {
                updateTocken(Config1.RId);
                Map<String, String> httpParams = CreateRequestClass.CreateMapRequest("");
                httpParams.putAll(CreateRequestClass.createFcmRequest());
                VolleyRequest.publishFCMTocken(AnalyticsSampleApp.getInstance(), "updateTocken", httpParams);
            }
        } catch (Exception e) {

        }
    }

    /**
     * "RId" holds the current token, apart from "lastRId", which tracks the last one sent.
     * Updating Config1.RId lets later checks in this process see the new token.
     */
    public void storeRegIdInPref(String token) {
        SharedPreferences _sharedPrefs = this.getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = _sharedPrefs.edit();
        prefsEditor.putString("RId", token);
        prefsEditor.apply();
        Config1.RId = token;
    }

    /**
     * Text notification for versions below Oreo, which ignore the channel ID; here the builder is
     * given the notification ID as that channel ID. TaskStackBuilder places any parents declared
     * for SplashActivity beneath it, so Back leads to them.
     */
    @SuppressLint("NewApi")
    private void CustomNotification(String message2, Bundle bundle) {

        try {
            // A bundle without "id" posts nothing: get returns null, toString throws, and the
            // catch ends the method.
            if (bundle != null && bundle.get("id").toString() != null) {
                Intent intent;
                intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isNotification", true);
                intent.putExtras(bundle);
                int notificationID = (int) (System.currentTimeMillis() & 0xfffffff);
                PendingIntent pendingIntent;

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);

                // Using the notification ID as the request code gives each text notification its
                // own intent, so FLAG_UPDATE_CURRENT never overwrites another notification's
                // extras.
                pendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);

                android.app.Notification not = new NotificationCompat.Builder(this, String.valueOf(notificationID))
                        .setSmallIcon(R.drawable.notification_top)
                        .setTicker(message2)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(getString(R.string.notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message2))
                        .setContentText(message2)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(notificationID, not);

            }
        } catch (Exception e) {
            String m = e.getMessage();
        }

    }

    /**
     * Same as CustomNotification, but it posts into NOTIFICATION_CHANNEL_ID and creates that
     * channel first, because on Oreo and later a notification whose channel does not exist is not
     * shown.
     */
    @SuppressLint("NewApi")
    private void CustomNotificationOreo(String message2, Bundle bundle) {
        try {
            if (bundle != null && bundle.get("id").toString() != null) {
                Intent intent;
                intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isNotification", true);
                intent.putExtras(bundle);
                int notificationID = (int) (System.currentTimeMillis() & 0xfffffff);
                PendingIntent pendingIntent;

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);

                pendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);

                android.app.Notification not = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.notification_top)
                        .setTicker(message2)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(getString(R.string.notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message2))
                        .setContentText(message2)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel ID matches the builder's, so all text notifications share one
                    // channel, named channelName.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Runs on every push. Creating a channel that already exists keeps its
                    // importance and the user's settings.
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(notificationID, not);

            }
        } catch (Exception e) {

            String m = e.getMessage();
        }
    }

    /**
     * Builds an image notification without posting it; callers post it under ID 0. The expanded
     * view shows the title and alert over the image.
     */
    @SuppressLint("NewApi")
    private Notification setBigPictureStyleNotification(Context context, Bundle bundle, Bitmap image, String title, String alert) {

        NotificationCompat.BigPictureStyle mStyle = new NotificationCompat.BigPictureStyle();

        mStyle.setBigContentTitle(title);

        mStyle.setSummaryText(alert);
        mStyle.bigPicture(image);
        Intent i = new Intent(context, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("isNotification", true);
        i.putExtras(bundle);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(i);
        // Request code 0 with FLAG_UPDATE_CURRENT means every image notification shares one
        // PendingIntent, whose extras are replaced by the latest push. This matches the single
        // ID-0 slot these notifications occupy.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Not used as the posted ID; callers post under ID 0.
        int notificationID = (int) (System.currentTimeMillis() & 0xfffffff);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Created here as well, since the image path never goes through
            // CustomNotificationOreo.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_top)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(alert)
                .setStyle(mStyle)
                .build();
    }
}
