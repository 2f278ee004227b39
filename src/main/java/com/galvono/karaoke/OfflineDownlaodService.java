package com.galvono.karaoke;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.galvono.karaoke.util.EncryptionUtils;
import com.galvono.karaoke.util.OfflineDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Saves tracks for offline play, one at a time on a worker thread. Extras: "SongData" (track
 * JSON), "Url" (from saveTrackOfflineRequest), "WithAd", "subCriptionFlag", "adapter" (the list
 * whose broadcast is sent on every change) and "dataExitInDb" (the Offline_new row already exists).
 * <p>
 * Offline_new.downloadStatus: "2" waiting behind another download, "3" downloading, "1" saved,
 * "0" cancelled or failed. A waiting track whose status was reset, or whose row was removed, is
 * skipped. The running download stops when Config1.isDownloadCancelled is set or its status leaves
 * "3". The audio is fetched to &lt;files&gt;/&lt;rcode&gt;.mp3, then EncryptionUtils.encryptOffline
 * turns it into the &lt;rcode&gt;.bts file, stores the key per rcode and deletes the plain copy.
 * The cover goes to &lt;files&gt;/&lt;rcode&gt;.jpg. Progress shows in a notification.
 */
public class OfflineDownlaodService extends Service {
    public static final int NOTIFICATION_ID = 5858;
    public static final int CHECK_EVERY_BYTES = 256 * 1024;
    public Looper mServiceLooper;
    public ServiceHandler mServiceHandler;
    public Handler mainHandler;
    /**
     * Tracks accepted and not finished yet; above 0 a new track waits with status "2".
     */
    public AtomicInteger pending = new AtomicInteger();

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().containsKey("rcode")) {
                try {
                    download(msg.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pending.decrementAndGet();
            }
            // Stops only when this is the latest start, so queued tracks keep the service alive.
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("OfflineDownlaodService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        try {
            JSONObject song = new JSONObject(intent.getStringExtra("SongData"));
            String rcode = song.has("rcode") ? song.getString("rcode") : song.getString("resourceId");
            String url = intent.getStringExtra("Url");
            String withAd = intent.getStringExtra("WithAd") != null ? intent.getStringExtra("WithAd") : "0";
            String subCriptionFlag = intent.getStringExtra("subCriptionFlag") != null ? intent.getStringExtra("subCriptionFlag") : "0";
            String adapter = intent.getStringExtra("adapter") != null ? intent.getStringExtra("adapter") : "notify_all";
            song.put("subCriptionFlag", subCriptionFlag);
            if (url != null)
                song.put("downloadUrl", url);
            String status = pending.get() > 0 ? "2" : "3";
            if (intent.getBooleanExtra("dataExitInDb", false)) {
                OfflineDownloadStatus.updateTableStatus(this, status, rcode);
            } else {
                Config1.insertDataOffline(this, song, "Offline_new", "1", withAd, status, "-");
            }
            if (!Config1.offlineProcessRcodeArray.contains(rcode))
                Config1.offlineProcessRcodeArray.add(rcode);
            pending.incrementAndGet();
            Bundle bundle = new Bundle();
            bundle.putString("rcode", rcode);
            bundle.putString("Url", url);
            bundle.putString("adapter", adapter);
            bundle.putString("SongData", song.toString());
            msg.setData(bundle);
            sendBroadcasts(adapter);
        } catch (Exception e) {
            // A null intent (restart) or unreadable song data queues nothing; the empty message
            // still lets the service stop in turn.
            e.printStackTrace();
        }
        mServiceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    public void download(Bundle data) throws Exception {
        String rcode = data.getString("rcode");
        String adapter = data.getString("adapter");
        JSONObject song = new JSONObject(data.getString("SongData"));
        String status = OfflineDownloadStatus.downloadStatusbyRcode(this, rcode);
        if (!"2".equals(status) && !"3".equals(status)) {
            // Already saved, cancelled while waiting, or removed when the connection dropped.
            finishDownload(rcode, adapter, "1".equals(status), 0);
            return;
        }
        Config1.isDownloadCancelled = false;
        OfflineDownloadStatus.updateTableStatus(this, "3", rcode);
        sendBroadcasts(adapter);

        NotificationHelper helper = new NotificationHelper(getApplicationContext(), song.optString("title", ""));
        helper.createNotificationNew(false, NOTIFICATION_ID);
        File plain = new File(getFilesDir(), rcode + EncryptionUtils.DOWNLOAD_SONG_DEFAULT_EXT);
        boolean saved = false, failed = false;
        try {
            String url = data.getString("Url");
            if (url == null || url.length() == 0)
                url = song.optString("downloadUrl", "");
            saved = fetch(url, plain, helper, rcode);
            if (saved)
                EncryptionUtils.encryptOffline(plain.getAbsolutePath(), this, rcode);
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
            failed = true;
        }
        helper.clearNotification();
        if (plain.exists())
            plain.delete();
        if (saved) {
            String image = song.optString("image", "");
            try {
                if (image.length() > 0)
                    fetch(image, new File(getFilesDir(), rcode + ".jpg"), null, null);
            } catch (Exception e) {
                // The list falls back to the image URL.
            }
        }
        finishDownload(rcode, adapter, saved, saved ? R.string.download_complete : failed ? R.string.please_try_again : 0);
    }

    /**
     * Copies url into out. With an rcode it reports progress and returns false as soon as the
     * download is cancelled. HTTP errors throw.
     */
    public boolean fetch(String url, File out, NotificationHelper helper, String rcode) throws IOException {
        HttpURLConnection connection = null;
        for (int redirects = 0; ; redirects++) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Redirects between http and https are followed here; the connection follows the rest.
            if ((code == 301 || code == 302 || code == 303 || code == 307 || code == 308) && redirects < 5) {
                url = new URL(new URL(url), connection.getHeaderField("Location")).toString();
                connection.disconnect();
                continue;
            }
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            break;
        }
        long total = connection.getContentLength();
        long done = 0, sinceCheck = 0;
        int lastPercent = 0;
        InputStream in = connection.getInputStream();
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                done += read;
                sinceCheck += read;
                if (rcode != null && sinceCheck >= CHECK_EVERY_BYTES) {
                    sinceCheck = 0;
                    if (isCancelled(rcode))
                        return false;
                }
                if (helper != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent >= lastPercent + 5) {
                        lastPercent = percent;
                        helper.progressUpdate(false, percent);
                    }
                }
            }
            os.flush();
        } finally {
            os.close();
            in.close();
            connection.disconnect();
        }
        return rcode == null || !isCancelled(rcode);
    }

    public boolean isCancelled(String rcode) {
        return Config1.isDownloadCancelled || !"3".equals(OfflineDownloadStatus.downloadStatusbyRcode(this, rcode));
    }

    /**
     * Saved tracks get status "1" and join offlineRcodeArray; others go back to "0" (a removed row
     * stays removed). Either way the track leaves the in-process list and the lists redraw. A
     * non-zero toastMessage is shown on the main thread.
     */
    public void finishDownload(String rcode, String adapter, boolean saved, final int toastMessage) {
        OfflineDownloadStatus.updateTableStatus(this, saved ? "1" : "0", rcode);
        if (saved && !Config1.offlineRcodeArray.contains(rcode))
            Config1.offlineRcodeArray.add(rcode);
        Config1.offlineProcessRcodeArray.remove(rcode);
        if (rcode.equalsIgnoreCase(Config1.offlne_rcode)) {
            Config1.isOngoingDownload = false;
            Config1.offlne_rcode = "";
        }
        sendBroadcasts(adapter);
        if (toastMessage != 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(toastMessage), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void sendBroadcasts(String adapter) {
        Config1.sendBrodcast(adapter, this);
        Config1.sendBrodcast("notify_all", this);
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
