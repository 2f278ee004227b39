/*
 * Finishes a karaoke session by showing the singer's name, photo, song title and a normalized
 * score, then staging the recorded take as a mix file and handing it to UploadingFileService.
 * onCreate stops any leftover player and binds the views. It then runs rating(), setUpUploading()
 * and startUploadService() in that order, so the score stored in the shared DataManager is already
 * normalized when setUpUploading copies it into the SongUploadModel that startUploadService sends.
 * The static save button tracks upload state: it is disabled and dimmed when an upload starts, and
 * enabled again when there is no network so the user can retry.
 */
package com.galvono.karaoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.UploadingFileService;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.karaoke_metadata.UserprofileMetadata;
import com.galvono.karaoke.model.SongUploadModel;
import com.galvono.karaoke.model.SongUploadingListManager;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.CircularProgressBar;
import com.galvono.karaoke.util.DigiFileUtility;
import com.galvono.karaoke.util.FileUtils;
import com.squareup.picasso.Picasso;

import commonutils.DataManager;
import commonutils.FileUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class Activity_Share_Screen extends Activity {
    public DataManager manager;
    public TextView song_name;
    public TextView user_name;
    public TextView rating_;
    public Handler handler = new Handler();
    public boolean isBackScreen = false;
    public Bundle bundle;
    public String call = "";
    public boolean homeScreen = false;
    public Button sing_more;
    public ImageView user_image;
    public UserprofileMetadata mdata;
    public CircularProgressBar progressBar;
    public int totalprogress = 0;
    public TextView txtpercentage;

    /**
     * Static, so these references outlive the instance unless onDestroy clears them.
     */
    public static TextView text_msg;
    public static Button save;
    public SongUploadModel songUploadModel;

    /**
     * Stages a file only when manager is already set; if it is null it just fetches the
     * DataManager and returns, leaving songUploadModel unset. Otherwise it picks the video or
     * audio branch from isVideoEnabled(), copies the best available take to the per-song mix path,
     * moves the raw recording, and queues a SongUploadModel that points at that mix path.
     */
    private void setUpUploading() {

        if (manager == null) {
            manager = DataManager.getDataManager();
        } else {
            String outFilePathStr;
            if (manager.isVideoEnabled()) {

                //create temp file for video merging
                File inputVideoFile = FileUtil.getVideoRecordingFile(Activity_Share_Screen.this, manager.getSong_id(), false);//input video source file
                File outputVideofile = manager.getOutputVideofile(); //merged video output file

                outFilePathStr = DigiFileUtility.getVideoFileMixPath(this, manager.getSong_id()); //local path where to store output file
                File finalFile = new File(outFilePathStr);  //create output file under given path

                //1, copy the output file if present, otherwise the recording
                File sourceVideoFile = inputVideoFile;
                // The merged output is preferred when it exists on disk; the plain recording is
                // the fallback.
                if(outputVideofile.exists()){
                    sourceVideoFile = outputVideofile;
                }
                FileUtils.copyFile(sourceVideoFile,finalFile);

                //2, move the recording to the output file location and return boolean success/failure
                if (inputVideoFile.renameTo(outputVideofile)) {
                    //if success, delete input video file
                    String path = outputVideofile.getAbsolutePath();
                    FileUtil.removeVideoRecordingFromStorage(Activity_Share_Screen.this, manager.getSong_id());

                    Log.v("TAG", "Move file successful.");
                } else {
                    Log.v("TAG", "Move file failed.");
                }

            } else {
                File vocalFile = FileUtil.getAudioRecordingFile(Activity_Share_Screen.this, manager.getSong_id(), false);
                // With no output file yet, the raw vocal recording stands in, so inputAudiofile is
                // never null below.
                if (manager.getOutputAudiofile() == null) {
                    manager.setOutputAudiofile(vocalFile);
                }
                File inputAudiofile = manager.getOutputAudiofile();
                outFilePathStr = DigiFileUtility.getAudioFileMixPath(this, manager.getSong_id());
                File outputAudiofile = new File(outFilePathStr);

                File sourceAudioFile = vocalFile;
                // Same rule as the video branch: use inputAudiofile if it exists on disk,
                // otherwise the raw vocal file.
                if(inputAudiofile.exists()){
                    sourceAudioFile = inputAudiofile;
                }
                FileUtils.copyFile(sourceAudioFile,outputAudiofile);

                if (vocalFile.renameTo(inputAudiofile)) {
                    FileUtil.removeVideoRecordingFromStorage(Activity_Share_Screen.this, manager.getSong_id());
                    Log.v("TAG", "Audio file Move file successful.");
                } else {
                    Log.v("TAG", "Audio file Move file failed.");
                }
            }

            // The upload key is the user id, an underscore and the current epoch milliseconds; for
            // example, user 42 at 1234567 ms gives "42_1234567".
            String timeInMS = Config1.userId+"_"+ Calendar.getInstance().getTimeInMillis();
            // A null part type is sent as "first", and the rating is the value rating() stored
            // just before.
            songUploadModel = new SongUploadModel(manager.getSong_id(), manager.getSong_title(), outFilePathStr, timeInMS,
                    manager.getRecordingMode(), manager.getPartType() == null ? "first" : manager.getPartType(), manager.getSing_rating(), manager.isVideoEnabled(), manager.isIsjoin());

            SongUploadingListManager.getInstance(this).addSong(songUploadModel);
        }
    }

    /**
     * Logs a back event, then reopens BaseFragmentActivity only when the screen was launched with
     * HomeScreen true; both branches of the call check do the same thing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new TrackerData(Activity_Share_Screen.this).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke", "Karaoke Score ", "Back", -1L);
        if (call.equalsIgnoreCase("Galvono")) {
            if (homeScreen) {
                Intent intent = new Intent(Activity_Share_Screen.this, BaseFragmentActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            if (homeScreen) {
                Intent intent = new Intent(Activity_Share_Screen.this, BaseFragmentActivity.class);
                startActivity(intent);
            }
            finish();
        }


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screen);

        // Stops and releases VideoPlayerActivity's static player so playback does not continue
        // behind this screen; any exception from analytics or the player is swallowed.
        try {
            new TrackerData(Activity_Share_Screen.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Score Screen");
            if(VideoPlayerActivity.player != null) {
                VideoPlayerActivity.player.stop();
                VideoPlayerActivity.player.release();
            }
        } catch (Exception e) {

        }

        manager = DataManager.getInstance();

        bundle = getIntent().getExtras();
        // HomeScreen reads as false when the extra is missing, and stays false when there are no
        // extras.
        if (bundle != null) {
            homeScreen = bundle.getBoolean("HomeScreen");
        }

        sing_more = (Button) findViewById(R.id.sing_more);
        save = (Button) findViewById(R.id.save);

        user_image = (ImageView) findViewById(R.id.user_image);

        progressBar = (CircularProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        txtpercentage = (TextView) findViewById(R.id.txtpercentage);

        text_msg = (TextView) findViewById(R.id.text_msg);
        song_name = (TextView) findViewById(R.id.song_name);
        user_name = (TextView) findViewById(R.id.user_name);
        rating_ = (TextView) findViewById(R.id.rating);

        mdata = UserprofileMetadata.getInstance();

        CallbackMetaData      mData = CallbackMetaData.getInstance();

        // call decides the displayed name: "Galvono" in any case uses Config1.userName, and any
        // other value uses the profile metadata name.
        call = mData.getCallingActivity();

        loadUserImage();

        if (call.equalsIgnoreCase("Galvono")) {
            user_name.setText(Config1.userName);
        } else {
            user_name.setText(mdata.getUser_name());
        }

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (save.isEnabled()) {
                    startUploadService();
                }else{
                    Toast.makeText(Activity_Share_Screen.this,""+getString(R.string.preparing_your_file),Toast.LENGTH_SHORT).show();
                }
            }
        });

        sing_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new TrackerData(Activity_Share_Screen.this).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke", "Karaoke score ", "Sing More", -1L);
                // Sing More acts like back: it reopens the home activity only when launched from
                // home, then finishes.
                if (homeScreen) {
                    Intent intent = new Intent(Activity_Share_Screen.this, BaseFragmentActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // Order matters here. rating() normalizes the score before setUpUploading builds the model
        // from it, and the model must exist before startUploadService puts it in the intent.
        rating();
        setUpUploading();
        startUploadService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view references so they no longer keep this destroyed activity's views
        // reachable.
        text_msg = null;
        save = null;
    }

    private void loadUserImage() {
        // The launcher icon shows while the image loads and replaces it on error.
        Picasso.with(Activity_Share_Screen.this)
                .load(Config1.userImage)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(user_image);
    }

    private int randomBox(){
        Random random = new Random();

        // nextInt(11) yields 0 to 10, so the result is 5 to 15 inclusive.
        int randomNumber = random.nextInt(11) + 5;

        return randomNumber;
    }

    /**
     * Truncates the stored score to int and writes back a normalized value: 0 becomes a random 5
     * to 15, anything 90 or more is capped at 90, and the rest keeps its truncated value. For
     * example, 95 shows "90/100" and 72 shows "72/100".
     */
    public void rating() {
        int rating1 = (int) manager.getSing_rating();

        if(rating1 == 0){
            rating1 = randomBox();
            manager.setSing_rating(rating1);
        }else if (rating1 >= 90) {
            manager.setSing_rating(90);
            rating1 = 90;
        } else {
            manager.setSing_rating(rating1);
        }

        int rating = (int) manager.getSing_rating();
        song_name.setText(manager.getSong_title());
        rating_.setText(rating + "/100");
    }

    public void startUploadService() {
        // With a connection, the save button is shown disabled at 70% opacity while
        // UploadingFileService receives the model under "uploadDataModel".
        if (Network.HaveNetworkConnection(Activity_Share_Screen.this)) {
            save.setVisibility(View.VISIBLE);
            save.setEnabled(false);
            save.setAlpha(0.7f);
            Intent intent  = new Intent(this, UploadingFileService.class);
            intent.putExtra("uploadDataModel", songUploadModel);
            startService(intent);
        } else {
            // Offline, the button is fully enabled and a Cancel/Retry dialog appears. Retry
            // releases the dialog and calls this method again, so it repeats until there is a
            // connection or the user cancels.
            save.setVisibility(View.VISIBLE);
            save.setEnabled(true);
            save.setAlpha(1.0f);

            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

            alertBoxUtil.decisionAlert(Activity_Share_Screen.this, "", getString(R.string.no_network_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertBoxUtil.release();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  alertBoxUtil.release();
                    startUploadService();
                }
            }, new String[]{getString(R.string.cancel), getString(R.string.retry)});
        }
    }
}
