/*
 * Runs song uploads as a started service. Each start request shows a progress notification and
 * queues the upload model on one background HandlerThread, whose handler runs the upload and then
 * stops the service for that start ID. uploadFile checks connectivity and builds an UploadData
 * with the song's fields and a ProgressCallback. That callback updates the progress notification
 * as the upload runs. On failure or success it updates the shared SongUploadingListManager list,
 * broadcasts a SONG_UPLOAD_UPDATE intent carrying isSuccess, and posts a final notification
 * through showNotification, which clears the static progress helper that onStartCommand last
 * replaced.
 */
package com.galvono.karaoke;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galvono.karaoke.activity.Activity_Share_Screen;
import com.galvono.karaoke.interfacee.ProgressCallback;
import com.galvono.karaoke.karaoke_backgroundtask.UploadData;
import com.galvono.karaoke.model.SongUploadModel;
import com.galvono.karaoke.model.SongUploadingListManager;
import com.galvono.karaoke.model.UploadRecordingModel;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;

import java.util.Locale;

import org.json.JSONObject;

public class UploadingFileService extends Service {

    public UploadRecordingModel recordingModel;
    public Looper mServiceLooper;
    public ServiceHandler mServiceHandler;
    public Handler mHandler = new Handler();
    public String channelName="UploadingFileService";
    /**
     * True from onCreate until onDestroy; being static, it reflects the state of the most recently
     * created or destroyed instance.
     */
    public static boolean serviceState;
    public NotificationManager mNM;
    public static final String NOTIFICATION_CHANNEL_ID = "uploadfIlenotify_002";
    /**
     * Static and replaced on every onStartCommand, so with several queued uploads it refers to the
     * helper made for the latest start request, and every progress update and clear goes to that
     * one.
     */
    public static NotificationHelper mNotificationHelper;
    /**
     * Last progress value passed to onProgressCallbck.
     */
    public int totalprogress = 0;
    /**
     * Set to true once an upload ends in success, failure or the no-network branch.
     */
    public boolean isBackScreen = false;

    // Handler that receives messages from the thread
    public final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper)

        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Declared outside the try so both catch blocks can pass whatever was read to
            // markUploadFailed; it stays null if reading the bundle threw, and markUploadFailed
            // then returns without doing anything.
            SongUploadModel songUploadModel = null;
            try {
                if (msg.getData() != null) {
                    songUploadModel = (SongUploadModel) msg.getData().getSerializable("uploadDataModel");
                    uploadFile(songUploadModel);
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                markUploadFailed(songUploadModel);
            }catch (Exception e){
                e.printStackTrace();
                markUploadFailed(songUploadModel);
            }

            try {
                // Stop the service using the startId, so that we don't stop
                // the service in the middle of handling another job
                stopSelf(msg.arg1);
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        serviceState = true;
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("ServiceStartArguments1", 1);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        // Messages sent to this handler are handled one at a time on the worker thread, in the
        // order onStartCommand sent them.
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        Log.d("SERVICE-DESTROY", "DESTORY");
        serviceState = false;
        if (mNotificationHelper != null) {
            // Removes the progress notification so it doesn't remain after the service ends.
            mNotificationHelper.clearNotification();
        }
        // Quitting the looper ends the worker thread's loop; messages still queued are dropped
        // without being handled.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Only started through startService; binding returns no interface.
        return null;
    }

    /**
     * Failure path for exceptions thrown while a message is handled. It clears the uploading flag,
     * saves the model through the list manager, broadcasts isSuccess false and replaces the
     * progress notification with an upload-failed one. A null model is ignored, and any exception
     * raised here is only printed.
     */
    private void markUploadFailed(SongUploadModel songUploadModel) {
        if (songUploadModel == null) {
            return;
        }
        try {
            songUploadModel.setUploading(false);
            SongUploadingListManager.getInstance(this).updateData(songUploadModel);
            Intent intent = new Intent();
            intent.putExtra("isSuccess", false);
            intent.setAction("com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE");
            sendBroadcast(intent);
            showNotification(getResources().getString(R.string.please_try_again), getResources().getString(R.string.upload_failed), songUploadModel.getRefferenceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress notification at once, then queues the upload on the worker thread with
     * startId in arg1. START_STICKY lets the system restart the service with a null intent. That
     * null intent throws inside the try block, the exception is caught, nothing is queued, and the
     * service stops itself for that startId.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d("SERVICE-ONCOMMAND", "onStartCommand-UploadingFileService");
            Message msg = mServiceHandler.obtainMessage();
            Bundle bundle = new Bundle();
            SongUploadModel songUploadModel = (SongUploadModel) intent.getSerializableExtra("uploadDataModel");
            // The helper and its notification are created here, before the message is queued, so
            // progress shows even while an earlier upload still occupies the worker thread.
            mNotificationHelper = new NotificationHelper(getApplicationContext(), songUploadModel.getSongTitle());
            mNotificationHelper.createNotificationNew(true, 1);
            // Stores the same extra under the key that handleMessage reads back.
            bundle.putSerializable("uploadDataModel", intent.getSerializableExtra("uploadDataModel"));
            msg.setData(bundle);
            // handleMessage passes this to stopSelf(int) once the upload call returns.
            msg.arg1 = startId;
            mServiceHandler.sendMessage(msg);
        }catch (Exception e){
            stopSelf(startId);
        }
        return START_STICKY;
    }


    /**
     * Posts a final, auto-cancelling result notification after clearing the progress one and
     * setting Config1.isOngoingDownload to false. Above API 10 it uses NotificationCompat with the
     * fixed ID 10001, so each result replaces the previous one. On older builds, or when the
     * builder path throws, it falls back to a plain Notification posted under refrenceId parsed as
     * an int. A non-numeric refrenceId makes parseInt throw, and any failure in the fallback is
     * swallowed, so no notification appears.
     */
    @SuppressWarnings("deprecation")
    public void showNotification(String msg, String title, String refrenceId) {
        mNotificationHelper.clearNotification();
        Config1.isOngoingDownload = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
                Intent notificationIntent = new Intent();
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this one with
                // request code 0 before the new one is made.
                PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.notification_top)
                        .setTicker(msg)
                        .setAutoCancel(true)
                        .setContentIntent(intent)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a notification is shown only on an existing channel, so the
                    // channel is created before notify on each call; creating it again with the
                    // same ID doesn't add a second channel.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                    mNM.createNotificationChannel(notificationChannel);
                }
                mNM.notify(10001, builder.build());
            } else {
                Notification notification = new Notification(R.drawable.notification_top, title,
                        System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent();
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mNM.notify(Integer.parseInt(refrenceId), notification);
            }
        } catch (Exception e) {
            try {
                Notification notification = new Notification(R.drawable.notification_top, title,
                        System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent();
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // Calling setLatestEventInfo by reflection keeps compilation independent of
                // whether the SDK declares it; at run time a missing method makes getMethod throw,
                // and the inner catch drops the notification.
                notification.getClass().getMethod("setLatestEventInfo", new Class[]{Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class}).invoke(notification, this, title, msg, contentIntent);
                mNM.notify(Integer.parseInt(refrenceId), notification);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Runs on the worker thread from handleMessage. With a connection it disables the share
     * screen's save button and hands the model's fields to UploadData, whose callbacks report the
     * outcome. Without one it posts failure notifications, marks the model as not uploading, saves
     * it and broadcasts isSuccess false. An exception thrown here, for example from a null model,
     * reaches handleMessage's catch and markUploadFailed.
     */
    public void uploadFile(SongUploadModel songUploadModel) {
        if (Network.HaveNetworkConnection(this)) {
            if (Activity_Share_Screen.save != null) {
                Activity_Share_Screen.save.setEnabled(false);
            }
            // The rating is formatted with Locale.US and two decimals, so 4.5 becomes "4.50" with
            // a dot even on a device whose locale writes a decimal comma; the media type is
            // "video" or "audio" according to isVideoRecording.
            UploadData uploadData = new UploadData(this, songUploadModel.getSongId(), songUploadModel.getFilePath(), String.format(Locale.US, "%.2f", Double.valueOf(songUploadModel.getSongRating())), songUploadModel.isVideoRecording() ? "video" : "audio", songUploadModel.getRecordingMode(), songUploadModel.getPartType(), songUploadModel.isJoin(), songUploadModel.isVideoRecording(), new ProgressCallback() {
                @Override
                public void onProgressCallbck(int progress) {
                    totalprogress = progress;
                    System.out.println("upload 3: MultiPart 3 File Download Status:::" + progress);
                    mNotificationHelper.progressUpdate(true, progress);
                }

                @Override
                public void onUploadFailedCallback(String msg) {
                    if (Activity_Share_Screen.save != null) {
                        Activity_Share_Screen.save.setVisibility(View.VISIBLE);
                        Activity_Share_Screen.save.setEnabled(true);
                        Activity_Share_Screen.save.setAlpha(1.0f);

                    }
                    // On failure the model stays in the upload list with uploading set to false,
                    // whereas success removes it.
                    songUploadModel.setUploading(false);
                    SongUploadingListManager.getInstance(UploadingFileService.this).updateData(songUploadModel);
                    isBackScreen = true;
                    Intent intent = new Intent();
                    intent.putExtra("isSuccess", false);
                    intent.setAction("com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE");
                    sendBroadcast(intent);
                    showNotification(UploadingFileService.this.getResources().getString(R.string.please_try_again),UploadingFileService.this.getResources().getString(R.string.upload_failed), songUploadModel.getRefferenceId());
                    try {
                        // Analytics errors are ignored so they can't prevent the toast below.
                        TrackerData.GATracker(UploadingFileService.this.getApplicationContext(), Config1.ayc_prifix + "Karaoke", "Upload " + (songUploadModel.isVideoRecording() ? "Video " : "Audio") + " File ", "Failed", -1L);
                    } catch (Exception e) {
                    }

                    Toast.makeText(UploadingFileService.this, UploadingFileService.this.getString(R.string.upload_failed) + " " + UploadingFileService.this.getString(R.string.please_check_network_connectivity), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUploadSuccessCallback(String result) {
                    if (Activity_Share_Screen.save != null) {
                        // On success the save button is hidden rather than enabled again.
                        Activity_Share_Screen.save.setVisibility(View.GONE);
                    }
                    isBackScreen = true;
                    String title = "" + Long.valueOf(System.currentTimeMillis()).toString();
                    showNotification(  UploadingFileService.this.getResources().getString(R.string.ready_to_play), "" + songUploadModel.getSongTitle(),songUploadModel.getRefferenceId());
                    try {
                        // If the result isn't valid JSON, both the analytics event and the
                        // share-screen text are skipped; if only "message" is missing, the event
                        // is sent and just the text is skipped. The list removal, toast and
                        // broadcast below run in either case.
                        JSONObject jsonObj = new JSONObject(result);
                        String songId = songUploadModel.getSongId();
                        String songName = songUploadModel.getSongTitle();
                        TrackerData.GATracker(UploadingFileService.this.getApplicationContext(), Config1.ayc_prifix + "Karaoke", "Upload " + (songUploadModel.isVideoRecording() ? "Video " : "Audio") + " File " + songId + "--" + songName, "Success", -1L);
                        if (Activity_Share_Screen.text_msg != null)
                            Activity_Share_Screen.text_msg.setText(jsonObj.getString("message"));
                    } catch (Exception e) {
                    }

                    // removeData takes the finished song out of the shared list; the failure paths
                    // call updateData instead.
                    SongUploadingListManager.getInstance(UploadingFileService.this).removeData(songUploadModel);
                    Toast.makeText(UploadingFileService.this, "" + UploadingFileService.this.getString(R.string.ready_to_play), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("isSuccess", true);
                    intent.setAction("com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE");
                    sendBroadcast(intent);
                }
            });
            // Starts the transfer; the outcome arrives only through the callbacks above.
            uploadData.uploadFileToServer();
        } else {
            // Both notifications go through showNotification; where it uses the fixed ID 10001,
            // the second one with the connectivity message replaces this one.
            showNotification(  UploadingFileService.this.getResources().getString(R.string.please_try_again),UploadingFileService.this.getResources().getString(R.string.upload_failed), songUploadModel.getRefferenceId());
            songUploadModel.setUploading(false);
            SongUploadingListManager.getInstance(UploadingFileService.this).updateData(songUploadModel);
            isBackScreen = true;
            Intent intent = new Intent();
            intent.putExtra("isSuccess", false);
            intent.setAction("com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE");
            sendBroadcast(intent);
            showNotification(UploadingFileService.this.getResources().getString(R.string.please_check_network_connectivity),UploadingFileService.this. getResources().getString(R.string.upload_failed), songUploadModel.getRefferenceId());
        }
    }
}
