/*
 * Prepares a singing session behind a horizontal progress dialog. It first asks the server for the
 * song's timed lyrics. Once they arrive, it fetches the karaoke track and, when joining another
 * user (manager.isjoin), that user's video. Each file is fetched by a DownloadFileFromURL task on
 * the thread pool; the tasks share the activity's percentage and done flags, and onProgressUpdate
 * folds them into one percentage. No file is requested before the lyrics succeed, because the
 * lyrics travel with the intent. When the combined percentage reaches 100, or the karaoke file is
 * already on disk and no video is needed, VideoSingingActivity starts and this screen finishes.
 */
package com.galvono.karaoke.karaoke_sdk;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.talbenia.APICommonKaraoke;
import com.galvono.karaoke.talbenia.RetryDialogUtilKaraoke;
import com.galvono.karaoke.util.AppConfig;
import com.google.gson.Gson;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import commonutils.DataManager;
import commonutils.RetryDialogUtil;
import commonutils.Util;

import talbenia.SongLyricsResponseWithTime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import receivers.ConnectivityListener;
import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadSDKSongActivity extends AppCompatActivity {

    /**
     * Source URLs of the karaoke track and of the joined user's video; the File fields below are
     * where each download ends up.
     */
    public String karaokeFileUrl, videoFileUrl;
    public File karaokeFile, videoFileOtherUser;
    public DataManager manager;
    public DownloadFileFromURL downloadKaraokeFromURL;

    /**
     * Percentage shown in the dialog: the karaoke and video percentages averaged when both are
     * needed, otherwise whichever one is needed.
     */
    public int resultProgress;
    /**
     * Last percentage string published by either task; onPostExecute parses it as an integer.
     */
    public String progressOfSong = "0";
    public ProgressDialog mProgressDialog;
    public String langcode = "en";
    public int progressOfKaraoke;
    public TextView tvProgress;
    /**
     * True while the karaoke track still has to be downloaded; false once an existing file on disk
     * is reused.
     */
    public boolean isKaraokeRequired;
    /**
     * Set in onCreate from manager.isjoin; without a join, isVideoDownloaded starts true so that
     * only the karaoke track gates the launch.
     */
    public boolean isVideoRequired;
    public boolean isKaraokeDownloadingDone;
    public boolean isVideoDownloaded;
    public DownloadFileFromURL downloadVideoFileFromURL;
    public int progressOfVideo;
    public boolean isLyricsDownloaded;
    /**
     * Timed lyrics from the server, passed as the "song_karaoke_lyrics" extra to
     * VideoSingingActivity.
     */
    public SongLyricsResponseWithTime songLyricsResponseWithTime;

    private void bindConnectivityReceiver() {
        ConnectivityReceiver.bindConnectivityListener(new ConnectivityListener() {
            @Override
            public void internetConnected() {
                if (!isKaraokeDownloadingDone) {
                    if (isKaraokeRequired) {
                        if (downloadKaraokeFromURL != null) {
                            downloadKaraokeFromURL.cancel(true);
                            isKaraokeDownloadingDone = false;
                            isKaraokeRequired = true;
                        }
                        downloadKaraokeFromURL = new DownloadFileFromURL(karaokeFileUrl, karaokeFile, true);
                        downloadKaraokeFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                if (isVideoRequired && !isVideoDownloaded && videoFileUrl != null) {
                    if (downloadVideoFileFromURL != null) {
                        downloadVideoFileFromURL.cancel(true);
                        isVideoDownloaded = false;
                    }
                    downloadVideoFileFromURL = new DownloadFileFromURL(videoFileUrl, videoFileOtherUser, false);
                    downloadVideoFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                if (!isKaraokeDownloadingDone || (isVideoRequired && !isVideoDownloaded)) {
                    Util.showLongToast(DownloadSDKSongActivity.this, "Internet connected again, downloading will restart.");
                }
            }

            @Override
            public void internetNotConnected() {

            }
        });
    }


    /**
     * Keeps the display awake until both the karaoke and video flags are done, then lets it sleep
     * again; it is called at start and after each change to those flags.
     */
    private void setScreenKeepOn() {
        if (isKaraokeDownloadingDone && isVideoDownloaded) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // For permission
    public void checkforPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // request for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 0);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Config1's information is loaded only when one of its two values is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        /*****
         * Handling new language settings, default-> English
         * ******/
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras the default "en" stays; with extras the bundle's value replaces it,
            // and that is null when the key is absent.
            langcode = b.getString("langcode");
        }

        //********** Custom Action Bar View*******************
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        String text = getString(R.string.preparing_your_studio);

        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background)),
                0, spannable.length(), 0); // set color

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(spannable);
        mProgressDialog.setIndeterminate(false);
        // A maximum of 100 matches the percentages the download tasks publish.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_seek));
        // The dialog cannot be dismissed by the user; it goes away only when the session starts or
        // the screen closes.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        manager = DataManager.getInstance();

        // Starting download from server
        setScreenKeepOn();
        // The lyrics request is only queued here; its callback runs later and reads the video
        // flags set just below.
        getSongLyricsWithTimingFromServer();
        // Without a join, the video counts as already downloaded, so setScreenKeepOn and the
        // launch checks depend on the karaoke track alone.
        if (manager.isjoin) {
            isVideoRequired = true;
            isVideoDownloaded = false;
            progressOfVideo = 0;
        } else {
            isVideoRequired = false;
            isVideoDownloaded = true;
            progressOfVideo = 0;
        }
    }

    /** Downloads still running stop, and the dialog goes with the screen. */
    @Override
    public void onDestroy() {
        if (downloadKaraokeFromURL != null)
            downloadKaraokeFromURL.cancel(true);
        if (downloadVideoFileFromURL != null)
            downloadVideoFileFromURL.cancel(true);
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    // For permission Callback
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // when permission granted
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int grantResult = grantResults[1];
        }
    }

    /**
     * Picks the karaoke file, then either reuses it or starts its download. Solo songs and video
     * duets use getKaraokeFile. An audio duet uses getDuetKaraokeFile with ".mp3" and clears
     * isFileReady, so that file is downloaded again even when it exists. The chosen file is also
     * handed to manager.setFile.
     */
    private void getKaraokeFileFromServer() {
        boolean isFileReady = true;
        karaokeFileUrl = manager.getKaraokfileURL();
        System.out.println("karaokeFileUrl::" + karaokeFileUrl);
        karaokeFile = HostDemoFile.getKaraokeFile(this, manager.getSong_id(), false);
        manager.setFile(karaokeFile);
        System.out.println("karaokeFileUrl::" + karaokeFile);
        if (manager.getRecordingMode().equalsIgnoreCase("duet")) {
            if (manager.getJoinRecordtype().equalsIgnoreCase("video")) {
                karaokeFileUrl = manager.getKaraokfileURL();
                karaokeFile = HostDemoFile.getKaraokeFile(DownloadSDKSongActivity.this, manager.getSong_id(), false);
                manager.setFile(karaokeFile);
                isFileReady = true;
            } else {
                karaokeFileUrl = manager.getKaraokfileURL();
                karaokeFile = HostDemoFile.getDuetKaraokeFile(DownloadSDKSongActivity.this, manager.getSong_id(), ".mp3", true);
                manager.setFile(karaokeFile);
                isFileReady = false;
            }
        }

        // When the file is reused, karaoke counts as done and its percentage stays 0;
        // onProgressUpdate then ignores that percentage because isKaraokeRequired is false.
        if (karaokeFile.exists() && isFileReady) {
            Log.d("DownloadFileFromURL", "Downloaded");
            isKaraokeDownloadingDone = true;
            isKaraokeRequired = false;
            progressOfKaraoke = 0;
            // The session starts at once only when no video is outstanding; otherwise the video
            // task's onPostExecute starts it when the video reaches 100.
            if (isVideoDownloaded) {
                mProgressDialog.setProgress(100);

                Intent intent = new Intent(this, VideoSingingActivity.class);
                intent.putExtra("song_karaoke_lyrics", songLyricsResponseWithTime);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                mProgressDialog.cancel();
                startActivity(intent);
                finish();
            }
            setScreenKeepOn();
        } else {
            isKaraokeRequired = true;
            // An earlier task is cancelled before a new one replaces it; its read loop ends at the
            // next isCancelled check.
            if (downloadKaraokeFromURL != null) {
                downloadKaraokeFromURL.cancel(true);
                isKaraokeDownloadingDone = false;
                isKaraokeRequired = true;
            }
            downloadKaraokeFromURL = new DownloadFileFromURL(karaokeFileUrl, karaokeFile, true);
            downloadKaraokeFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches the song's lyrics with timings for the current recording mode and language; only a
     * successful reply moves on to the file downloads.
     */
    private void getSongLyricsWithTimingFromServer() {
        String recordingMode = manager.getRecordingMode();
        String song_id = manager.getSong_id();
        // In development builds a fixed song id replaces the real one.
        if (AppConfig.IS_Karaoke_UNDER_DEVELOPMENT == true)
            song_id = AppConfig.Karaoke_DEV_SONG_RES_CODE;
        Call<SongLyricsResponseWithTime> call = APICommonKaraoke.getInstance().getSongLyricsWithTiming(song_id, recordingMode, "new", langcode);
        call.enqueue(new Callback<SongLyricsResponseWithTime>() {
            // Holds this callback so that the retry dialog can send the call again to the same
            // handler.
            Callback callback;

            @Override
            public void onResponse(Call<SongLyricsResponseWithTime> call, Response<SongLyricsResponseWithTime> response) {
                callback = this;
                songLyricsResponseWithTime = response.body();
                System.out.println("Karaoke Lyrics response response------   " + new Gson().toJson(response.body()));
                // Success needs a body whose success flag is set; the karaoke download is started
                // before the video one, and both then run side by side.
                if (songLyricsResponseWithTime != null && songLyricsResponseWithTime.isSuccess()) {
                    isLyricsDownloaded = true;

                    getKaraokeFileFromServer();
                    if (isVideoRequired) {
                        getVideoFileFromServer();
                    }
                } else if (songLyricsResponseWithTime != null && songLyricsResponseWithTime.getErrors() != null) {
                    // The server's error is shown and the screen closes, as after a failed download.
                    mProgressDialog.dismiss();
                    Util.showLongToast(DownloadSDKSongActivity.this, songLyricsResponseWithTime.getErrors().getMessage());
                    finish();
                } else {
                    // A missing body, or a failed one without errors, offers a retry instead of
                    // closing the screen.
                    new RetryDialogUtilKaraoke<SongLyricsResponseWithTime>().showRetryDialog(DownloadSDKSongActivity.this, call, callback, false);
                    isLyricsDownloaded = false;
                }
            }

            @Override
            public void onFailure(Call<SongLyricsResponseWithTime> call, Throwable t) {
                callback = this;
                // Network failures also offer a retry, and mProgressDialog is left showing.
                new RetryDialogUtil<SongLyricsResponseWithTime>().showRetryDialog(DownloadSDKSongActivity.this, call, callback, false);
                Log.d("Error Response", "" + t.getMessage());
            }
        });
    }

    /**
     * Downloads the joined user's video every time, with no check for an existing file, and
     * records the target file in manager.
     */
    private void getVideoFileFromServer() {
        videoFileUrl = manager.getJoinVideourl();
        System.out.println("Video File Url::" + videoFileUrl);
        videoFileOtherUser = HostDemoFile.getVideoOfOtherUser(DownloadSDKSongActivity.this, true);
        System.out.println("Video File Url File Name::" + videoFileOtherUser);
        manager.setVideoFile(videoFileOtherUser);
        if (downloadVideoFileFromURL != null) {
            downloadVideoFileFromURL.cancel(true);
            isVideoDownloaded = false;
        }
        downloadVideoFileFromURL = new DownloadFileFromURL(videoFileUrl, videoFileOtherUser, false);
        downloadVideoFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One download of a URL into a file. Several instances run side by side on
     * THREAD_POOL_EXECUTOR; isKaraoke decides which shared percentage field each one updates.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Bytes received so far; lenghtOfFile below holds the Content-Length, which is -1 when the
         * server sends none.
         */
        public long total;
        public long lenghtOfFile;
        public File newFile;
        public String downLoadingFileUrl;
        public boolean isKaraoke;
        public ProgressDialog pDialog;

        public DownloadFileFromURL(String downLoadingFileUrl, File newFile, boolean isKaraoke) {
            total = 0;
            lenghtOfFile = 0;
            this.downLoadingFileUrl = downLoadingFileUrl;
            this.newFile = newFile;
            this.isKaraoke = isKaraoke;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("DownloadFileFromURL", "Starting download");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... params) {
            try {
                URL url = new URL(downLoadingFileUrl);
                URLConnection connection = url.openConnection();
                lenghtOfFile = connection.getContentLength();
                connection.setReadTimeout(60 * 1000);
                connection.setConnectTimeout(2 * 60 * 1000);

                // download the file
                InputStream input = connection.getInputStream();
                // Reads in 5 KB chunks, the same size as the copy buffer below.
                BufferedInputStream buffer = new BufferedInputStream(input, 5 * 1024);
                // Output stream to write file
                if (newFile != null) {
                    // The file is written under a temporary name and moved into place once the whole
                    // of it has arrived, so an interrupted download never stands at the final path.
                    File partFile = new File(newFile.getPath() + ".part");
                    OutputStream output = new FileOutputStream(partFile);
                    byte data[] = new byte[5 * 1024];

                    // count keeps the last read result. It is -1 only when the stream ended, not
                    // when the task was cancelled, and the rename below depends on that.
                    int count = 0;
                    // The percentage is truncated to an integer: after 2,621,440 of 5,242,880
                    // bytes it publishes "50".
                    // A task cancelled when the screen goes away stops writing.
                    while (!isCancelled() && ((count = buffer.read(data)) != -1)) {
                        total += count;
                        // writing data to file
                        output.write(data, 0, count);

                        // publishing the progress, onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        System.out.println("File Download Status:::" + (int) ((total * 100) / lenghtOfFile));

                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    buffer.close();
                    // Without a Content-Length the percentages above are not known; the completed
                    // file then reports 100 here.
                    if (count == -1 && partFile.renameTo(newFile))
                        publishProgress("100");
                }
            } catch (Exception e) {
                // Any exception ends the whole screen: the part file is removed, a toast is shown
                // and finish runs, after which onDestroy cancels the other task.
                mProgressDialog.dismiss();
                // The length is 0 when the failure came before it was read, and -1 when the server
                // did not send it.
                int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                // With an unknown length the computed progress is 0, so in that case the part file
                // is removed.
                if (progress < 100) {
                    //if incomplete video is downloaded
                    File file = new File(newFile.getPath() + ".part");
                    file.delete();

                    System.out.println("File Download Deleted::::-->" + progress + " out of" + lenghtOfFile);
                }
                // Toasts must be shown from the UI thread, and doInBackground runs on a pool
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DownloadSDKSongActivity.this, "Seems Poor Internet Connection. Please Try Again ", Toast.LENGTH_SHORT).show();
                    }
                });
                finish();
                System.out.println("File Download Error:::" + e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            if (isKaraoke) {
                // Runs on the UI thread; each task writes only its own percentage field.
                progressOfKaraoke = Integer.parseInt(progress[0]);
            } else {
                progressOfVideo = Integer.parseInt(progress[0]);
            }
            resultProgress = 0;
            // Example: karaoke at 100 and video at 40 give (100 + 40) / 2 = 70; if the karaoke
            // file was reused, the video's 40 is shown alone.
            if (isKaraokeRequired && isVideoRequired) {
                resultProgress = (progressOfKaraoke + progressOfVideo) / 2;
            } else if (isKaraokeRequired) {
                resultProgress = progressOfKaraoke;
            } else if (isVideoRequired) {
                resultProgress = progressOfVideo;
            }

            mProgressDialog.setProgress(resultProgress);
            System.out.println("resultProgress::" +
                    resultProgress);
            // This holds the percentage of whichever task reported last, not the combined value.
            progressOfSong = progress[0];
            int currentProgress = resultProgress;
            super.onProgressUpdate(progress);
        }


        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(String file_url) {
            Log.d("DownloadFileFromURL", "Downloaded");
            // Parses the last published percentage, or "0" when no task has published one.
            Integer progressOfSong1 = Integer.parseInt(progressOfSong);
            if (progressOfSong1 >= 0 && isKaraoke) {
                // The flags change only when this task's own percentage reached 100, so a download
                // that stopped short leaves them false.
                if (progressOfKaraoke >= 100) {
                    isKaraokeDownloadingDone = true;
                }
                setScreenKeepOn();
            } else if (progressOfSong1 >= 0 && !isKaraoke) {
                if (isVideoRequired) {
                    if (progressOfVideo >= 100) {
                        isVideoDownloaded = true;

                    }
                    setScreenKeepOn();
                }
            }
            //Check if Both Song and Video Files are downloaded then open VideoSingingActivity
            if (resultProgress == 100) {
                Intent intent = new Intent(DownloadSDKSongActivity.this, VideoSingingActivity.class);
                intent.putExtra("song_karaoke_lyrics", songLyricsResponseWithTime);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                startActivity(intent);

                // The dialog is cancelled before finish so it does not outlive the screen.
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

                finish();

            }
        }
    }

}
