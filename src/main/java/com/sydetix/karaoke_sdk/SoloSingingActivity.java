/*
 * Runs one karaoke singing session: a short countdown, then the backing track plays (plus the
 * partner's video in a video duet) while the microphone or camera records the singer. On the UI
 * thread, UpdateSongTime redraws a four-line lyrics window every 100 ms. In parallel,
 * wordUpdateTask walks formList word by word, spawning bars that slide toward a pitch arrow and
 * sampling the current amplitude for the score. The arrow gets its amplitude from
 * AmplitudeSamplingTask polling the MediaRecorder, or, when the camera records, from the audio
 * encoder through sendAmplitude. Each pause closes the current audio part or video segment and
 * each resume opens a new one; at the end the rating is computed, parts are concatenated or
 * segments forwarded, and AudioEffectsActivity takes over. State lives in shared fields, so
 * onCreate, initViews, setupArrow and the countdown must run in that order.
 */
package com.sydetix.karaoke_sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import commonutils.APICommon;
import commonutils.AlertDialogUtil;
import commonutils.DataManager;
import commonutils.DialogUtils;
import commonutils.FileUtil;
import commonutils.Preferences;
import commonutils.RatingValue;
import commonutils.Util;

import custom_views.RegularTextView;
import custom_views.SemiBoldTextView;

import encoder.MediaAudioEncoder;
import encoder.MediaEncoder;
import encoder.MediaMuxerWrapper;
import encoder.MediaVideoEncoder;

import glutils.BrightnessEffect;
import glutils.CameraGLView;
import glutils.EffectInterface;
import glutils.GreyScaleEffect;
import glutils.LamoishEffect;
import glutils.NoEffect;
import glutils.SepiaEffect;
import glutils.TemperatureEffect;

import talbenia.CategorySong;
import talbenia.Line;
import talbenia.Recording;
import talbenia.ReportList;
import talbenia.ReportListResponse;
import talbenia.ReportListResponseData;
import talbenia.ReportRequest;
import talbenia.ReportResponse;
import talbenia.ReportResponseData;
import talbenia.SongLyricsResponseWithTime;
import talbenia.SongTimingClass;

import helpers.SessionManager;

import holder.DialogListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoloSingingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, MediaRecorder.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaAudioEncoder.AmpliturePassingInterface {

    /**
     * Held in a field so the CountDownTimer in showProcessingToast can show the same toast again
     * on every tick and cancel it when the countdown ends.
     */
    public Toast mToastToShow;

    public static final String AUDIO_CLIP_ARRAY = "audio_clip";
    /**
     * Extra key under which navigateAfterDelay passes the ordered list of recorded video segment
     * paths to AudioEffectsActivity.
     */
    public static final String VIDEO_CLIP_ARRAY = "video_clip";
    public static final String APPEND_FILE_NAME = "12";
    /**
     * Video segment paths in recording order. stopVideoRecording appends the current filePath each
     * time a muxer is stopped, so each pause adds one entry.
     */
    public ArrayList<String> recordedFilePaths;
    public int ratingCount = 0;
    public int singersCount = 1;
    public SessionManager sessionManager;
    public ArrayList<Line> songLyricsLines;
    public ArrayList<String> songsLyricsParaList = new ArrayList<>();
    public int totalDurationOfMediaPlayer;
    public double startTime = 0, finalTime = 0;
    public double timeInSec, amplitudedValue;
    public double amplitudeDb;
    public Handler myHandler = new Handler();
    public int forwardTime = 5000;
    public int backwardTime = 5000;
    public int startIndex = 0;
    public AlertDialog.Builder alertDialog;
    public double totalWordsYet = 0;
    public ImageView arrowImg, ivProfilePic, ivOtherProfilePic, ivPersonPic;
    public ImageView iv;
    public ImageView profile_img_in_pitch_view;
    public boolean indexUpdated;
    public SeekBar seekbar;
    /**
     * Advanced by 0.1 and rounded to one decimal on each UpdateSongTime tick while the track
     * plays. It counts playing time in tenths of a second, reaching 0.0 on the first tick.
     */
    public double counter = -.1;
    public double index;
    public boolean isAnimationRequired = false;
    public Animation animation;
    public float heightValue;
    public String[] reportItemArray;
    public int div = 5;
    public int timeRepeat = 1000;
    public FrameLayout frameLayout;
    public AlertDialog alert;
    public RegularTextView textViewLyrics;
    public ScrollView lyricsScrollView;
    /**
     * Index into songLyricsLines of the first line in the four-line lyrics window. UpdateSongTime
     * moves it forward once the current line has ended.
     */
    public int lineSeq = 0;
    public String accumulatedLyrics = "";
    public String fullLyricsString;
    public double pitchRatio;
    public Handler pitchHandler;
    public boolean pitchHandlerisRunning;
    public float rating;

    public Button b1, b2, b3, b4;
    public Button buttonPause, buttonPlay, buttonStop;
    public TextView tv1, tv2, tx1, tx2, tx3;
    public CategorySong categorySong;

    public MediaMuxerWrapper mMuxer;
    public File mOutputFile;
    public MediaRecorder mRecorder;
    /**
     * Suffix of the next video segment file name. stopVideoRecording bumps it so each capture
     * writes a new mp4 instead of overwriting the last one.
     */
    public int filecount;
    /**
     * Number of the audio part being recorded. It is 1 for the recording started by the countdown,
     * and togglePlayback raises it before each resume, so part files are numbered 1, 2, 3 and
     * cleanupAudioParts deletes 1 through this value.
     */
    public int partNumber = 1;
    public ArrayList<String> filesList;
    public CameraGLView mCameraView, mCameraViewJointPlayer;
    public static int VIDEO_WIDTH = 640;
    public static int VIDEO_HEIGHT = 480;
    public EffectInterface mEffect;
    public String filePath;
    public int mVideoWidth;
    public int mVideoHeight;
    public boolean mIsVideoSizeKnown = false;
    public boolean mIsVideoReadyToBePlayed = false;
    public MediaPlayer mediaPlayer;
    public MediaPlayer mediaPlayerOtherPlayerVideo;
    public ImageView ivPlayPause;
    public File file, videoFile;
    public boolean isPlaying;
    public boolean front = true;

    public Activity mActivity;
    public boolean isOwnVideoEnabled, isDuetEnabled;
    public boolean isJoinOtherPlayerVideoEnabled;
    public Context mContext;
    /**
     * Countdown ticks remaining. The timer decrements it before showing it, so the screen shows 3,
     * 2, 1 and recording starts at 0. A positive value in onPause means the session has not
     * started yet.
     */
    public int countDown = 4;
    public TextView mScaleModeView;
    public int screenWidth, screenHeight;
    public RegularTextView songTime;
    public boolean isOwnPicShown, isSinglePicShown, isBothPicsShown, isBothVideosShown;

    public Recording joinRecording;
    /**
     * Singer type the user sings in a duet. Words whose singer type parses to the same number are
     * coloured and animated as the user's own part. It stays "1" unless DataManager supplies a
     * part type.
     */
    public String partType = "1";
    public DataManager dataManager;
    public Timer countDownTimer;
    public RelativeLayout counterLayout;
    public SemiBoldTextView countDownText;
    public LinearLayout layout_headphones_top, layout_headphones_top_1;
    public ProgressBar progressBarLyrics, loadingProgressBar;

    public ArrayList<HashMap<String, String>> formList, actualLyricsData;
    public ArrayList<RatingValue> userRatingValuesList;
    public Random random;

    public String[] lyricsStrArray, lyricsStrArrayLines;
    public String colorYourSingingPart, colorOtherSingingPart, colorCommonSingingPart;
    public String colorGoneText;
    public String highLightColorYourSinging, highLightColorOtherSinging, highLightColorCommongSinging;

    public SongLyricsResponseWithTime songLyricsResponseWithTime;
    public SongTimingClass songTimingClass;

    /**
     * Last profile-picture animation played: 1 for a shared word, 2 for the user's part, 3 for the
     * other part. UpdateSongTime starts an animation only when this flag changes, so the same part
     * does not restart it on every 100 ms tick.
     */
    public int animationFlag = 0;
    /**
     * Index of the next formList entry for wordUpdateTask. buildLyricsForms resets it to 0, and
     * the chain stops once it equals formList.size().
     */
    public int loopCount = 0;
    /**
     * Decibel window mapped onto the arrow's travel. updatePitchArrow ignores values outside it
     * and switches it to 27 to 38 when any video is shown.
     */
    public double minPitch = 40.0;
    public double maxPitch = 90.0;

    public RelativeLayout relativeLayoutVideo, relativeLayoutNonVideo;
    public SurfaceView surfaceView, surfaceViewBig, surfaceViewSmall;
    public SurfaceHolder holder;

    public double oldAmplitude;
    public float oldMin, oldMax, oldRange;
    public float newMin, newMax, newRange;

    public boolean saveFile;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener afChangeListener;
    public Handler handler;
    public Timer timer;
    public AmplitudeSamplingTask recordTask;
    public float arrowCurrentPos;
    public static int oneTimeOnly = 0;
    public String fileName;
    public static final String TAG = "CameraFragment";

    /**
     * Shows the headphone banners while no headset is plugged in and hides them once one is.
     * Registered in onResume and unregistered in onStop.
     */
    public class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The headset broadcast carries 0 for unplugged and 1 for plugged. -1 is the
                // fallback when the extra is missing, and it falls to the default branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.d("headPhone", "Headset is unplugged");
                        layout_headphones_top.setVisibility(View.VISIBLE);
                        layout_headphones_top_1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Log.d("headPhone", "Headset is plugged");
                        layout_headphones_top.setVisibility(View.GONE);
                        layout_headphones_top_1.setVisibility(View.GONE);
                        break;
                    default:
                        Log.d(TAG, "I have no idea what the headset state is");
                }
            }
        }
    }

    /**
     * Samples the recorder's peak amplitude on the UI thread and feeds it to the pitch arrow.
     */
    public class AmplitudeSamplingTask extends TimerTask {
        public MediaRecorder mediaRecorder;

        public AmplitudeSamplingTask(MediaRecorder mediaRecorder) {
            this.mediaRecorder = mediaRecorder;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaRecorder != null && !isOwnVideoEnabled) {
                        // getMaxAmplitude returns the peak since the previous call, so the 1 s
                        // schedule yields the loudest sample of each second. 20·log10 turns it
                        // into decibels: a peak of 1000 gives 60, and 32767 gives about 90.3. A
                        // peak of 0 gives negative infinity, which the sign flip turns into
                        // positive infinity, so updatePitchArrow discards it as above maxPitch.
                        double amplitudeInDb = Math.log10(Math.abs(mediaRecorder.getMaxAmplitude())) * 20.0;
                        if (amplitudeInDb < 0.0) {
                            amplitudeInDb *= -1.0;
                        }
                        amplitudedValue = amplitudeInDb;
                        updatePitchArrow(amplitudeInDb);
                    }
                }
            });
        }
    }

    /**
     * Ties the encoder lifecycle to the camera view. The camera view receives the video encoder
     * once it is prepared and loses it again on stop. Audio encoder events are not acted on here.
     */
    public final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {

            if (encoder instanceof MediaVideoEncoder) {
                mCameraView.setVideoEncoder((MediaVideoEncoder) encoder);
            }

        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                mCameraView.setVideoEncoder(null);

        }
    };
    public MusicIntentReceiver myReceiver;

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. Once the countdown overlay is gone it toggles playback,
        // which pauses and opens the options dialog while playing. During the countdown back is
        // ignored.
        if (counterLayout.getVisibility() == View.GONE) {
            togglePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // The button stays disabled for one second so a double tap cannot pause and at once
            // resume, which would close and open a recording part in quick succession.
            ivPlayPause.setEnabled(false);
            togglePlayback();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPlayPause.setEnabled(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_singing);
        //delete all file if it exists
        File mainDir = new File(Environment.getExternalStorageDirectory(), "Acme Studio");
        // Clears the app's video folder on external storage left by an earlier session. Children
        // are deleted first because File.delete only removes an empty directory. Only direct
        // children are deleted.
        if (mainDir.isDirectory()) {
            String[] children = mainDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(mainDir, children[i]).delete();
            }
        }
        if (mainDir.exists()) {
            mainDir.delete();
        }

        Util.hideStatusBar(this);
        // DataManager is the shared source of the song, recording mode, join recording, effect
        // name and files chosen before this screen opens.
        dataManager = DataManager.getInstance();
        if (dataManager.getPartType() != null)
            partType = dataManager.getPartType();
        //initializing with empty no effect
        mEffect = new NoEffect();
        recordedFilePaths = new ArrayList<>();
        reportList = new ArrayList<>();
        userRatingValuesList = new ArrayList<>();
        mContext = SoloSingingActivity.this;
        mActivity = SoloSingingActivity.this;
        sessionManager = new SessionManager(getApplicationContext());

        // Order matters here. initSongAndEffect loads the lyrics and sets mEffect before initViews
        // passes it to the camera view. setupArrow needs the frameLayout chosen in initViews and
        // the lyrics lines. The receiver is created here but registered only in onResume.
        initSongAndEffect();
        initViews();
        myReceiver = new MusicIntentReceiver();
        startCountdown();
        setupArrow();
    }

    @Override
    public void onInfo(final MediaRecorder mediarecorder, final int what, final int extra) {
        // 801 is the platform's max-filesize-reached info code. When the recorder reports it, the
        // current audio part or video segment is closed.
        if (what == 801) {
            if (isOwnVideoEnabled)
                stopVideoRecording();
            else
                stopRecording();
            Log.d("Recorder max size", "recording  max size801");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String options[] = getResources().getStringArray(R.array.singing_pop_up_options);
        String selectedOption = options[position];
        // Positions follow the singing_pop_up_options array: 0 toggles playback, 1 asks to
        // restart, 2 leaves with result 6, 3 finishes, 4 reports. Finish returns early when the
        // minimum singing time is not met, and report always returns early, so in those cases the
        // options dialog stays open.
        if (position == 3) {
            boolean minTimeRequired = checkMinSingTime();
            if (minTimeRequired) {
                return;
            }
        } else if (position == 4) {
            showReportList();
            return;
        }
        // Dismissed before acting so the restart confirmation or a later options dialog is not
        // stacked on top of this one.
        alert.dismiss();
        switch (position) {
            case 0:
                togglePlayback();
                break;
            case 1:
                confirmRestart();

                break;
            case 2:

                Intent intentFeedback = new Intent();
                // Ends the session with result code 6 and no result data.
                setResult(6);
                finish();

                break;
            case 3:
                // A finish chosen from the dialog first clears the stored rating. computeRating
                // inside finishSinging then writes the new value.
                dataManager.setSing_rating(0);
                finishSinging();
                break;
            default:

        }
    }

    @Override
    public void onPause() {
        // Leaving during the countdown cancels its timer and closes the screen, since nothing has
        // started yet and the countdown callback would otherwise start playback in the background.
        if (countDown > 0) {
            countDownTimer.cancel();
            countDownTimer = null;
            finish();
        }
        if (mediaPlayer != null) {
            try {
                // Leaving while playing pauses through togglePlayback, so the current part is
                // closed and the options dialog is waiting on return. The amplitude timer is
                // cancelled as well.
                if (mediaPlayer.isPlaying())
                    togglePlayback();
            } catch (Exception ignored) {
                Log.d("Inside Catch1", "OnPause Called");
            }
            try {
                if (timer != null) {
                    timer.cancel();
                }
                if (recordTask != null) {
                    recordTask.cancel();
                }
            } catch (Exception ignored) {
                Log.d("Inside Catch1", "OnPause Called");
            }
        }

        if (isOwnVideoEnabled)
            mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        //Register BroadcastReceiver for headset events
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // The headset broadcast is sticky, so registering delivers the current state at once and
        // the banners are correct on every return to the screen.
        registerReceiver(myReceiver, intentFilter);
        if (isOwnVideoEnabled)
            mCameraView.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onStop();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero dimension is rejected, so mVideoWidth and mVideoHeight only hold a real size.
        // mIsVideoSizeKnown marks that one arrived.
        if (width == 0 || height == 0) {
            Log.e("Video View Size", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed) {
        }
    }

    public void scroolToTop() {

        // Animates the lyrics view's scrollY to a fixed 130 px over three seconds. The listener
        // only logs the current line number at start and end.
        ObjectAnimator scrollAnim = ObjectAnimator.ofInt(textViewLyrics, "scrollY", 130);
        AnimatorSet scrollAnimation = new AnimatorSet();
        scrollAnimation.setDuration(3000);
        scrollAnimation.playTogether(scrollAnim);
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("Animation_Start", lineSeq + "  Line");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("Animation_End", lineSeq + "  Line");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollAnimation.start();

    }

    @Override
    public void sendAmplitude(double value) {
        this.amplitudedValue = value;
        System.gc();

        // Every callback stores the latest value, but the arrow moves at most once per 300 ms
        // window. Callbacks inside a window change only amplitudedValue, which wordUpdateTask
        // reads for scoring.
        if (!pitchHandlerisRunning) {
            updatePitchArrow(value);
            if (value > 30) {
                System.out.println("Acme" + 1);
            }
            pitchHandlerisRunning = true;
            pitchHandler = new Handler();
            pitchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pitchHandlerisRunning = false;
                    pitchHandler = null;
                }
            }, 300);
        }

    }

    public final void setScreenKeepOn() {
        // Called from onPrepared right after the track starts, so the screen stays on while the
        // song plays.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showProcessingToast(int time) {
        // A long toast shows for about 3.5 s, so the countdown shows it again every second to keep
        // it up for the requested time and cancels it when the time runs out. For example, 5000 ms
        // gives the first show plus repeats over five seconds.
        mToastToShow = Toast.makeText(getApplicationContext(), getString(R.string.processing_the_recording), Toast.LENGTH_LONG);
        CountDownTimer toastCountDown;

        toastCountDown = new CountDownTimer(time, 1000 /*Tick duration*/) {
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        mToastToShow.show();
        toastCountDown.start();
    }

    public void stopRecording() {

        try {
            if (null != mRecorder) {
                // release runs in finally so the recorder is freed even when stop throws, which
                // MediaRecorder does when stopped before any data was written. The field is nulled
                // so a second call does nothing.
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
            }

        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        Log.d(TAG, "OthersurfaceCreated called1");
        Surface surface = surfaceHolder.getSurface();

        if (surface == null) {
            return;
        }
        boolean canSet;

        // Before Ice Cream Sandwich a surface that is not yet valid is still accepted. On later
        // versions the partner video is attached only to a valid surface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            canSet = true;
        } else {
            canSet = false;
        }

        if (!(surface.isValid() || canSet)) {
            return;
        }
        Log.d("SurfaceView", "mediaPlayerOtherPlayerVideo" + mediaPlayerOtherPlayerVideo + " " + surfaceHolder);
        // The holder belongs to whichever partner surface view was shown. The partner video first
        // gets a display here, after showBigSurfaceView or showSmallSurfaceView added this
        // activity as the callback.
        if (mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled) {
            Log.d("SurfaceView", "OthersurfaceCreated called2");
            mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed called");
    }

    public final void initSongAndEffect() {
        isOwnVideoEnabled = dataManager.isVideoEnabled();
        // The caller must pass the timed lyrics under "song_karaoke_lyrics". The lines, minimum
        // singing time and its message are read once and used for the whole session, including
        // after relaunchActivity reuses this intent.
        songLyricsResponseWithTime = (SongLyricsResponseWithTime) getIntent().getSerializableExtra("song_karaoke_lyrics");
        songLyricsLines = songLyricsResponseWithTime.getData().getSongTimingClass();
        minSingTime = songLyricsResponseWithTime.getData().getMinSingTime();
        minSingTimeMessage = songLyricsResponseWithTime.getData().getMinSingTimeMessage();

        String effectNAme = dataManager.getVideoEffectName();
        // Any effect name not listed falls back to NoEffect.
        switch (effectNAme) {
            case "Brightness":
                mEffect = new BrightnessEffect(0.5f);
                break;
            case "Sepia":
                mEffect = new SepiaEffect();
                break;
            case "GreyScale":
                mEffect = new GreyScaleEffect();
                break;
            case "Lamoish":
                mEffect = new LamoishEffect();
                break;
            case "Temperature":
                mEffect = new TemperatureEffect(1.0f);
                break;
            default:
                mEffect = new NoEffect();
                break;

        }
    }

    public final void initViews() {
        mCameraView = findViewById(R.id.cameraView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        // The camera view is set to 640x480 with the chosen effect before any capture starts.
        // startCapture later reads the width and height back from the view for the video encoder.
        mCameraView.setVideoSizeEffect(VIDEO_WIDTH, VIDEO_HEIGHT, mEffect);

        ImageView ivEqualizer = findViewById(R.id.iv_eq_loader);


        //for headphones
        layout_headphones_top = findViewById(R.id.layout_headphones_top);
        layout_headphones_top_1 = findViewById(R.id.layout_headphones_top_1);
        relativeLayoutVideo = findViewById(R.id.layout_solo_singing_video);

        relativeLayoutNonVideo = findViewById(R.id.layout_solo_singing_without_video);


        songTime = findViewById(R.id.tv_song_time);
        ivPlayPause = (ImageView) findViewById(R.id.iv_play);

        seekbar = (SeekBar) findViewById(R.id.seekBar);
        seekbar.setEnabled(false);
        // The seek bar is a read-only progress display: it is disabled and its thumb made
        // transparent. mutate keeps the alpha change from reaching other users of the same
        // drawable.
        seekbar.getThumb().mutate().setAlpha(0);

        counterLayout = findViewById(R.id.activity_singing_start);
        countDownText = findViewById(R.id.tv_countDown);

        if (dataManager.isjoin) {
            isDuetEnabled = true;
            joinRecording = dataManager.getJoinRecordingObject();
        }

        ivPlayPause.setOnClickListener(this);

        if (isDuetEnabled && dataManager.getJoinRecordtype() != null && dataManager.getJoinRecordtype().equalsIgnoreCase("video"))
            isJoinOtherPlayerVideoEnabled = true;

        // Own video or a partner video selects the video layout; only pure audio sessions use the
        // layout with profile pictures. Each branch picks its own lyrics view, scroll view and
        // frameLayout, which setupArrow and the moving bars later draw into.
        if (isOwnVideoEnabled || isJoinOtherPlayerVideoEnabled) {
            relativeLayoutVideo.setVisibility(View.VISIBLE);
            relativeLayoutNonVideo.setVisibility(View.GONE);
            textViewLyrics = findViewById(R.id.textView_lyrics_video);
            // With two videos no picture is shown. With own video in a duet the partner's picture
            // is shown, and with only the partner's video the user's own picture is shown.
            // isOwnPicShown and isSinglePicShown select the animation branch in UpdateSongTime.
            if (isOwnVideoEnabled && isJoinOtherPlayerVideoEnabled) {
                isBothVideosShown = true;
            } else if (isOwnVideoEnabled && isDuetEnabled) {

                ivPersonPic = findViewById(R.id.iv_person_pic);
                isOwnPicShown = false;
                isSinglePicShown = true;
                // Load the other player's picture
                Util.loadRoundImageWithGlide(mActivity, joinRecording.getPicUrlofUser(), ivPersonPic);
                ivPersonPic.setVisibility(View.VISIBLE);

            } else if (isJoinOtherPlayerVideoEnabled) {
                ivPersonPic = findViewById(R.id.iv_person_pic);
                isOwnPicShown = true;
                isSinglePicShown = true;
                ivPersonPic.setVisibility(View.VISIBLE);
                // Load own picture
                Util.loadRoundImageWithGlide(mActivity, Preferences.getPreferences(getApplicationContext(), "profile_pic_url", ""), ivPersonPic);


            } else if (isOwnVideoEnabled && !isDuetEnabled) {
                if (ivPersonPic != null) {
                    ivPersonPic.setVisibility(View.INVISIBLE);
                }
            }


            progressBarLyrics = findViewById(R.id.progressBarLoading_video);
            loadingProgressBar = findViewById(R.id.progressBar);
            textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
            lyricsScrollView = findViewById(R.id.scrollView_video);
            frameLayout = findViewById(R.id.container_video);

            if (!isOwnVideoEnabled && isJoinOtherPlayerVideoEnabled) {
                mCameraView.setVisibility(View.INVISIBLE);
            }

            oldMin = (float) 40.0;
            oldMax = (float) 90.0;
            oldRange = oldMax - oldMin;
            newMin = (float) 10.0;
            newMax = heightValue;
            newRange = newMax - newMin;


        } else {
            relativeLayoutNonVideo.setVisibility(View.VISIBLE);
            relativeLayoutVideo.setVisibility(View.GONE);
            textViewLyrics = findViewById(R.id.textView_lyrics_without_video);
            progressBarLyrics = findViewById(R.id.progressBarLoading_audio);
            textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
            lyricsScrollView = findViewById(R.id.scrollView_without_video);
            ivProfilePic = findViewById(R.id.iv_user_pic);

            if (isDuetEnabled) {

                ivOtherProfilePic = findViewById(R.id.iv_another_pic);
                ivOtherProfilePic.setVisibility(View.VISIBLE);
                animateProfilePics();
                isBothPicsShown = true;

                Util.loadRoundImageWithGlide(mActivity, joinRecording.getPicUrlofUser(), ivOtherProfilePic);
                animateProfilePics();

            }

            frameLayout = findViewById(R.id.container_audio);
            oldMin = (float) 40.0;
            oldMax = (float) 90.0;
            oldRange = oldMax - oldMin;
            newMin = (float) 5.0;
            newMax = heightValue;

            Log.d("Picture Url", "Url : " + Preferences.getPreferences(getApplicationContext(), "profile_pic_url", ""));
            Util.loadRoundImageWithGlide(this, dataManager.getUserPicurl(), ivProfilePic);
        }
        lyricsScrollView.setSmoothScrollingEnabled(true);
        // Consuming every touch keeps the user from scrolling the lyrics; only smoothScrollTo in
        // UpdateSongTime moves them.
        lyricsScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public final void openAudioEffects() {
        // Deletes the numbered part files before leaving, so it must run only after
        // mergeAudioFiles has written the combined file. FLAG_ACTIVITY_FORWARD_RESULT passes this
        // screen's pending result on to AudioEffectsActivity, and this screen then finishes.
        cleanupAudioParts();
        Intent intent = new Intent(SoloSingingActivity.this, AudioEffectsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);
        finish();
    }

    public final void restartApp() {
        // Clears the whole task and starts a fresh instance of the activity class that DataManager
        // holds. The "New Song" choice uses this.
        Intent mStartActivity = new Intent(SoloSingingActivity.this,
                dataManager.getMactvity().getClass());
        finishAffinity();
        startActivity(mStartActivity);
    }

    public final void togglePlayback() {
        // Resumes when neither player is playing and pauses otherwise. Resume opens a new
        // recording part, restarts the word chain and the 100 ms lyrics refresh, and takes audio
        // focus. Pause closes the part, stops sampling and the word chain, shows the options
        // dialog and gives up focus.
        if (mediaPlayer == null && mediaPlayerOtherPlayerVideo == null) {
            return;
        }
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            if (mediaPlayerOtherPlayerVideo == null || !mediaPlayerOtherPlayerVideo.isPlaying()) {
                // Raised before startRecording so the resumed take goes to a new part file instead
                // of overwriting the one just closed.
                partNumber++;


                if (mediaPlayer != null) mediaPlayer.start();
                if (mediaPlayerOtherPlayerVideo != null) mediaPlayerOtherPlayerVideo.start();
                if (isOwnVideoEnabled)
                    startCapture();
                else
                    startRecording();


                // The word chain restarts from the track position. Before the first word it waits
                // for that word: a position of 2.4 s with the first word at 5.0 s gives 2600 ms.
                // Past it, the next step runs after 100 ms and continues from loopCount.
                // UpdateSongTime stopped during the pause, so it is posted again.
                int duration = mediaPlayer.getCurrentPosition();
                double durationInSec = Util.round(((double) duration) / 1000, 1);
                double lineStartTime = songLyricsLines.get(0).getWords().get(0).getStartSec();

                if (durationInSec < lineStartTime) {
                    if (handler != null) {
                        double timeRemainingForStartSec = lineStartTime - durationInSec;
                        double millis = timeRemainingForStartSec * 1000;
                        scheduleWordUpdate(millis);
                    }
                    myHandler.postDelayed(UpdateSongTime, 100);

                    audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    ivPlayPause.setImageResource(R.drawable.ic_media_pause);
                    return;
                } else {
                    if (handler != null) {
                        double timeRemainingForStartSec = 100;
                        double millis = timeRemainingForStartSec;
                        scheduleWordUpdate(millis);
                    }
                    myHandler.postDelayed(UpdateSongTime, 100);

                    audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    ivPlayPause.setImageResource(R.drawable.ic_media_pause);
                    return;
                }
            }
        }
        // Reached while anything is playing. Both players are checked separately because either
        // one may be the one playing.
        if ((mediaPlayer != null && mediaPlayer.isPlaying())) {
            mediaPlayer.pause();
        }
        if ((mediaPlayerOtherPlayerVideo != null && mediaPlayerOtherPlayerVideo.isPlaying())) {
            mediaPlayerOtherPlayerVideo.pause();
        }

        if (timer != null) {
            timer.cancel();
        }
        if (recordTask != null) {
            recordTask.cancel();
        }
        if (isOwnVideoEnabled)
            stopVideoRecording();
        else
            stopRecording();


        // The dialog opens on every pause, including pauses caused by onPause or by losing audio
        // focus, so a user returning to the screen finds the options.
        showOptionsDialog();

        ivPlayPause.setImageResource(R.drawable.ic_media_play2);
        if (handler != null) {
            handler.removeCallbacks(wordUpdateTask);

        }
        // Posted once more after pausing. With nothing playing it runs a single time and does not
        // post itself again.
        myHandler.postDelayed(UpdateSongTime, 100);
        audioManager.abandonAudioFocus(afChangeListener);
    }

    public final void showReportList() {
        if (!Util.isNetworkAvailable(mActivity.getApplicationContext())) {
            String msg = mActivity.getString(R.string.error_internet);
            AlertDialogUtil.showConnectionErrorDialog(mActivity, msg);
            return;
        }

        DialogUtils.displayProgress(this, getString(R.string.please_wait));
        Call<ReportListResponse> dataCall = APICommon.getInstance().reportListResponse();

        dataCall.enqueue(new Callback<ReportListResponse>() {
            @Override
            public void onResponse(Call<ReportListResponse> call, Response<ReportListResponse> response) {

                DialogUtils.stopProgressDisplay();
                // On success the fetched list replaces reportList, and the term dialog opens only
                // if the list has items. On code 501 the user sees the server message, and all
                // preferences are cleared except one stored player id, which is written back.
                if (response.body() != null && response.body().isSuccess()) {
                    reportList.clear();
                    ReportListResponseData reportListResponseData = response.body().getData();

                    reportList = reportListResponseData.getReportList();

                    if (reportList != null && reportList.size() > 0) {
                        showReportDialog();
                    }
                } else if (response.body() != null && response.body().getErrors() != null && response.body().getErrors().getCode() == 501) {
                    Util.showLongToast(getApplicationContext(), response.body().getErrors().getMessage());
                    String oneSignalPalyerId = Preferences.getPreferences(getApplicationContext(), "one_signal_player_id", "");
                    Preferences.clearAll(getApplicationContext());
                    Preferences.setPreferences(getApplicationContext(), "one_signal_player_id", oneSignalPalyerId);
                }
            }

            @Override
            public void onFailure(Call<ReportListResponse> call, Throwable t) {
                DialogUtils.stopProgressDisplay();
            }
        });

    }

    public final void relaunchActivity() {
        Intent intent = getIntent();
        // Reuses this screen's own intent, so the same lyrics extra drives the new instance. The
        // zero transitions on both sides of finish keep the restart from animating.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // disable animations
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public final void restartActivity() {
        relaunchActivity();
    }

    public final void finishSinging() {
        // The rating is computed before navigation, while the amplitude samples and lyrics are
        // still in memory. Video takes longer: its toast runs 5 s and navigation fires after 3 s,
        // against 3 s and 1 s for audio.
        computeRating();
        if (isOwnVideoEnabled) {

            showProcessingToast(5000);
            navigateAfterDelay(3000);

        } else {
            showProcessingToast(3000);
            navigateAfterDelay(1000);
        }
    }

    public final void combineRecordedParts() {
        mergeAudioParts();
    }

    public final void applyLyricsColors() {
        SongTimingClass songTimingClass = new SongTimingClass();
        // Colours are stored as the decimal string of the ARGB int, so opaque black becomes
        // "-16777216". UpdateSongTime inserts them as they are into its font tags.
        songTimingClass.setHighLightColorCommonSinger(getResources().getColor(R.color.lyrics_together_active) + "");
        songTimingClass.setLineColorCommonSinger(getResources().getColor(R.color.lyrics_together) + "");

        songTimingClass.setHighLightColorYours(getResources().getColor(R.color.lyrics_my_part_active) + "");
        songTimingClass.setLineColorYours(getResources().getColor(R.color.lyrics_my_part) + "");

        songTimingClass.setHighLightColorOther(getResources().getColor(R.color.lyrics_other_part_active) + "");
        songTimingClass.setLineColorOther(getResources().getColor(R.color.lyrics_other_part) + "");

        songTimingClass.setGoneTextColor(getResources().getColor(R.color.lyrics_past) + "");


        // Any recording mode other than "solo" counts as two singers. In solo mode all three parts
        // share the user's colours, so colouring by singer type makes no visible difference.
        if (dataManager.getRecordingMode().equalsIgnoreCase("solo")) {
            singersCount = 1;
        } else {
            singersCount = 2;
        }
        if (singersCount == 1) {
            colorYourSingingPart = songTimingClass.getLineColorYours();
            colorOtherSingingPart = songTimingClass.getLineColorYours();
            colorCommonSingingPart = songTimingClass.getLineColorYours();

            highLightColorYourSinging = songTimingClass.getHighLightColorYours();
            highLightColorOtherSinging = songTimingClass.getHighLightColorYours();
            highLightColorCommongSinging = songTimingClass.getHighLightColorYours();
            colorGoneText = songTimingClass.getGoneTextColor();
        } else if (singersCount == 2) {
            colorYourSingingPart = songTimingClass.getLineColorYours();
            colorOtherSingingPart = songTimingClass.getLineColorOther();
            colorCommonSingingPart = songTimingClass.getLineColorCommonSinger();

            highLightColorYourSinging = songTimingClass.getHighLightColorYours();
            highLightColorOtherSinging = songTimingClass.getHighLightColorOther();
            highLightColorCommongSinging = songTimingClass.getHighLightColorCommonSinger();

            colorGoneText = songTimingClass.getGoneTextColor();
        }


    }

    public final void animateProfilePics() {
        // Sets the starting sizes for a two-picture duet: over 100 ms the user's picture shrinks
        // to 75% and the partner's grows to 150%.
        ivProfilePic.setAlpha(1.0f);
        ivProfilePic.setScaleX(1.0f);
        ivProfilePic.setScaleY(1.0f);
        ivProfilePic.animate()
                .alpha(1.0f)
                .scaleX(.75f)
                .scaleY(.75f)
                .setDuration(100)
                .start();

        ivOtherProfilePic.setAlpha(1.0f);
        ivOtherProfilePic.setScaleX(1.0f);
        ivOtherProfilePic.setScaleY(1.0f);
        ivOtherProfilePic.animate()
                .alpha(1.0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(100)
                .start();
    }

    public final void setupArrow() {
        // arrow
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        arrowImg = new ImageView(this);
        arrowImg.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        arrowImg.setImageResource(android.R.drawable.ic_media_play);
        // The arrow sits further right when both profile pictures are shown or in a plain audio
        // session, and nearer the left edge otherwise.
        if (isDuetEnabled || isOwnVideoEnabled) {
            if (isBothPicsShown) {
                arrowImg.setX(getResources().getDimension(R.dimen.dim_100));
            } else
                arrowImg.setX(getResources().getDimension(R.dimen.dim_80));
        } else {
            arrowImg.setX(getResources().getDimension(R.dimen.dim_100));
        }

        if (isOwnVideoEnabled || isJoinOtherPlayerVideoEnabled) {
            heightValue = getResources().getDimension(R.dimen.dim_110);
        } else {
            heightValue = getResources().getDimension(R.dimen.dim_150);
        }
        arrowImg.setY(heightValue);
        // heightValue is both the arrow's starting y and its travel. pitchRatio is pixels per
        // decibel: 300 px over the 40 to 90 dB window gives 6 px per dB. updatePitchArrow
        // recomputes it for the video window.
        pitchRatio = heightValue / (maxPitch - minPitch);
        frameLayout.addView(arrowImg);
        random = new Random();
        buildLyricsForms();
        handler = new Handler();
        // The word chain is first scheduled here. It does nothing while no player is playing, and
        // onPrepared replaces it with one timed from the start of the track.
        scheduleWordUpdate(songLyricsLines.get(0).getWords().get(0).getStartSec() * 1000);
    }

    public final void setupSeekbar() {

        // The maximum is the track length in ms, so the ms positions that UpdateSongTime sets as
        // progress map directly. Called from onPrepared, when the duration is known.
        totalDurationOfMediaPlayer = mediaPlayer.getDuration();


        if (mediaPlayer != null) {
            seekbar.setMax(totalDurationOfMediaPlayer);
        }
        seekbar.setEnabled(false);
    }

    public final void showBigSurfaceView() {
        // Hides the camera preview and sets up the big partner surface. surfaceCreated attaches
        // the partner player once the surface exists.
        mCameraView.setVisibility(View.INVISIBLE);
        surfaceViewBig = findViewById(R.id.surfaceView_join_player_big);
        surfaceViewBig.setVisibility(View.VISIBLE);
        if (surfaceViewBig != null) {
            holder = surfaceViewBig.getHolder();
            holder.addCallback(SoloSingingActivity.this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public final void showSmallSurfaceView() {
        Log.d("SurfaceView", "Views Shown");

        surfaceViewSmall = findViewById(R.id.surfaceView_join_player_small);
        surfaceViewSmall.setVisibility(View.VISIBLE);
        if (surfaceViewSmall != null) {
            holder = surfaceViewSmall.getHolder();
            holder.addCallback(SoloSingingActivity.this);
            // The small surface is translucent and placed on top of the window, so it floats over
            // the rest of the video layout.
            surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceViewSmall.setZOrderOnTop(true);
        }


    }

    public ArrayList<ReportList> reportList;

    public final void showReportDialog() {
        if (reportList.size() <= 0) {
            return;
        }
        // Only term names reach the dialog. The chosen name is what reportSong sends and uses as
        // the title of the result dialog.
        reportItemArray = new String[reportList.size()];
        for (int i = 0; i < reportItemArray.length; i++) {
            reportItemArray[i] = reportList.get(i).getTermName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(reportItemArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                reportSong(reportItemArray[which]);
            }
        });
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }

    public final void showOptionsDialog() {
        // Built fresh on each pause and stored in alert so onItemClick and showMessageDialog can
        // dismiss it. It cannot be cancelled, so the user must pick one of its options. Its width
        // is fixed to dim_320.
        alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.singing_screen_dialog_layout_listview, null);
        alertDialog.setView(dialogView);
        ListView listView = dialogView.findViewById(R.id.listView);
        listView.setAdapter(new DialogListAdapter(mContext, mContext.getResources().getStringArray(R.array.singing_pop_up_options),
                mContext.getResources().getStringArray(R.array.singing_pop_up_options_icons)));
        listView.setOnItemClickListener(this);
        alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
        float width1 = getResources().getDimension(R.dimen.dim_320);
        alert.getWindow().setLayout((int) width1, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final void confirmRestart() {
        // Cancel reopens the options dialog because onItemClick dismissed it before calling here.
        // Restart relaunches the screen.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.restart_title)
                .setMessage(R.string.restart_confirm_msg)
                .setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartActivity();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showOptionsDialog();
                    }
                });
        // show can throw BadTokenException once the window is gone, for example after the activity
        // has finished. It is caught so a late restart prompt does not crash.
        try {
            dialogBuilder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public final void startRecording() {

        // A new file list is started only for part 1. Later parts append to it, so mergeAudioParts
        // sees every part in order.
        if (partNumber == 1) {
            filesList = new ArrayList<>();
        }
        mRecorder = new MediaRecorder();
        mRecorder.setOnInfoListener(this);
        //for normal Audio Recording
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Each ADTS frame carries its own header, which is what lets mergeAudioFiles join the
        // parts by plain byte concatenation.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioEncodingBitRate(48000);
        mRecorder.setAudioSamplingRate(44100);

        // Part files are named by song id and partNumber through FileUtil. The parent folders are
        // created before the path is recorded and handed to the recorder.
        mOutputFile = FileUtil.getTempAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(), partNumber, true);
        mOutputFile.getParentFile().mkdirs();
        filesList.add(mOutputFile.getAbsolutePath());
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        try {
            // Any sampler from an earlier part is cancelled before a new Timer is bound to this
            // recorder, so only one sampler polls at a time.
            if (timer != null) {
                timer.cancel();
            }
            if (recordTask != null) {
                recordTask.cancel();
            }
        } catch (Exception ignored) {
        }
        try {
            timer = new Timer();
            recordTask = new AmplitudeSamplingTask(mRecorder);
            // The first sample is posted to the UI thread, so it runs only after this method has
            // prepared and started the recorder.
            timer.scheduleAtFixedRate(recordTask, 0, 1000);
        } catch (Exception ignored) {

        }

        // Failures to prepare or start are only logged. The session continues, and the part path
        // is already in filesList.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (final IOException e) {
            Log.d("Recorder not preared", "recording start failed IOException" + e.getMessage());
        } catch (Exception e) {
            Log.d("Recorder not preared", "recording start failed Exception" + e.getMessage());
        }
    }

    public final void startCountdown() {
        countDownTimer = new Timer();
        // Runs at once and then every second. The ticks at 0, 1 and 2 s show 3, 2 and 1, and the
        // tick at 3 s reaches 0 and starts the session, so about three seconds pass before
        // playback.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countDown--;
                if (countDown == 0) {
                    countDownTimer.cancel();
                    // Runs on the timer thread. It only reads colour resources into fields, and
                    // UpdateSongTime first uses them after playback starts on the UI thread.
                    applyLyricsColors();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            counterLayout.setVisibility(View.GONE);
                            // Audio focus must be set up before prepareMediaPlayer, whose
                            // onPrepared requests focus with afChangeListener. The camera resumes
                            // and picks its facing before the first capture.
                            initAudioFocus();
                            prepareMediaPlayer();
                            if (isOwnVideoEnabled) {
                                mCameraView.onResume();
                                mCameraView.setFacing();
                                startCapture();

                            } else {
                                startRecording();
                            }
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownText.setText("" + countDown);
                    }
                });

            }
        }, 0, 1000);
    }

    public final void startCapture() {
        try {
            File appDir = new File(Environment.getExternalStorageDirectory(), "Acme Studio");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // filecount keeps segment files apart: song 42 with filecount 0 and then 1 gives
            // karaoke_file_420.mp4 and karaoke_file_421.mp4, because the id and counter are joined
            // without a separator.
            filePath = appDir.getAbsolutePath() + "/karaoke_file_" + dataManager.getSong_id() + filecount + ".mp4";
            mMuxer = new MediaMuxerWrapper(getApplicationContext(), filePath);


            // The video encoder takes its size and effect from the camera view. The audio encoder
            // receives this activity as its amplitude target, so sendAmplitude drives the arrow
            // while the camera records. The muxer is prepared and started after both encoders
            // exist.
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mCameraView.getVideoWidth(), mCameraView.getVideoHeight(), mEffect, mCameraView);

            new MediaAudioEncoder(mMuxer, mMediaEncoderListener, this);
            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (final FileNotFoundException e) {

            // A file that cannot be opened ends the session with result code 2 and the message
            // under "exception", as a missing song does.
            Intent intent = new Intent();
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            finish();
        } catch (final Exception e) {
            Log.e(TAG, "startCapture:", e);
        }

    }

    public final void mergeAudioParts() {
        // Joins all audio parts, in recording order, into the song's main recording file.
        // mergeAudioFiles then opens the effects screen.
        String[] mp3s = new String[filesList.size()];
        mp3s = filesList.toArray(mp3s);
        File mainFile = FileUtil.getAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(), true);
        mergeAudioFiles(mainFile, mp3s);
    }

    public String minSingTime;
    public String minSingTimeMessage;

    public final boolean checkMinSingTime() {
        // Returns true when the user has not yet sung long enough, which blocks finishing. With
        // minSingTime "30" and a position of 12,400 ms the whole seconds are 12, so the error
        // dialog appears. The server's message is used when present. minSingTime must parse as an
        // integer.
        int timeInSeconds = Integer.parseInt(minSingTime);
        int currentTime = (mediaPlayer.getCurrentPosition()) / 1000;

        if (currentTime < timeInSeconds) {
            if (minSingTimeMessage != null) {
                AlertDialogUtil.showInputErrorDialog(mActivity, minSingTimeMessage);
            } else {
                AlertDialogUtil.showInputErrorDialog(mActivity, getString(R.string.min_time_required) + " " + timeInSeconds + " seconds recording.");
            }
            return true;
        }
        return false;
    }

    public final void stopVideoRecording() {
        // Without a running muxer nothing was recorded, so repeated stops add no duplicate paths.
        if (mMuxer != null) {
            mMuxer.stopRecording();
            mMuxer = null;
            recordedFilePaths.add(filePath);
            filecount++;
        }
    }

    public static int randomBox() {
        // Returns a value from 0 to 9 inclusive.
        Random rn = new Random();
        int range = 10;
        return rn.nextInt(range);
    }

    public final void prepareMediaPlayer() {

        file = dataManager.getFile();

        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
            if (joinRecording != null && joinRecording.getRecordType().equalsIgnoreCase("audio"))
                file = (File) dataManager.getFile();
        }


        ivPlayPause.setImageResource(R.drawable.ic_media_pause);

        //MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Any earlier player was stopped and released above, so a repeated call does not leave two
        // tracks playing. The partner video player is set up alongside only when the partner
        // recording is a video.
        mediaPlayer = new MediaPlayer();
        if (isJoinOtherPlayerVideoEnabled) {
            prepareOtherVideoPlayer();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getPath());
            // Preparation is asynchronous. Playback, the word chain, the seek bar and the lyrics
            // refresh all start from onPrepared, not from here.
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            // A missing or unreadable backing track ends the session with result code 2 and the
            // exception message under "exception".
            Intent intent = new Intent();
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.song_is_not_available_));
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            finish();
            return;
        }


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mediaPlayer) {

                Log.d("Music Prepared", "yes");

                if (mediaPlayer != null) {
                    audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    mediaPlayer.start();
                    // The word chain follows the track from its start, not from the countdown.
                    handler.removeCallbacks(wordUpdateTask);
                    scheduleWordUpdate(songLyricsLines.get(0).getWords().get(0).getStartSec() * 1000);

                    // The seek bar and the keep-screen-on flag need the player prepared and
                    // playing, so they are set up only here.
                    songTime.setText(Util.convertTimeIntoMinSec(mediaPlayer.getCurrentPosition()));
                    setupSeekbar();
                    setScreenKeepOn();


                    isPlaying = true;
                    finalTime = totalDurationOfMediaPlayer;
                    startTime = mediaPlayer.getCurrentPosition();
                    if (isPlaying)
                        myHandler.postDelayed(UpdateSongTime, 100);
                }

            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("Media Player", "Song Completed Listener");
                // At the end of the track the sampler stops, the player is released and the open
                // part or segment is closed. finishSinging then computes the rating and navigates.
                if (timer != null) {
                    timer.cancel();
                }
                if (recordTask != null) {
                    recordTask.cancel();
                }
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                } catch (Exception ignored) {

                }

                if (isOwnVideoEnabled) {
                    stopVideoRecording();
                    finishSinging();
                } else {
                    stopRecording();
                    finishSinging();
                }

            }
        });
        if (mediaPlayer == null)
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.song_is_not_available_));
    }

    public final void prepareOtherVideoPlayer() {
        // The partner video plays from a separate file and is started in its own onPrepared, apart
        // from the main player.
        videoFile = dataManager.getVideoFile();
        if (mediaPlayerOtherPlayerVideo != null) {
            mediaPlayerOtherPlayerVideo.stop();
            mediaPlayerOtherPlayerVideo.release();
            surfaceViewSmall.setVisibility(View.GONE);
            mediaPlayerOtherPlayerVideo = null;
        }
        mediaPlayerOtherPlayerVideo = new MediaPlayer();
        try {
            mediaPlayerOtherPlayerVideo.setDataSource(videoFile.getPath());
            mediaPlayerOtherPlayerVideo.prepareAsync();


            Log.d("OtherVideo Syncing", "yes");

        } catch (IOException e) {
            mediaPlayerOtherPlayerVideo.stop();
            Intent intent = new Intent();
            intent.putExtra("exception", e.getMessage());
            setResult(2, intent);
            e.printStackTrace();
            Log.d("OtherVideo Player", "no , inside catch" + e.getMessage() + " ");
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
            finish();
            return;
        }


        mediaPlayerOtherPlayerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mediaPlayer) {

                Log.d("OtherVideo Prepared", "yes");


                if (mediaPlayerOtherPlayerVideo != null) {
                    mediaPlayerOtherPlayerVideo.start();
                }
                // The surface is chosen only once the partner video is prepared: the big one when
                // own video records, the small one otherwise.
                if (isOwnVideoEnabled) {
                    showBigSurfaceView();

                } else if (!isOwnVideoEnabled) {
                    showSmallSurfaceView();

                }

                // When the partner video ends first, its player is released and the field nulled,
                // so togglePlayback no longer touches it.
                mediaPlayerOtherPlayerVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("OtherMedia Player", "Song Completed Listener");
                        mediaPlayerOtherPlayerVideo.pause();
                        mediaPlayerOtherPlayerVideo.stop();
                        mediaPlayerOtherPlayerVideo.release();
                        mediaPlayerOtherPlayerVideo = null;
                    }
                });

            }
        });
        if (mediaPlayerOtherPlayerVideo == null)
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
    }

    public final void initAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any loss of focus (transient, permanent or ducking) pauses through togglePlayback while
        // the track plays, so recording stops and the options dialog appears. Regaining focus only
        // restores full volume.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS_TRANSIENT");
                    // Pause playback
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            togglePlayback();
                        }
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    Log.d("Audio", "AUDIOFOCUS_GAIN");
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS");

                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            togglePlayback();
                        }
                    } catch (Exception ignored) {

                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS_DUCK");
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            togglePlayback();

                        }
                    } catch (Exception ignored) {

                    }
                }

            }
        };
    }

    /**
     * Refreshes the progress display and lyrics every 100 ms while the track plays, posting itself
     * again at the end. When the track is not playing it returns without posting again, so
     * togglePlayback and onPrepared must post it.
     */
    public Runnable UpdateSongTime = new Runnable() {

        @Override
        public void run() {
            // isPlaying throws IllegalStateException on a released player. This probe lets the
            // refresh end quietly instead.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.isPlaying();
                }
            } catch (Exception ignored) {
                Log.d("Inside Catch", "Update Song time stopped");
                return;
            }

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {


                counter = counter + 0.1;
                counter = Util.round(counter, 1);

                int currentPosition = mediaPlayer.getCurrentPosition();

                startTime = mediaPlayer.getCurrentPosition();
                seekbar.setProgress(currentPosition);
                songTime.setText(Util.convertTimeIntoMinSec(currentPosition));
                // timeInSec is the track position rounded to tenths (12,346 ms gives 12.3). It is
                // compared with each word's start and end seconds below.
                timeInSec = Util.round(((double) currentPosition / 1000), 1);
                indexUpdated = false;

                lyricsStrArray = accumulatedLyrics.split(" ");

                String lyricsText = "";

                if (lineSeq - 2 > 0) {
                    int start = lineSeq - 2;
                }

                // Rebuilds the HTML for up to four lines from lineSeq. Near the end of the song
                // fewer lines remain and the window shrinks.
                for (int i = lineSeq; i < lineSeq + 4 && i < songLyricsLines.size(); i++) {

                    int wordsArraySize = songLyricsLines.get(i).getWords().size();
                    for (int wordIndex = 0; wordIndex < wordsArraySize; wordIndex++) {
                        String textColor = colorYourSingingPart;
                        String highLightWordColor = highLightColorYourSinging;
                        int singerType = 0;
                        // In a duet, singer type 0 and the user's partType use the user's colours,
                        // 3 uses the shared colours and any other type the partner's. Outside duet
                        // mode every word uses the user's colours and singerType stays 0.
                        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
                            singerType = Integer.parseInt(songLyricsLines.get(i).getWords().get(wordIndex).getSingerType());
                            if (singerType == 0) {
                                textColor = colorYourSingingPart;
                                highLightWordColor = highLightColorYourSinging;
                            } else if (singerType == 3) {
                                textColor = colorCommonSingingPart;
                                highLightWordColor = highLightColorCommongSinging;

                            } else if (singerType == Integer.parseInt(partType)) {
                                textColor = colorYourSingingPart;
                                highLightWordColor = highLightColorYourSinging;
                            } else {
                                textColor = colorOtherSingingPart;
                                highLightWordColor = highLightColorOtherSinging;
                            }
                        }

                        accumulatedLyrics = accumulatedLyrics + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + " ";
                        // A word is active from its start to its end second inclusive, so at 12.3
                        // s a word spanning 12.0 to 12.6 is highlighted. The picture animations
                        // below run only for the active word.
                        if (timeInSec >= songLyricsLines.get(i).getWords().get(wordIndex).getStartSec()
                                && timeInSec <= songLyricsLines.get(i).getWords().get(wordIndex).getEndSec()) {
                            if (isBothPicsShown) {
                                if (singerType == 3) {
                                    // With both pictures shown, a shared word runs growImage on
                                    // both. The user's part brings up the user's picture and fades
                                    // the partner's, and the partner's part does the reverse.
                                    if (animationFlag != 1) {
                                        growImage(ivProfilePic);
                                        growImage(ivOtherProfilePic);
                                        animationFlag = 1;
                                    }

                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animateProfilePicture(ivProfilePic);
                                        pulseImage(ivOtherProfilePic);
                                        animationFlag = 2;
                                    }
                                } else {
                                    if (animationFlag != 3) {
                                        animateProfilePicture(ivOtherProfilePic);
                                        pulseImage(ivProfilePic);
                                        animationFlag = 3;
                                    }
                                }
                            } else if (isSinglePicShown && isOwnPicShown && isDuetEnabled) {
                                // With one picture shown, here the user's own, the picture is
                                // restored while its owner sings or both sing, and dimmed while
                                // the other singer sings.
                                if (singerType == 3) { // For Common Singers
                                    if (animationFlag != 1) {
                                        restoreImage(ivPersonPic);

                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {// For My Voice
                                    if (animationFlag != 2) {
                                        restoreImage(ivPersonPic);

                                        animationFlag = 2;

                                    }
                                } else {// For Others Voice
                                    if (animationFlag != 3) {
                                        dimImage(ivPersonPic);
                                        animationFlag = 3;
                                    }
                                }

                            } else if (isSinglePicShown && !isOwnPicShown && isDuetEnabled) {
                                // Same rule with the partner's picture shown: it dims on the
                                // user's part and is restored on the partner's or the shared part.
                                if (singerType == 3) { // For Common Singers
                                    if (animationFlag != 1) {
                                        restoreImage(ivPersonPic);

                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {// For My Voice
                                    if (animationFlag != 2) {

                                        dimImage(ivPersonPic);
                                        animationFlag = 2;

                                    }
                                } else {// For Others Voice
                                    if (animationFlag != 3) {
                                        restoreImage(ivPersonPic);
                                        animationFlag = 3;
                                    }
                                }

                            } else if (isBothVideosShown) {

                                // With both videos shown there is no picture, so only the flag
                                // tracks the current part.
                                if (singerType == 3) {
                                    if (animationFlag != 1) {
                                        animationFlag = 1;
                                    }
                                } else if (singerType == Integer.parseInt(partType)) {
                                    if (animationFlag != 2) {
                                        animationFlag = 2;
                                    }
                                } else {
                                    if (animationFlag != 3) {
                                        animationFlag = 3;
                                    }
                                }
                            }
                            String wordWithColor = "<font color='" + highLightWordColor + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                            lyricsText = lyricsText + " " + wordWithColor;
                        }
                        // Words whose end has passed use the gone colour, and upcoming words use
                        // their part colour. No word matches two branches, because the active test
                        // includes both ends.
                        if (timeInSec > songLyricsLines.get(i).getWords().get(wordIndex).getStartSec() && timeInSec > songLyricsLines.get(i).getWords().get(wordIndex).getEndSec()) {
                            String wordWithColor = "<font color='" + colorGoneText + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                            lyricsText = lyricsText + " " + wordWithColor;

                        }
                        if (timeInSec < songLyricsLines.get(i).getWords().get(wordIndex).getStartSec()) {
                            String wordWithColor = "<font color='" + textColor + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                            lyricsText = lyricsText + " " + wordWithColor;
                        }

                    }
                    lyricsText = lyricsText + " " + "<br/>" + " ";

                }
                if (progressBarLyrics != null)
                    if (progressBarLyrics.getVisibility() == View.VISIBLE)
                        progressBarLyrics.setVisibility(View.GONE);


                // The whole window is replaced on every tick, built from the current lineSeq.
                textViewLyrics.setText(Html.fromHtml(lyricsText));

                if (lineSeq < songLyricsLines.size()) {

                    double lineEndSec = songLyricsLines.get(lineSeq).getEndSec();
                    double timeDiff = timeInSec - lineEndSec;
                    // The window advances one line within the half second after the current line
                    // ends: if the line ends at 45.2 s, the tick at 45.2 s moves lineSeq on. The
                    // new fourth line is coloured by the same rules and appended, and the scroll
                    // view eases to 130 px.
                    if (timeDiff <= 0.5 && timeDiff >= 0) {
                        lineSeq++;
                        int i = lineSeq + 3;
                        if (i < songLyricsLines.size() && songLyricsLines.get(i) != null) {
                            int wordsArraySize = songLyricsLines.get(i).getWords().size();
                            String lyricsText2 = "";
                            for (int wordIndex = 0; wordIndex < wordsArraySize; wordIndex++) {

                                String textColor = colorYourSingingPart;
                                String highLightWordColor = highLightColorYourSinging;
                                if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
                                    int singerType = Integer.parseInt(songLyricsLines.get(i).getWords().get(wordIndex).getSingerType());
                                    if (singerType == 0) {
                                        textColor = colorYourSingingPart;
                                        highLightWordColor = highLightColorYourSinging;
                                    } else if (singerType == 3) {
                                        textColor = colorCommonSingingPart;
                                        highLightWordColor = highLightColorCommongSinging;
                                    } else if (singerType == Integer.parseInt(partType)) {
                                        textColor = colorYourSingingPart;
                                        highLightWordColor = highLightColorYourSinging;
                                    } else {
                                        textColor = colorOtherSingingPart;
                                        highLightWordColor = highLightColorOtherSinging;
                                    }
                                }


                                accumulatedLyrics = accumulatedLyrics + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + " ";
                                if (timeInSec >= songLyricsLines.get(i).getWords().get(wordIndex).getStartSec()
                                        && timeInSec <= songLyricsLines.get(i).getWords().get(wordIndex).getEndSec()) {

                                    String wordWithColor = "<font color='" + highLightWordColor + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                                    lyricsText2 = lyricsText2 + " " + wordWithColor;
                                }
                                if (timeInSec > songLyricsLines.get(i).getWords().get(wordIndex).getStartSec() && timeInSec > songLyricsLines.get(i).getWords().get(wordIndex).getEndSec()) {
                                    String wordWithColor = "<font color='" + colorGoneText + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                                    lyricsText2 = lyricsText2 + " " + wordWithColor;

                                }
                                if (timeInSec < songLyricsLines.get(i).getWords().get(wordIndex).getStartSec()) {
                                    String wordWithColor = "<font color='" + textColor + "'>" + songLyricsLines.get(i).getWords().get(wordIndex).getWordValue() + "</font>";
                                    lyricsText2 = lyricsText2 + " " + wordWithColor;
                                }


                            }
                            lyricsText2 = lyricsText2 + " " + "<br/>" + " ";

                            textViewLyrics.append(Html.fromHtml(lyricsText2));
                            textViewLyrics.setMovementMethod(new ScrollingMovementMethod());
                            lyricsScrollView.smoothScrollTo(0, 130);
                        }
                    }
                }

                // Posted again only while playing, so each pause breaks the loop.
                myHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Fires at each word's timing point, in formList order. It spawns the word's sliding bar,
     * records an amplitude sample for words of player type 1 or 2, then schedules itself for the
     * end of the current word. It stops when the player is not playing or every word is done, and
     * any exception ends the chain silently.
     */
    public Runnable wordUpdateTask = new Runnable() {
        @Override
        public void run() {
            int timeDelay;
            long duration;
            try {
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    return;
                } else if (loopCount >= formList.size()) {
                    return;
                }
                HashMap map = formList.get(loopCount);
                // Bar width is 20 px per character plus 10, so "hello" gives 110 px. 4000 ms is
                // the travel time passed on to slideView.
                int length = map.get("word").toString().length();
                timeDelay = 10;
                duration = length * 20 + timeDelay;
                spawnMovingBar((int) duration, 4000);
                // Each sample pairs the word's start time with the latest amplitude, and
                // computeRating later matches samples to words by index and start time. Type 3
                // words get a bar but no sample.
                if (formList.get(loopCount).get("player_type").equals("1") || formList.get(loopCount).get("player_type").equals("2")) {
                    RatingValue ratingValue = new RatingValue();
                    ratingValue.setStartTime(Double.parseDouble(map.get("start").toString()));
                    ratingValue.setStartApmlitude(amplitudedValue);
                    System.out.println("Frame created");
                    userRatingValuesList.add(ratingValue);
                }


                loopCount++;
                if (loopCount == formList.size()) {
                    return;
                }
                // The next step waits until the current word ends: an end of 12.6 s with the
                // position rounded to 12.0 s gives 600 ms. A negative delay from running late
                // posts the step at once.
                double currentTime = (mediaPlayer.getCurrentPosition()) / 1000.0;
                currentTime = Util.round(currentTime, 1);
                double endTime = Double.parseDouble((String) map.get("end"));
                double diffTime = (endTime - currentTime);

                scheduleWordUpdate(diffTime * 1000);


            } catch (Exception e) {
            }
        }
    };

    public final void scheduleWordUpdate(double timeDelayInDouble) {
        // Truncates to whole milliseconds and posts on handler, which setupArrow creates. Calling
        // this before setupArrow fails on the null handler.
        int timeDelay = (int) (timeDelayInDouble);
        handler.postDelayed(wordUpdateTask, timeDelay);
    }

    public final void spawnMovingBar(int duration, double timeDelay) {
        final View viewProgressBar = new View(this);
        // The bar lands in one of four rows, with y equal to its height times 2 to 5 plus 65 px.
        // It is inserted at index 0 so it draws beneath the arrow and the other children of
        // frameLayout.
        int height = (int) getResources().getDimension(R.dimen.dim_11);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(duration, height);

        params.setMargins(5, 10, 5, 10);
        viewProgressBar.setLayoutParams(params);
        if (formList.get(loopCount).get("player_type").equals("1")) {
            viewProgressBar.setBackgroundResource(R.drawable.ic_media_play);
        } else if (formList.get(loopCount).get("player_type").equals("2")) {
            viewProgressBar.setBackgroundResource(R.color.moving_view_fill_color_2);
        } else if (formList.get(loopCount).get("player_type").equals("3")) {
            viewProgressBar.setBackgroundResource(R.color.moving_view_fill_color_3);
        }

        int verticalFactor = new Random().nextInt(4) + 2;
        int y = ((height) * (verticalFactor)) + 65;

        viewProgressBar.setY(y);
        viewProgressBar.setVisibility(View.GONE);
        frameLayout.addView(viewProgressBar, 0);
        // Slides leftwards from the right edge. Horizontal slides use 75% of the given time, so
        // 4000 ms gives 3000 ms. The bar stays hidden until the animation starts.
        slideView(viewProgressBar, screenWidth, -viewProgressBar.getWidth(), 0, 0, true, (int) timeDelay);
        viewProgressBar.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The sparkle burst fires when either edge of the bar lies within the arrow's
                // vertical span at the end of the slide.
                float arrowImageLimitTop = arrowImg.getY();
                float arrowImageLimitBottom = arrowImg.getY() + arrowImg.getHeight();
                float movingViewTop = viewProgressBar.getY();
                float movingViewBottom = viewProgressBar.getY() + viewProgressBar.getHeight();

                // Sparkle when the bar passes the pitch arrow
                if (arrowImageLimitTop <= movingViewTop && movingViewTop <= arrowImageLimitBottom || arrowImageLimitTop <= movingViewBottom && movingViewBottom <= arrowImageLimitBottom) {
                    new ParticleSystem(SoloSingingActivity.this, 10, R.drawable.star_white, 3000)
                            .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
                            .setAcceleration(0.000003f, 90)
                            .setInitialRotationRange(0, 360)
                            .setRotationSpeed(120)
                            .setFadeOut(2000)
                            .addModifier(new ScaleModifier(0f, 1.5f, 0, 1500))
                            .oneShot(arrowImg, 10);

                }
                // Each bar removes itself, so frameLayout does not fill up over the course of a
                // song.
                frameLayout.removeView(viewProgressBar);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void updatePitchArrow(double newAmplitude) {

        // When video is shown the amplitude comes from the encoder and is mapped over 27 to 38 dB.
        // These values then stay in the fields for the rest of the session.
        if (isOwnVideoEnabled || isJoinOtherPlayerVideoEnabled) {
            minPitch = 27.0;
            maxPitch = 38.0;
            pitchRatio = heightValue / (maxPitch - minPitch);
        }
        Log.d("byte_buffer", " " + String.valueOf(newAmplitude));
        Log.i("amplitude", "" + newAmplitude);

        // Values outside the window leave the arrow where it is, so silence and clipping do not
        // move it.
        if (newAmplitude < minPitch || newAmplitude > maxPitch) {
            return;
        }
        if (newAmplitude == -1)
            return;

        double position;
        if (newAmplitude <= minPitch) {
            arrowCurrentPos = heightValue;
        } else if (newAmplitude >= maxPitch) {
            arrowCurrentPos = 0;
        } else {
            // Louder means higher on screen, because y is heightValue minus the offset. For
            // example, 65 dB at 6 px per dB over a 300 px track gives 300 − 150 = 150 px.
            position = ((newAmplitude - minPitch) * pitchRatio);
            position = heightValue - position;
            arrowCurrentPos = (float) position;
        }


        float arrowOldPosition = arrowImg.getY();
        int distance = (int) (arrowCurrentPos - arrowOldPosition);
        if (arrowCurrentPos - arrowOldPosition < 0) {
            distance = (int) (arrowOldPosition - arrowCurrentPos);
        }
        Log.i("OldPos : NewPos", arrowOldPosition + " : " + arrowCurrentPos);
        // Changes of 30 px or less are ignored, which keeps the arrow from jittering. Larger moves
        // animate with the distance in pixels used as the duration in ms, so a 60 px move takes 60
        // ms.
        if (distance > 30) {
            slideViewToY(arrowImg, 0, 0, arrowOldPosition, arrowCurrentPos, distance);
        }
        oldAmplitude = newAmplitude;

    }


    public final void navigateAfterDelay(int time) {

        // The main player is released first, so nothing plays during the delay. After the delay, a
        // video session with at least one segment forwards the segment list to
        // AudioEffectsActivity, and any other session merges its audio parts.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOwnVideoEnabled && recordedFilePaths.size() > 0) {

                    Intent intent = new Intent(SoloSingingActivity.this, AudioEffectsActivity.class);
                    intent.putStringArrayListExtra(VIDEO_CLIP_ARRAY, recordedFilePaths);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    startActivity(intent);
                    finish();

                } else {
                    combineRecordedParts();
                }

            }
        }, time);

    }

    /**
     * Appends each existing part file to outputFile in the given order, 1 KB at a time, skipping
     * missing parts. On success openAudioEffects deletes the parts and moves on. On an IOException
     * the error is printed and the screen stays.
     */
    public final void mergeAudioFiles(File outputFile, String[] audioFiles) {
        FileOutputStream fos = null;
        FileInputStream fis = null;

        try {
            fos = new FileOutputStream(outputFile);
            fis = new FileInputStream(outputFile);

            for (String audioFile : audioFiles) {
                FileInputStream rootTxt = null;
                File myTxt = new File(audioFile);
                if (myTxt.exists()) {
                    rootTxt = new FileInputStream(myTxt);

                    SequenceInputStream reportSequence = null;
                    reportSequence = new SequenceInputStream(fis, rootTxt);


                    int length = 0;
                    byte[] buffer = new byte[1024];

                    try {
                        while ((length = rootTxt.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                    } finally {
                        rootTxt.close();
                        reportSequence.close();
                    }
                }
            }
            openAudioEffects();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void cleanupAudioParts() {
        // Deletes parts 1 to partNumber for this song through FileUtil and logs the result of each
        // removal.
        for (int i = 1; i <= partNumber; i++) {
            Log.d("File Parts Deleted" + i, "Audio files deleted : "
                    + FileUtil.removeAudioRecordingPartsFromStorage(getApplicationContext(), dataManager.getSong_id(), i));
        }
    }

    /**
     * Flattens all lyric lines into one map per word, holding the start and end seconds as
     * strings, the word and its player type. formList drives wordUpdateTask and actualLyricsData
     * is read by computeRating; both hold the same map objects in the same order.
     */
    public final void buildLyricsForms() {
        loopCount = 0;
        formList = new ArrayList<HashMap<String, String>>();
        formList.clear();
        actualLyricsData = new ArrayList<HashMap<String, String>>();
        actualLyricsData.clear();

        try {
            for (int k = 0; k < songLyricsLines.size(); k++) {
                for (int l = 0; l < songLyricsLines.get(k).getWords().size(); l++) {
                    String startTimeList = songLyricsLines.get(k).getWords().get(l).getStartSec() + "";
                    String endTimeList = songLyricsLines.get(k).getWords().get(l).getEndSec() + "";
                    String wordText = songLyricsLines.get(k).getWords().get(l).getWordValue();
                    // Words without a singer type count as type 1, so they get a sample and the
                    // first bar style.
                    String playerType = "1";
                    if (songLyricsLines.get(k).getWords().get(l).getSingerType() != null) {
                        playerType = songLyricsLines.get(k).getWords().get(l).getSingerType();
                    }


                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("start", startTimeList);
                    map.put("end", endTimeList);
                    map.put("word", wordText);
                    map.put("player_type", playerType);

                    System.out.println("Checking the time map" + startTimeList + "----------" + endTimeList);
                    formList.add(map);
                    actualLyricsData.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the shared-word sizes over one second, fully opaque: the partner's picture grows to
     * 150% and any other picture shrinks to 75%.
     */
    public final void growImage(ImageView imageView) {
        if (imageView == ivOtherProfilePic) {
            imageView.setAlpha(1.0f);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.animate()
                    .alpha(1.0f)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .setDuration(1000)
                    .start();
        } else {
            imageView.setAlpha(1.0f);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.animate()
                    .alpha(1.0f)
                    .scaleX(.75f)
                    .scaleY(.75f)
                    .setDuration(1000)
                    .start();
        }

    }

    /**
     * Fades a picture to half opacity while its owner is silent. The partner's shrinks from 200%
     * to 100%, and any other from 100% to 50%.
     */
    public final void pulseImage(ImageView imageView) {
        if (imageView == ivOtherProfilePic) {
            imageView.setAlpha(1.0f);
            imageView.setScaleX(2.0f);
            imageView.setScaleY(2.0f);
            imageView.animate()
                    .alpha(.5f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(1000)
                    .start();
        } else {
            imageView.setAlpha(1.0f);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.animate()
                    .alpha(.5f)
                    .scaleX(.5f)
                    .scaleY(.5f)
                    .setDuration(1000)
                    .start();
        }

    }

    /**
     * Brings a picture from 75% scale at half opacity back to full size and full opacity over one
     * second.
     */
    public final void restoreImage(ImageView imageView) {
        imageView.setAlpha(.5f);
        imageView.setScaleX(.75f);
        imageView.setScaleY(.75f);
        imageView.animate()
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(1000)
                .start();

    }

    /**
     * The reverse of restoreImage: from full size and opacity down to 75% at half opacity over one
     * second.
     */
    public final void dimImage(ImageView imageView) {
        imageView.setAlpha(1.0f);
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.animate()
                .alpha(.5f)
                .scaleX(.75f)
                .scaleY(.75f)
                .setDuration(1000)
                .start();

    }

    /**
     * Brings up the singer's picture while fading it in from half opacity: the user's grows from
     * 50% to full size, the partner's from 100% to 200%.
     */
    public final void animateProfilePicture(ImageView imageView) {
        if (imageView == ivProfilePic) {
            imageView.setAlpha(.5f);
            imageView.setScaleX(.5f);
            imageView.setScaleY(.5f);
            imageView.animate()
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(1000)
                    .start();

        } else {
            imageView.setAlpha(.5f);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.animate()
                    .alpha(1.0f)
                    .scaleX(2.0f)
                    .scaleY(2.0f)
                    .setDuration(1000)
                    .start();
        }

    }

    /**
     * Horizontal slides run for 75% of the time and vertical ones for 25%. With fill-after off,
     * the view returns to its laid-out place when the animation ends.
     */
    public final void slideView(View view, float currentPositionFrom, float currentPositionTo, float position, float toYPosition, boolean isHorizontal, int time) {

        TranslateAnimation slide = new TranslateAnimation(currentPositionFrom, currentPositionTo, position, toYPosition);

        slide.setDuration((int) (time * 0.25));
        if (isHorizontal) slide.setDuration((int) (time * .75));
        slide.setFillAfter(false);
        view.startAnimation(slide);
    }

    /**
     * The animation only moves the drawing, so on end the view's y is set to the target and the
     * finished animation is detached. The next updatePitchArrow then measures from the new
     * position.
     */
    public final void slideViewToY(View view, float currentPositionFrom, float currentPositionTo, final float YPosition, final float toYPosition, int time) {
        TranslateAnimation slide = new TranslateAnimation(currentPositionFrom, currentPositionTo, YPosition, toYPosition);
        slide.setDuration(time);
        slide.setFillAfter(false);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setY(toYPosition);
                view.getAnimation().cancel();
                view.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Scores the words whose amplitude samples fall in a loud band and stores the share as a
     * percentage in DataManager. The float rating is summed along the way, but only ratingCount
     * decides the stored value.
     */
    public final void computeRating() {
        // The stored user_rating preference is reset to 0 before scoring.
        Preferences.setPreferences(getApplicationContext(), "user_rating", 0.0f);
        if (actualLyricsData != null && userRatingValuesList != null) {
            if (actualLyricsData.size() > 0 && userRatingValuesList.size() > 0) {
                double userAmplitude;

                int totalRatingSize = userRatingValuesList.size();
                for (int i = 0; i < totalRatingSize && i < actualLyricsData.size(); i++) {
                    RatingValue ratingValue = userRatingValuesList.get(i);
                    double user_start_time = ratingValue.getStartTime();
                    double pre_recorded_start_time = Double.parseDouble(actualLyricsData.get(i).get("start"));


                    // A sample counts only when its start equals the start of the word at the same
                    // index. Both are parsed from the same strings, so they are equal while
                    // samples and words line up one to one.
                    if (pre_recorded_start_time == user_start_time) {
                        userAmplitude = ratingValue.getStartApmlitude();


                        // With video, encoder amplitudes above 29 dB and up to 100 dB count, and
                        // each adds a full point.
                        if (isOwnVideoEnabled || isJoinOtherPlayerVideoEnabled) {
                            if (userAmplitude >= 28.0) {
                                if (userAmplitude <= 100.0) {
                                    if (userAmplitude < 28.0) {
                                        rating = rating + 0.1f;
                                        ratingCount++;
                                    } else if (userAmplitude > 29.0) {
                                        rating = rating + 1.0f;
                                        ratingCount++;
                                    }
                                }
                            }
                        } else {
                            // Microphone amplitudes count from 85 to 100 dB: below 90 adds 0.1 to
                            // rating, above 90 adds a full point, and exactly 90 is not counted.
                            if (userAmplitude >= 85.0) {
                                if (userAmplitude <= 100.0) {
                                    if (userAmplitude < 90.0) {
                                        rating = rating + 0.1f;
                                        ratingCount++;
                                    } else if (userAmplitude > 90.0) {
                                        rating = rating + 1.0f;
                                        ratingCount++;

                                    }
                                }
                            }

                        }

                    }

                }
                try {

                    // The stored rating is the integer percentage of samples that counted; for
                    // audio it is then reduced by 28%. For example, 7 of 10 gives 70, then 70 −
                    // 19.6 = 50.4, stored as 50. totalRatingSize is above zero here because the
                    // list was checked non-empty.
                    if (isOwnVideoEnabled)
                        dataManager.setSing_rating(((ratingCount * 100) / totalRatingSize));
                    else {
                        double ratingCountInDouble = (ratingCount * 100) / totalRatingSize;
                        ratingCountInDouble = ratingCountInDouble - (0.28 * (ratingCountInDouble));
                        dataManager.setSing_rating((int) (ratingCountInDouble));
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }


    /**
     * The dialog passes the selected term name, which is sent as the term id. On success the
     * server message is shown under that name. On code 501 the preferences are cleared except the
     * stored player id, and the whole task is closed.
     */
    public final void reportSong(String termId) {
        if (!Util.isNetworkAvailable(mActivity.getApplicationContext())) {
            String msg = mActivity.getString(R.string.error_internet);
            AlertDialogUtil.showConnectionErrorDialog(mActivity, msg);
            return;
        }
        ReportRequest songReportRequest = new ReportRequest();
        songReportRequest.setSongId(dataManager.getSong_id());
        songReportRequest.setTermId(termId);


        DialogUtils.displayProgress(this, getString(R.string.please_wait));
        Call<ReportResponse> dataCall = APICommon.getInstance().reportResponse(songReportRequest);
        dataCall.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                DialogUtils.stopProgressDisplay();
                if (response.body() != null && response.body().isSuccess()) {
                    ReportResponseData reportResponseData = response.body().getData();

                    String reportMsg = reportResponseData.getMessage();
                    showMessageDialog(termId, reportMsg);
                } else if (response.body() != null && response.body().getErrors() != null && response.body().getErrors().getCode() == 501) {
                    Util.showLongToast(getApplicationContext(), response.body().getErrors().getMessage());
                    String oneSignalPalyerId = Preferences.getPreferences(getApplicationContext(), "one_signal_player_id", "");
                    Preferences.clearAll(getApplicationContext());
                    Preferences.setPreferences(getApplicationContext(), "one_signal_player_id", oneSignalPalyerId);
                    finishAffinity();

                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                DialogUtils.stopProgressDisplay();
            }
        });
    }

    /**
     * Shown after a report, while paused with the options dialog open. Resume dismisses that
     * dialog and resumes playback; New Song dismisses it and restarts from the activity kept in
     * DataManager.
     */
    public final void showMessageDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (alert != null)
                            alert.dismiss();
                        togglePlayback();

                    }
                })
                .setNegativeButton("New Song", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (alert != null)
                            alert.dismiss();
                        restartApp();
                    }
                });

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();


    }

}
