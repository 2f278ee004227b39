/*
 * Runs the screen shown before singing. It shows a live camera preview with a horizontal strip of
 * selectable filter effects, a switch that turns video on or off, and a button that flips between
 * cameras. The song title and id come from the DataManager singleton, and the timed lyrics come
 * from the launching intent. The video flag, camera face and effect name are written back to
 * DataManager as the user changes them. Start hands the lyrics to SoloSingingActivity and closes
 * this screen. Back and the cross button close it with result code 3.
 */
package com.sydetix.karaoke_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import commonutils.AlertDialogUtil;
import commonutils.DataManager;
import commonutils.FileUtil;
import commonutils.Util;

import custom_views.RegularTextView;
import custom_views.SemiBoldButton;

import glutils.BrightnessEffect;
import glutils.CameraGLView;
import glutils.EffectInterface;
import glutils.GreyScaleEffect;
import glutils.LamoishEffect;
import glutils.NoEffect;
import glutils.SepiaEffect;
import glutils.TemperatureEffect;

import talbenia.CategorySong;
import talbenia.SongLyricsResponseWithTime;

import holder.RecycleViewEffectsAdapter;

import java.io.File;
import java.util.Arrays;

public class VideoSingingActivity extends AppCompatActivity implements View.OnClickListener, RecycleViewEffectsAdapter.ItemTouchListener {
    public static final String FRAGMENT_DIALOG = "dialog";
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final String TAG = "MainActivity";
    public Context context;
    public Activity mActivity;

    public ToggleButton tbutton;
    public RegularTextView tvSongTitle, tvArtistNames, tvProgress;
    public TextView btnCross;
    public SemiBoldButton btnStart;
    public CameraGLView mCameraView;

    public View viewBlankCamera;
    public EffectInterface mEffect;
    public RecycleViewEffectsAdapter adapter;
    public CategorySong categorySong;
    public int screenHeight, screenWidth;
    public ProgressBar progressBar;

    public LinearLayout headPhoneLayout;
    /**
     * The adapter pairs each name with the image at the same index in effectsImages, and
     * onItemClick indexes this array by list position, so both arrays must keep the same length
     * and order.
     */
    public static String[] effectsNames=new String[]{"No Effect"};
    public Integer[] effectsImages = new Integer[]{R.drawable.effect1};

    public ImageView imageViewBack;
    public AudioManager audioManager;
    /**
     * Only the karaoke and video-file tasks are cancelled by cancelDownloads; each cancel happens
     * only while its matching done flag is still false.
     */
    public DownloadTask downloadVideoFromURL, downloadKaraokeFromURL, downloadVideoFileFromURL;
    public DataManager dataManager;
    public int progressOfKaraoke, progressOfVideo;
    /**
     * isKaraokeDownloadingDone and isVideoDownloaded decide whether setScreenKeepOn holds the
     * screen on and whether cancelDownloads cleans up.
     */
    public boolean isKaraokeDownloadingDone, isVideoDownloaded, isLyricsDownloaded, isKaraokeRequired, isVideoRequired;
    public String karaokeFileUrl,videoFileUrl, songId, songTitle, songArtists;
    public SongLyricsResponseWithTime songLyricsResponseWithTime;
    /**
     * Starts true to match the preview shown on launch; the toggle flips it and onResume reads it
     * before restarting the camera.
     */
    public boolean isVideoEnabled = true;
    public String progressOfSong = "0";
    /**
     * Holds the last effect chosen in onItemClick; it starts as the first list entry.
     */
    public String currentEffectName = effectsNames[0];
    public File karaokeFile,videoFileOtherUser;
    public boolean front = true;
    public int cameraId = 0;
    public int resultProgress;
    public ImageView faCameraSwitch;

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Sets result code 3 for the caller before finishing, so the caller can tell this exit from a
     * normal one.
     */
    public final void finishWithResult() {
        new Intent();
        setResult(3);
        finish();
    }

    /**
     * Skipped entirely when the singleton is null, which leaves songId and songTitle null.
     */
    public final void loadSongInfo() {
        if (dataManager != null) {
            songId = dataManager.getSong_id();
            songTitle = dataManager.getSong_title();
        }
    }

    /**
     * Must run after setContentView, because every lookup reads that layout, and after
     * loadSongInfo, because it writes songTitle into the title view.
     */
    public final void initViews() {
        tbutton = findViewById(R.id.toggleButton1);
        tvSongTitle = findViewById(R.id.tv_song_title);
        tvArtistNames = findViewById(R.id.tv_artist_names);
        btnCross = findViewById(R.id.btn_cross);
        faCameraSwitch = findViewById(R.id.fa_camera_switch);
        viewBlankCamera = findViewById(R.id.view_blank_camera);
        recycleViewEffects = findViewById(R.id.recyleView_effects);
        btnStart = findViewById(R.id.btn_start);
        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tv_progress);
        mCameraView = findViewById(R.id.camera);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        btnStart.setAlpha(1);
        // The preview starts with no filter. Every later effect change in onItemClick reuses these
        // same video dimensions.
        mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, new NoEffect());
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recycleViewEffects.setLayoutManager(llm);
        adapter = new RecycleViewEffectsAdapter(this, Arrays.asList(effectsNames), Arrays.asList(effectsImages));
        recycleViewEffects.setAdapter(adapter);
        // Taps on an effect cell come back through onItemClick with the cell's position.
        adapter.setClickListener(this);
        tvSongTitle.setText(songTitle);
        tvArtistNames.setText(songArtists);
        btnStart.setOnClickListener(this);
        tbutton.setOnClickListener(this);
        isCameraAvailable(this);
        btnCross.setOnClickListener(this);
        faCameraSwitch.setOnClickListener(this);
        Util.hideStatusBar(this);
    }

    /**
     * Only the camera permission is checked. When it is missing, all three permissions are
     * requested under code 0, which onRequestPermissionsResult handles.
     */
    public void checkforPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 0);
        }
    }

    public RecyclerView recycleViewEffects;

    /**
     * While the karaoke download is unfinished, the partial file stored under songId is removed
     * before the task is cancelled. Passing true to cancel lets a running task be interrupted.
     */
    public final void cancelDownloads() {
        if (!isKaraokeDownloadingDone) {
            Log.d("Karaoke File Status", isKaraokeDownloadingDone + " file Deleted");
            FileUtil.removeKaraokeFromStorage(getApplicationContext(), songId);
        }
        if (downloadKaraokeFromURL != null && !isKaraokeDownloadingDone) {
            downloadKaraokeFromURL.cancel(true);
        }
        if (downloadVideoFileFromURL != null && !isVideoDownloaded) {
            downloadVideoFileFromURL.cancel(true);
        }

    }

    /**
     * The new face is the opposite of the one stored in DataManager, not of the local front field.
     * It is saved before setFacing is called, so the stored value and the preview flip together.
     */
    public final void flipCamera() {
        if (mCameraView != null) {
            front = !dataManager.isFrontCameraOpened();
            dataManager.setCameraFace(front);
            mCameraView.setFacing();
        }
    }

    /**
     * Downloads are cancelled before finishing, so no partial karaoke file is left behind.
     */
    @Override
    public void onBackPressed() {
        cancelDownloads();
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fa_camera_switch) {
            flipCamera();
        } else if (id == R.id.btn_cross) {
            new Intent();
            setResult(3);
            finish();
        } else if (id == R.id.toggleButton1) {

            if (tbutton.isChecked()) {
                tbutton.setAlpha(1);
                mCameraView.setVisibility(View.VISIBLE);
                mCameraView.onResume();
                viewBlankCamera.setVisibility(View.INVISIBLE);
                recycleViewEffects.setAlpha(1);
                isVideoEnabled = true;
            } else {
                tbutton.setAlpha(1);
                isVideoEnabled = false;
                mCameraView.onPause();
                mCameraView.setVisibility(View.INVISIBLE);
                recycleViewEffects.setAlpha(.3f);
                viewBlankCamera.setVisibility(View.VISIBLE);
            }

            dataManager.setVideoEnabled(isVideoEnabled);
        } else if (id == R.id.btn_start) {
            getApplicationContext().getPackageName();
            Intent i = new Intent(VideoSingingActivity.this, SoloSingingActivity.class);
            dataManager.setVideoEnabled(isVideoEnabled);
            i.putExtra("song_karaoke_lyrics", songLyricsResponseWithTime);
            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            startActivity(i);
            finish();
        }
    }

    /**
     * Steps run in this order: request permissions, fetch the singleton, read the lyrics extra,
     * load song info, build the views, then set screen-on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_singing);
        checkforPermission();
        System.out.println("Application Package Name::" + getApplicationContext().getPackageName());
        context = this;
        mActivity = this;
        dataManager = DataManager.getInstance();
        songLyricsResponseWithTime = (SongLyricsResponseWithTime) getIntent().getSerializableExtra("song_karaoke_lyrics");
        if (dataManager == null) {
            AlertDialogUtil.showCrashDialog(mActivity);
        }
        mEffect = new NoEffect();
        loadSongInfo();
        initViews();
        // At this point both download flags still hold their false defaults, so the keep-screen-on
        // flag is added.
        setScreenKeepOn();

        // When isjoin is set, a video still has to be fetched. Otherwise the video step is marked
        // as already done, so only the karaoke download affects the screen-on state.
        if (dataManager.isjoin) {
            isVideoRequired = true;
            isVideoDownloaded = false;
            progressOfVideo = 0;
        } else {
            isVideoRequired = false;
            isVideoDownloaded = true;
            progressOfVideo = 0;
        }

    }

    /**
     * Works in two steps: the effect name is mapped to a code, and the code picks the effect
     * instance. Any name not in the first switch keeps code -1 and gets NoEffect. For example,
     * position 0 gives "No Effect", so code -1 and NoEffect.
     */
    @Override
    public void onItemClick(View view, int position) {
        currentEffectName = effectsNames[position];
        String effectname = effectsNames[position];
        int code = -1;

        switch (effectname) {

            case "Brightness":
                code = 0;
                break;
            case "Sepia":
                code = 1;
                break;
            case "GreyScale":
                code = 2;
                break;
            case "Lamoish":
                code = 3;
                break;
            case "Temperature":
                code = 4;
                break;
            default:
                break;
        }

        switch (code) {
            case 0:
                mEffect = new BrightnessEffect(0.5f);
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (BrightnessEffect) mEffect);
                break;
            case 1:
                mEffect = new SepiaEffect();
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (SepiaEffect) mEffect);
                break;
            case 2:
                mEffect = new GreyScaleEffect();
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (GreyScaleEffect) mEffect);
                break;
            case 3:
                mEffect = new LamoishEffect();
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (LamoishEffect) mEffect);
                break;
            case 4:
                mEffect = new TemperatureEffect(1f);
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (TemperatureEffect) mEffect);
                break;
            default:
                mEffect = new NoEffect();
                mCameraView.setVideoSizeEffect(SoloSingingActivity.VIDEO_WIDTH, SoloSingingActivity.VIDEO_HEIGHT, (NoEffect) mEffect);
                break;
        }
        // The chosen name is stored in DataManager whichever branch ran.
        dataManager.setVideoEffectName(effectsNames[position]);
    }

    @Override
    public void onPause() {
        // The camera is paused before the superclass call, so the preview stops before the
        // activity leaves the foreground.
        mCameraView.onPause();
        super.onPause();
    }

    /**
     * Code 0 matches the request in checkforPermission. An empty result array, or a denial of the
     * first two entries (camera and storage), shows a toast and closes the screen. The audio
     * entry's result is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Please allow permissions..", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preview switched off with the toggle stays paused after returning to the screen.
        if (isVideoEnabled) {
            mCameraView.onResume();
        }
    }


    /**
     * Background task type used by the three download fields, taking string arguments.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... aurl) {
            return null;
        }
    }


    /**
     * Holds the screen on while either download is outstanding. The flag is cleared only when both
     * the karaoke and the video downloads are done.
     */
    public final void setScreenKeepOn() {
        if (isKaraokeDownloadingDone && isVideoDownloaded) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
