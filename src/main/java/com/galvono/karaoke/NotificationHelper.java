/*
 * Posts and updates one status-bar notification showing upload or download progress. Call
 * createNotificationNew first: it gets the NotificationManager and sets the ID, icon, title and
 * content intent that progressUpdate and completed reuse. progressUpdate rebuilds the notification
 * with a new percentage. completed swaps it for an auto-cancelling "download complete" notice, and
 * clearNotification just removes it. The class extends Activity but is built directly with a
 * caller's Context, which supplies the system service and the resources.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class NotificationHelper extends Activity {
    public NotificationManager mNotificationManager;
    public Notification mNotification;
    public Context mContext;
    public int icon;
    public CharSequence tickerText;
    /**
     * Replaced by the ID passed to createNotificationNew; the cancel and notify calls in every
     * method use this current value.
     */
    public int NOTIFICATION_ID = 1;
    public CharSequence mContentTitle;
    public Resources res = null;
    public PendingIntent mContentIntent;
    public String title;
    public static final String NOTIFICATION_CHANNEL_ID = "notify_001";
    public String channelName = "NotificationHelper";

    /**
     * Resources are read from the given context here, so the string lookups later do not depend on
     * this Activity's own lifecycle.
     */
    public NotificationHelper(Context context, String vTitle) {
        mContext = context;
        title = vTitle;
        res = context.getResources();
    }

    /*
     * // create status bar icon with ticker
     */
    public void createNotificationNew(boolean isUpload, int vNotification_id) {

        try {
            // NOTIFICATION_SERVICE is the constant inherited through Activity from Context; the
            // service itself comes from the passed-in context.
            mNotificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            NOTIFICATION_ID = vNotification_id;

            if (isUpload) {
                icon = android.R.drawable.stat_sys_upload;
            } else {
                icon = android.R.drawable.stat_sys_download;
            }

            // For uploads the ticker shows the uploading string; for downloads it shows the title
            // passed to the constructor.
            tickerText = isUpload ? res.getString(R.string.uploading_files) : title;

            mContentTitle = title;
            CharSequence contentText = "0" + "% " + res.getString(R.string.complete);
            Intent intent = new Intent();
            // The content intent wraps an empty Intent with flags 0 and is kept in mContentIntent
            // so progress updates reuse it.
            mContentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            mNotification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setAutoCancel(true)
                    .setContentIntent(mContentIntent)
                    .setContentTitle(mContentTitle)
                    .setOngoing(true).setOnlyAlertOnce(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(mContentTitle))
                    .setContentText(contentText).build();
            // Assigning flags replaces every flag set by the builder, including auto-cancel, so
            // only the ongoing flag remains.
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;

            // From Android O a notification needs its channel, so the channel is created before
            // notify; creating it again with the same ID is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void progressUpdate(boolean isUpload, int percentageComplete) {

        try {
            // For example, 42 gives "42% " followed by the "complete" string.
            String contentText = percentageComplete + "% " + res.getString(R.string.complete);
            if (isUpload) {
                // An upload at exactly 100 shows the "preparing your file" text instead of a
                // percentage.
                if (percentageComplete == 100) {
                    contentText = res.getString(R.string.preparing_your_file);
                }
            }
            // The notification is rebuilt from scratch each time: icon, title and content intent
            // carry over from createNotificationNew, but the ticker and big-text style do not.
            mNotification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID).setContentIntent(mContentIntent)
                    .setSmallIcon(icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(contentText)
                    .setSound(null)
                    .setOngoing(true).setOnlyAlertOnce(true)
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception e) {

        }
    }

    /*
     * // trigger when completed
     */
    public void completed() {
        // The current notification is cancelled first. If building or posting below throws,
        // nothing replaces it.
        mNotificationManager.cancel(NOTIFICATION_ID);
        // This initial value is always replaced by the builder result inside the try block.
        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        try {
            mContext.getPackageManager();
            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
            notification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(res.getString(R.string.download_complete))
                    .setContentIntent(contentIntent)
                    .build();
            // Auto-cancel replaces the ongoing flag, so the user can tap or swipe the finished
            // notice away.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("LOG", "last");
    }

    public void clearNotification() {
        // Does nothing if createNotificationNew never obtained a manager.
        if (mNotificationManager != null)
            mNotificationManager.cancel(NOTIFICATION_ID);
    }

}
