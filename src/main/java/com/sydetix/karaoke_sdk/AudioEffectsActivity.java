/*
 * Runs the review screen shown after a karaoke take. It plays the user's recording together with
 * the karaoke backing track, and in join mode also another performer's video. Tab fragments call
 * back to change pitch, echo and volume on the recording player. On save, the recording is moved
 * to the output file DataManager provides. onCreate reads session settings from DataManager and
 * the intent, binds views and builds the tabs. It then either merges recorded video clips on a
 * background thread before preparing the players, or prepares audio-only players straight away.
 * Players are prepared asynchronously and record prepared flags and durations in shared fields;
 * togglePlayback, the seek bar, the one-second progress timer and the completion listeners all
 * read these. alreadyGotStopped lets switchActivity release the players a single time, and lets a
 * late merge callback exit early.
 */
package com.sydetix.karaoke_sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.coremedia.iso.boxes.Container;
import com.google.android.material.tabs.TabLayout;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import commonutils.DataManager;
import commonutils.FileUtil;
import commonutils.Preferences;
import commonutils.RecordUtil;
import commonutils.Util;

import custom_views.FontAwesomeTextView;
import custom_views.RegularTextView;
import custom_views.SemiBoldButton;
import custom_views.SemiBoldTextView;

import fragment.EffectsTabFragment;
import fragment.VocalTabFragment;

import talbenia.CategorySong;

import holder.AudioEffectsTabAdapter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The interfaces it implements let the effect and vocal tab fragments call echoEffect,
 * volumeEffect and onFragmentInteraction directly. The activity also registers itself as the
 * SurfaceHolder.Callback for every video surface it shows, and surfaceCreated matches the holder
 * it receives against the stored holders.
 */
public class AudioEffectsActivity extends AppCompatActivity implements View.OnClickListener, MediaRecorder.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, EffectsTabFragment.OnFragmentInteractionListener, VocalTabFragment.OnVocalFragmentInteractionListener {

    public static final String TAG = "AudioEffectsActivity";

    /**
     * Intent extra keys. readSessionSettings reads VIDEO_CLIP_ARRAY as a string list of clip
     * paths. The non-video branch of mergeVideoClips reads AUDIO_CLIP_ARRAY as a single path
     * string.
     */
    public static final String VIDEO_CLIP_ARRAY = "video_clip";
    public static final String AUDIO_CLIP_ARRAY = "audio_clip";
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FontAwesomeTextView faExpandedIcon,fontAwesomeRestart, fontAwesomeMusic;
    public AudioEffectsTabAdapter audioEffectsTabAdapter;
    public SurfaceView surfaceViewSingle;
    public SeekBar progressBarVideo, seekBar;
    public RelativeLayout relativeLayoutFeedback, relativeLayoutPlayer, relativeLayoutFeedback2, relativeLayoutTwoSurfaceViews;
    public RegularTextView songTime;
    public SemiBoldButton fontAwesomeSave;
    public CategorySong categorySong;
    public String recordingMode;
    public RelativeLayout headPhoneLayout;
    public RegularTextView tvSongTitle;
    public TextView tvCross;
    public Context mContext;
    public DataManager dataManager;
    /**
     * holder belongs to the single surface, holder1 to the recording's half of the two-surface
     * layout, and holder2 to the other performer's half. surfaceCreated compares the incoming
     * holder with these by identity to pick which player gets the display.
     */
    public SurfaceHolder holder, holder1, holder2;
    public float rating;
    public ArrayList<String> videoClipPaths;
    public ImageView imageViewPlayPause;
    public Timer timer;
    /**
     * mediaPlayerRecording plays the user's take, which is the raw audio recording or the merged
     * video. mediaPlayerKaraoke plays the backing track. mediaPlayerOtherPlayerVideo plays the
     * joined performer's video. switchActivity stops, releases and nulls each of them.
     */
    public MediaPlayer mediaPlayerRecording, mediaPlayerKaraoke, mediaPlayerOtherPlayerVideo;
    public Activity mActivity;
    /**
     * Each flag is set in its player's onPrepared callback. togglePlayback starts nothing until
     * both isKaraokePrepared and isRecordingPrepared are true.
     */
    public boolean isKaraokePrepared, isRecordingPrepared, isMediaPlayerOtherPlayerVideoPrepared;
    /**
     * Durations are in milliseconds, taken from getDuration in the prepared callbacks.
     * totalDurationOfMediaPlayer is the seek bar's max, so a seek bar progress value is read
     * directly as a playback position.
     */
    public int totalKaraokeDuration, totalRecordingDuration, totalDurationOfMediaPlayer, totalVideoDurationOfOtherPlayer;
    public String videoEffectName;
    public boolean isSongCompleted, isSoundLoaded = false, isKaraokeCompleted, isRecordingCompleted, isVideoOtherCompleted;
    /**
     * Set to true by switchActivity before it releases the players. Save, exit, restart and
     * onDestroy check it so the release runs only once, and the merge callback checks it so it
     * does not build players for a finished screen.
     */
    public boolean alreadyGotStopped;
    public SemiBoldTextView tvFeedback, tvFeedback2;
    public AudioTrack audioTrack;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener afChangeListener;
    public boolean isVideoMerged;
    public SoundPool sound;
    public int pcount;
    public SurfaceView surfaceViewPart1, surfaceViewPart2;
    public File videoFile;
    /**
     * isRecordingConsidered is true for solo or duet takes that are not joins. In that case the
     * recording drives the timeline; otherwise the karaoke track does.
     * isJoinOtherPlayerVideoEnabled is true when joining a video recording, and it adds the third
     * player.
     */
    public boolean isRecordingConsidered, isJoinOtherPlayerVideoEnabled;
    /**
     * Receives the sample id passed to SoundPool's load-complete callback, not a playback stream
     * id.
     */
    public int streamId;
    /**
     * isVideoReady becomes true once the merged or renamed video file is in place. The save button
     * refuses to save while video is enabled and this is still false.
     */
    public boolean isVideoReady = false, isVideoEnabled = true;
    public int preparedCount = 0;
    /**
     * Effects attached to the recording player's audio session. echoEffect replaces them on each
     * call, and releaseEchoEffects frees them.
     */
    private BassBoost bassBoost;
    private EnvironmentalReverb environmentalReverb;

    /**
     * Builds a SoundPool from AudioAttributes; this path is only available from API 21, which is
     * why createSoundPool chooses by SDK level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sound = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    public void createOldSoundPool() {
        // The legacy constructor takes up to five simultaneous streams on the music stream, with a
        // source quality argument of 0.
        sound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * The load is started first and the completion listener is attached afterwards. The listener
     * stores the sample id, and sets isSoundLoaded only when the load status is 0. Nothing in this
     * class plays the loaded sample.
     */
    public void createSoundPool(String path){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }

        if(sound != null){
            sound.load(path, 1);
            sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    streamId = i;
                    // status 0 means the sample loaded
                    isSoundLoaded = i1 == 0;
                }
            });
        }
    }

    /**
     * Any previous effects are released first, so repeated slider moves do not pile up effect
     * instances on the recording session. Every parameter is scaled from the slider value: for
     * progressMax 50, bass strength and reverb diffusion, level and density are each 500, decay
     * time is 5000 ms and reverb delay is 50 ms. If a step throws, such as a null recording player
     * or a rejected value, the exception is only logged. Any effect created before that step stays
     * attached until the next call or onDestroy.
     */
    @Override
    public void echoEffect(int progressMax) {
        try {

            releaseEchoEffects();
            BassBoost bb = new BassBoost(1, mediaPlayerRecording.getAudioSessionId());
            bassBoost = bb;
            bb.setStrength((short) (progressMax * 10));
            bb.setEnabled(true);

            EnvironmentalReverb reverb = new EnvironmentalReverb(1, mediaPlayerRecording.getAudioSessionId());
            environmentalReverb = reverb;
            reverb.setDiffusion((short) (progressMax * 10));
            reverb.setReverbLevel((short) (progressMax * 10));
            reverb.setDecayTime((short) (progressMax * 100));
            reverb.setReverbDelay(progressMax);
            reverb.setDensity((short) (progressMax * 10));
            reverb.setEnabled(true);
        } catch (Exception e) {
            Log.d("TAG", e.getMessage());
        }
    }
    /**
     * The method can be called repeatedly: each field is nulled after release, so a second call
     * does nothing. Both echoEffect and onDestroy use it.
     */
    private void releaseEchoEffects() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (environmentalReverb != null) {
            environmentalReverb.release();
            environmentalReverb = null;
        }
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException on a released or errored player. This
     * wrapper returns false in that case and for null, which lets delayed runnables and the focus
     * listener query players that switchActivity may already have released.
     */
    private static boolean isPlayingSafely(MediaPlayer player) {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The change applies only while the recording is playing; slider moves made while paused are
     * ignored. The gain is the slider value divided by the music stream's maximum index. For
     * example, progress 10 with a maximum of 15 gives setVolume(0.667, 0.667).
     */
    @Override
    public void volumeEffect(int progressMax) {

        try {
            if (mediaPlayerRecording != null && mediaPlayerRecording.isPlaying()) {
                AudioManager am;

                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                float volume = (float) progressMax / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mediaPlayerRecording.setVolume(volume, volume);
            }
        } catch (Exception e) {
            Log.d("TAG", e.getMessage());
        }
    }

    /**
     * Back does not leave the screen directly; it opens the same confirmation as the close button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cross) {
            showExitDialog();
        } else if (id == R.id.fa_save) {
            // While the merged video is not ready, this branch shows the toast and runs
            // deleteTempFiles. Nothing is saved and the activity stays open.
            if (isVideoEnabled && !isVideoReady) {
                Util.showLongToast(mContext, "Please wait...Video is getting prepared for uploading.");
                try {
                    deleteTempFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The players are stopped and released before the files are renamed. The flag
                // check keeps that release from running a second time.
                if (!alreadyGotStopped)
                    switchActivity();
                Intent intent;
                try {
                    intent = new Intent();
                    intent.putExtra("effect", dataManager.getEffectName());
                    intent.putExtra("recordMode", dataManager.getRecordingMode());
                    intent.putExtra("score", dataManager.getSing_rating());
                    // Result code 5 tells the caller the take was saved, together with the effect
                    // name, mode and score extras. The exit dialog returns 4 instead.
                    setResult(5, intent);
                    if (dataManager.isVideoEnabled()) {

                        // The video take is moved only if the output file already exists.
                        // File.renameTo reports failure by returning false rather than by
                        // throwing, so a failed move is only logged. The stored recording is
                        // removed only after a successful move.
                        File file2 = FileUtil.getVideoRecordingFile(AudioEffectsActivity.this, dataManager.getSong_id(), false);
                        File renamedFile = dataManager.getOutputVideofile();
                        if (renamedFile != null && renamedFile.exists()) {
                            boolean success = file2.renameTo(renamedFile);
                            if (success) {
                                FileUtil.removeVideoRecordingFromStorage(AudioEffectsActivity.this, dataManager.getSong_id());
                                Log.v(TAG, "Move file successful.");
                            } else {
                                Log.v(TAG, "Move file failed.");
                            }
                        }
                    } else {
                        // The audio branch renames to the output file without checking that it
                        // exists first. As in the video branch, the stored recording is removed
                        // only on success.
                        File file3 = FileUtil.getAudioRecordingFile(AudioEffectsActivity.this, dataManager.getSong_id(), false);
                       if (file3.renameTo(dataManager.getOutputAudiofile())) {
                            FileUtil.removeAudioRecordingFromStorage(AudioEffectsActivity.this, dataManager.getSong_id());
                            Log.v(TAG, "Audio file Move file successful.");
                        } else {
                            Log.v(TAG, "Audio file Move file failed.");
                        }
                    }

                    // The karaoke file is removed whether or not the move succeeded. Because
                    // finish is inside the try, any exception raised in this block leaves the
                    // screen open and only prints the message.
                    FileUtil.removeKaraokeFromStorage(AudioEffectsActivity.this, dataManager.getSong_id());
                    finish();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

            }
        } else if (id == R.id.iv_play) {
            togglePlayback();
        } else if (id == R.id.fa_music) {
            showExitDialog();
        } else if (id == R.id.fa_restart) {
            showRestartDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_effects);
        mActivity = AudioEffectsActivity.this;
        // mContext must be set before bindViews, which reads resources through it.
        mContext = AudioEffectsActivity.this;
        // This empty list is replaced by readSessionSettings with the intent's list. That list can
        // be null when the extra is absent.
        videoClipPaths = new ArrayList<>();
        dataManager = DataManager.getInstance();
        dataManager.setEffectName(dataManager.getEffectName());
        // Must run before bindViews and the branch below, because it sets isVideoEnabled, the join
        // flags and the clip paths they depend on.
        readSessionSettings();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        setupViewPager();

        // In video mode the player controls are hidden and a disabled progress bar is shown
        // instead. The merge completion later sets the bar to 100, hides it and reveals the
        // controls.
        if (isVideoEnabled) {
            progressBarVideo = (SeekBar) findViewById(R.id.seekBar_video_progress);
            progressBarVideo.setEnabled(false);
            relativeLayoutPlayer.setVisibility(View.INVISIBLE);
            progressBarVideo.setVisibility(View.VISIBLE);
            progressBarVideo.setProgress(0);
            mergeVideoClips();
        }
        else {
            // Audio-only takes skip merging and prepare the backing and recording players at once.
            // The other performer's video is loaded only for video joins.
            prepareAudioOnlyPlayers();
            if (isJoinOtherPlayerVideoEnabled)
                loadOtherPlayerVideo();
        }
    }

    /**
     * Pitch is the slider value divided by 44100. A value of 44100 gives pitch 1.0, unchanged, and
     * 22050 gives 0.5, an octave down. PlaybackParams exists only from API 23, so on older devices
     * only the effect name is stored and the seek bar is not re-enabled here. A failure in
     * setPlaybackParams is ignored.
     */
    @Override
    public void onFragmentInteraction(int progressMax, String effectName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setPitch((float) progressMax / 44100);
            try {
                if (mediaPlayerRecording != null) {
                    mediaPlayerRecording.setPlaybackParams(params);
                }
            } catch (Exception e) {

            }
            seekBar.setEnabled(true);
        }
        dataManager.setEffectName(effectName);
    }

    /**
     * Each player is queried in its own try, so a player in a bad state counts as not playing. If
     * any of the three is playing, togglePlayback is used as the pause path before the activity
     * pauses.
     */
    @Override
    public void onPause() {
        boolean isMediaPlayerRecordingPlaying = false, isMediaPlayerKaraokePlaying = false,
                isMediaPlayerOtherVideoPlaying = false;
        if (mediaPlayerRecording != null) {
            try {
                isMediaPlayerRecordingPlaying = mediaPlayerRecording.isPlaying();
            } catch (Exception e) {

            }
        }

        if (mediaPlayerKaraoke != null) {
            try {
                isMediaPlayerKaraokePlaying = mediaPlayerKaraoke.isPlaying();
            } catch (Exception e) {

            }
        }
        if (mediaPlayerOtherPlayerVideo != null) {
            try {
                isMediaPlayerOtherVideoPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
            } catch (Exception e) {

            }
        }
        if (isMediaPlayerRecordingPlaying || isMediaPlayerKaraokePlaying || isMediaPlayerOtherVideoPlaying) {
            togglePlayback();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The players are released here too if no earlier path already did it. The echo effects
        // are freed whether or not that happened.
        if (!alreadyGotStopped)
            switchActivity();
        releaseEchoEffects();
        super.onDestroy();
    }

    /**
     * The multi-clip merge runs on a background thread, and the players are prepared on the main
     * thread once it finishes. The output is
     * app_filesdir/record_file_<song id>.mp4 under getDir, and prepareVideoPlayers reads the same
     * path, so the two must change together.
     */
    public final void mergeVideoClips() {
        if (isVideoEnabled) {
                // This output path is built the same way in prepareVideoPlayers, and any leftover
                // file from an earlier run is deleted first.
                String dirName = "/record_file_";
                String outputVideoPath = getDir("filesdir", Context.MODE_PRIVATE) + dirName + dataManager.getSong_id() + ".mp4";
                File file = new File(outputVideoPath);
                if (file.exists()) {
                    file.delete();
                }
                if (videoClipPaths != null && videoClipPaths.size() > -1) {
                }
                // A single clip is moved into place rather than merged. If that rename fails, the
                // code falls through to the merge path with that one clip.
                if (videoClipPaths.size() == 1 && new File(videoClipPaths.get(0)).renameTo(file)) {
                    isVideoReady = true;
                    prepareVideoPlayers();
                    if (isJoinOtherPlayerVideoEnabled) {
                        loadOtherPlayerVideo();
                    }
                    progressBarVideo.setProgress(100);
                    relativeLayoutPlayer.setVisibility(View.VISIBLE);

                    progressBarVideo.setVisibility(View.GONE);
                    return;
                }
                // Creates an empty file at the output path before the background merge starts. A
                // failure is only printed.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The paths and song id are copied into finals before the thread starts, so the
                // worker does not read activity fields. Save is disabled until the worker reports
                // back.
                final String[] clipPaths = videoClipPaths.toArray(new String[videoClipPaths.size()]);
                final String songId = dataManager.getSong_id();
                fontAwesomeSave.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    Log.d(TAG, "mergingVideoFiles: " + clipPaths);
                    combineVideoFiles(clipPaths, songId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    fontAwesomeSave.setEnabled(true);
                    // The save button is re-enabled first in every outcome. If the user left
                    // during the merge, the players were already released, so no new ones are
                    // built.
                    if (alreadyGotStopped)
                        return;
                    isVideoReady = true;
                    prepareVideoPlayers();
                    if (isJoinOtherPlayerVideoEnabled) {
                        loadOtherPlayerVideo();
                    }
                    progressBarVideo.setProgress(100);
                    relativeLayoutPlayer.setVisibility(View.VISIBLE);

                    progressBarVideo.setVisibility(View.GONE);
                    // The source clips and the temporary folder are removed only after a
                    // successful merge.
                    deleteTempFiles();
                        }
                    });
                } catch (IOException e) {
                    // On an IOException the video stays not ready, so a later save attempt shows
                    // the wait toast. Only the button is restored on the main thread.
                    isVideoReady = false;
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fontAwesomeSave.setEnabled(true);
                        }
                    });
                }
                    }
                }).start();
        } else {
            String rawFileName = getIntent().getStringExtra(AUDIO_CLIP_ARRAY);
            playRawAudio(rawFileName);
        }
    }


    public final void togglePlayback() {
        // Returns early when none of the relevant players exist. The other performer's player is
        // counted only in join mode.
        if (isJoinOtherPlayerVideoEnabled) {
            if (mediaPlayerRecording == null && mediaPlayerKaraoke == null && mediaPlayerOtherPlayerVideo == null) {
                return;
            }
        } else if (mediaPlayerRecording == null && mediaPlayerKaraoke == null) {
            return;
        }
        boolean isMediaPlayerRecordingPlaying = false, isMediaPlayerKaraokePlaying = false,
                isMediaPlayerOtherPlayerPlaying = false;

        // isPlaying is queried only on prepared players. Each query has its own catch, so an error
        // reads as not playing.
        try {
            if (mediaPlayerKaraoke != null && isKaraokePrepared) {
                isMediaPlayerKaraokePlaying = mediaPlayerKaraoke.isPlaying();
            }
        } catch (Exception e) {

        }
        try {
            if (mediaPlayerRecording != null && isRecordingPrepared)
                isMediaPlayerRecordingPlaying = mediaPlayerRecording.isPlaying();
        } catch (Exception e) {
        }

        try {
            if (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerVideoPrepared) {
                isMediaPlayerOtherPlayerPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
            }
        } catch (Exception e) {

        }
        // Pausing is chosen when the recording or the karaoke player is playing. The timer is
        // cancelled first so the seek bar stops at the paused position.
        if ((mediaPlayerRecording != null && isMediaPlayerRecordingPlaying) || (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying)) {
            if (timer != null)
                timer.cancel();
            if (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying) {
                mediaPlayerKaraoke.pause();
            }
            if (mediaPlayerRecording != null && isMediaPlayerRecordingPlaying) {
                mediaPlayerRecording.pause();
            }
            if (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerVideoPrepared && isMediaPlayerOtherPlayerPlaying)
                mediaPlayerOtherPlayerVideo.pause();
            imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
        } else {

            // Play starts only when both the karaoke and recording players have prepared;
            // otherwise a wait toast is shown. The progress timer is restarted before the players
            // start.
            if (isKaraokePrepared && isRecordingPrepared) {

                startProgressTimer(seekBar);
                // When the recording drives, both players resume from wherever they are. When
                // karaoke drives, the recording and the other video are moved to the karaoke
                // position and started only if that position is within their length. For example,
                // karaoke at 95000 ms with a 90000 ms recording leaves the recording stopped.
                if (isRecordingConsidered) {

                    if (mediaPlayerKaraoke != null)
                        mediaPlayerKaraoke.start();
                    if (mediaPlayerRecording != null)
                        mediaPlayerRecording.start();
                } else {
                    if (mediaPlayerKaraoke != null)
                        mediaPlayerKaraoke.start();
                    if (mediaPlayerRecording != null && mediaPlayerKaraoke.getCurrentPosition() < totalRecordingDuration) {
                        mediaPlayerRecording.seekTo(mediaPlayerKaraoke.getCurrentPosition());
                        mediaPlayerRecording.start();
                    }
                    if (mediaPlayerOtherPlayerVideo != null && mediaPlayerKaraoke.getCurrentPosition() < totalVideoDurationOfOtherPlayer) {
                        mediaPlayerOtherPlayerVideo.seekTo(mediaPlayerKaraoke.getCurrentPosition());
                        mediaPlayerOtherPlayerVideo.start();
                    }

                }
                isSongCompleted = false;
                // Audio focus is requested on every start, so the listener set up in
                // initAudioFocusListener can pause the players on loss.
                audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_pause));
            } else {
                Toast.makeText(this, "Please wait..Music is getting prepared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs when the backing track finishes in audio-only mode, where karaoke drives and no other
     * video is joined. Each player is rewound inside its own try. The bar is then filled to its
     * max and the label shows the full length.
     */
    public final void resetPlayback() {
        if (timer != null)
            timer.cancel();
        isRecordingCompleted = true;
        try {

            mediaPlayerRecording.seekTo(0);
        } catch (Exception e) {

        }

        try {
            if (mediaPlayerOtherPlayerVideo != null) {
                mediaPlayerOtherPlayerVideo.seekTo(0);
            }
        } catch (Exception e) {

        }

        try {
            mediaPlayerKaraoke.seekTo(0);
        } catch (Exception e) {

        }
        seekBar.setProgress(totalDurationOfMediaPlayer);
        try {
            if (songTime != null)
                songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));

            if (imageViewPlayPause != null) {
                if (mediaPlayerRecording != null)
                    if (!mediaPlayerRecording.isPlaying())
                        imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The other performer's video is parked at 100 ms, the same offset used when its surface is
     * attached and when it finishes preparing.
     */
    public final void rewindOtherVideo() {

        try {
            mediaPlayerOtherPlayerVideo.pause();
        } catch (Exception e) {

        }

        try {
            mediaPlayerOtherPlayerVideo.seekTo(100);
        } catch (Exception e) {

        }

    }

    /**
     * Video recordings rewind to 100 ms and audio recordings to 0, matching the offsets used in
     * stopPlayback.
     */
    public final void rewindRecording() {

        try {
            if (isVideoEnabled) {
                mediaPlayerRecording.seekTo(100);
            } else {

                mediaPlayerRecording.seekTo(0);
            }
        } catch (Exception e) {

        }

    }
    /**
     * The recording is paused and rewound 1500 ms after the karaoke track, through a posted
     * runnable, so the calling thread is not held. The karaoke track is rewound before the
     * recording.
     */
    public final void stopPlayback() {
        if (timer != null)
            timer.cancel();

        try {
            mediaPlayerKaraoke.pause();
        } catch (Exception e) {

        }
        try {
            mediaPlayerKaraoke.seekTo(0);
        } catch (Exception e) {

        }
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If playback was restarted during the 1500 ms delay, the karaoke player is
                // playing again. The runnable then leaves the recording and the UI alone.
                if (isPlayingSafely(mediaPlayerKaraoke))
                    return;
        try {
            mediaPlayerRecording.pause();
        } catch (Exception e) {

        }
        try {
            if (isVideoEnabled) {
                mediaPlayerRecording.seekTo(100);
            } else {
                mediaPlayerRecording.seekTo(0);
            }
        } catch (Exception e) {

        }
        // The bar is set to its max and the label to the full length, so a finished take shows as
        // complete.
        seekBar.setProgress(totalDurationOfMediaPlayer);
        if (songTime != null)
            songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));

        if (imageViewPlayPause != null)
            imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
            }
        }, 1500);
    }

    public final void prepareAudioOnlyPlayers() {
        // Creates afChangeListener, which togglePlayback passes to requestAudioFocus.
        initAudioFocusListener();
        File karaokeLocalAudioFile = dataManager.getFile();

        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {

            if (dataManager.getJoinRecordingObject() != null) {

                if (dataManager.getJoinRecordingObject().getRecordType() != null && dataManager.getJoinRecordingObject().getRecordType().equalsIgnoreCase("video")) {
                    karaokeLocalAudioFile = dataManager.getFile();
                } else {
                    karaokeLocalAudioFile = dataManager.getFile();
                }

            }
        }

        // The recording is read from the app's audio recording file for this song id.
        File recordedLocalAudioFile = FileUtil.getAudioRecordingFile(getApplicationContext(), dataManager.getSong_id(), false);

        mediaPlayerKaraoke = new MediaPlayer();
        mediaPlayerRecording = new MediaPlayer();
        int streamType = AudioManager.STREAM_MUSIC;
        try {
            mediaPlayerKaraoke.setAudioStreamType(streamType);
            mediaPlayerRecording.setAudioStreamType(streamType);
            mediaPlayerKaraoke.setDataSource(karaokeLocalAudioFile.getPath());
            mediaPlayerRecording.setDataSource(recordedLocalAudioFile.getPath());

            // The listener is registered just after prepareAsync. Because the prepared event is
            // delivered through the main looper, it still arrives while this method runs on the
            // main thread.
            mediaPlayerRecording.prepareAsync();
            mediaPlayerRecording.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Music Prepared", "Recording yes");
                    totalRecordingDuration = mediaPlayerRecording.getDuration();
                    isRecordingPrepared = true;
                    // When the recording drives, the seek bar max is the recording's length. In
                    // join mode, once the other video is also prepared, it is the longer of the
                    // two; for example, 180000 ms and 175000 ms give 180000. The completion and
                    // seek listeners are attached only after the recording player is ready.
                    if (isRecordingConsidered) {
                        totalDurationOfMediaPlayer = totalRecordingDuration;
                        if (seekBar != null)
                            seekBar.setMax(totalDurationOfMediaPlayer);

                        Log.d("Duration2", seekBar.getMax() + " " + totalDurationOfMediaPlayer);
                    } else if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
                        totalDurationOfMediaPlayer = (totalRecordingDuration > totalVideoDurationOfOtherPlayer) ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;
                        seekBar.setMax(totalDurationOfMediaPlayer);
                    }
                    setupSeekAndCompletionListeners();
                }
            });
            mediaPlayerKaraoke.prepareAsync();
            mediaPlayerKaraoke.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Music Prepared", "Karaoke yes");
                    totalKaraokeDuration = mediaPlayerKaraoke.getDuration();
                    isKaraokePrepared = true;
                    // When karaoke drives, it sets the max to its own length if that is positive.
                    // In audio-only joins both callbacks can write the max, so whichever prepared
                    // callback runs later decides it.
                    if (!isRecordingConsidered) {
                        if (!(isVideoEnabled && isJoinOtherPlayerVideoEnabled)) {
                            if (mediaPlayerKaraoke != null && totalKaraokeDuration > 0)
                                totalDurationOfMediaPlayer = totalKaraokeDuration;
                            if (seekBar != null)
                                seekBar.setMax(totalDurationOfMediaPlayer);
                        }
                    }
                    // The backing track's end resets all players only when karaoke drives and no
                    // other video is joined. In other modes the recording and other-video
                    // completion listeners handle the end.
                    mediaPlayerKaraoke.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!isRecordingConsidered) {
                                if (!isJoinOtherPlayerVideoEnabled) {
                                    resetPlayback();
                                }
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void prepareVideoPlayers() {
        initAudioFocusListener();
        File karaokeLocalAudioFile = dataManager.getFile();

        if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {

            if (dataManager.getJoinRecordingObject() != null) {

                if (dataManager.getJoinRecordingObject().getRecordType() != null && dataManager.getJoinRecordingObject().getRecordType().equalsIgnoreCase("video")) {
                    karaokeLocalAudioFile = dataManager.getFile();
                } else {
                    karaokeLocalAudioFile = dataManager.getFile();
                }

            }
        }


        // Must match the path mergeVideoClips writes or renames into.
        String dirName = "/record_file_";
        String outputVideoPath = getDir("filesdir", Context.MODE_PRIVATE) + dirName + dataManager.getSong_id() + ".mp4";

        File recordedLocalVideoFile = new File(outputVideoPath);

        mediaPlayerKaraoke = new MediaPlayer();
        mediaPlayerRecording = new MediaPlayer();
        int streamType = AudioManager.STREAM_MUSIC;
        try {
            mediaPlayerKaraoke.setAudioStreamType(streamType);
            mediaPlayerRecording.setAudioStreamType(streamType);
            mediaPlayerKaraoke.setDataSource(karaokeLocalAudioFile.getPath());

            // In video mode the recording player plays the merged video. It gets its display
            // later, in surfaceCreated.
            mediaPlayerRecording.setDataSource(recordedLocalVideoFile.getPath());

            mediaPlayerRecording.prepareAsync(); // you must call this method after setup the datasource in setDataSource method. After calling prepare() the instance of MediaPlayer starts load data from URL to internal buffer.
            mediaPlayerRecording.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Music Prepared", "Recording yes");
                    AudioEffectsActivity.this.isRecordingPrepared = true;
                    AudioEffectsActivity.this.totalRecordingDuration = AudioEffectsActivity.this.mediaPlayerRecording.getDuration();
                    if (isRecordingConsidered) {
                        if (AudioEffectsActivity.this.mediaPlayerRecording != null)
                            AudioEffectsActivity.this.totalDurationOfMediaPlayer = AudioEffectsActivity.this.totalRecordingDuration;
                        if (seekBar != null)
                            seekBar.setMax(totalDurationOfMediaPlayer);

                        Log.d("Duration2", AudioEffectsActivity.this.seekBar.getMax() + " " + AudioEffectsActivity.this.totalRecordingDuration);
                    } else {
                        if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
                            totalDurationOfMediaPlayer = (totalRecordingDuration > totalVideoDurationOfOtherPlayer) ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;
                            seekBar.setMax(totalDurationOfMediaPlayer);
                        }
                    }
                    // After preparing, the video is moved to 100 ms. The surface layout matching
                    // the mode is then shown, and registering its callback lets surfaceCreated
                    // attach the display.
                    if (isVideoEnabled) {
                        mediaPlayerRecording.seekTo(100);
                    }
                    if (isJoinOtherPlayerVideoEnabled) {
                        showFirstSurface();
                    } else {

                        showSingleSurface();
                    }
                    setupSeekAndCompletionListeners();
                }
            });
            mediaPlayerKaraoke.prepareAsync(); // you must call this method after setup the datasource in setDataSource method. After calling prepare() the instance of MediaPlayer starts load data from URL to internal buffer.
            mediaPlayerKaraoke.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isKaraokePrepared = true;
                    // totalKaraokeDuration is read only inside this branch. For video joins it
                    // keeps its earlier value, and the max is set by the recording and other-video
                    // callbacks.
                    if (!isRecordingConsidered) {
                        if (!(isVideoEnabled && isJoinOtherPlayerVideoEnabled)) {
                            AudioEffectsActivity.this.totalKaraokeDuration = AudioEffectsActivity.this.mediaPlayerKaraoke.getDuration();
                            if (AudioEffectsActivity.this.mediaPlayerKaraoke != null && totalKaraokeDuration > 0)
                                totalDurationOfMediaPlayer = AudioEffectsActivity.this.totalKaraokeDuration;
                            if (seekBar != null)
                                seekBar.setMax(totalDurationOfMediaPlayer);
                        }
                    }
                    // In video mode the karaoke end is handled only for duets. 1000 ms later,
                    // through a posted runnable, it parks karaoke at 0 and the other video at 10 ms.
                    mediaPlayerKaraoke.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (dataManager.getRecordingMode().equalsIgnoreCase("duet")) {
                                seekBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the user restarted playback within the 1000 ms delay,
                                        // the reset is skipped.
                                        if (isPlayingSafely(mediaPlayerKaraoke))
                                            return;
                                try {
                                    mediaPlayerKaraoke.pause();
                                } catch (Exception e) {

                                }
                                try {
                                    mediaPlayerKaraoke.seekTo(0);
                                } catch (Exception e) {

                                }
                                seekBar.setProgress(totalDurationOfMediaPlayer);
                                // In joins the other video is parked at 10 ms, while other rewinds
                                // in this class use 100 ms.
                                if (isJoinOtherPlayerVideoEnabled && mediaPlayerOtherPlayerVideo != null) {
                                    try {
                                        mediaPlayerOtherPlayerVideo.pause();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        mediaPlayerOtherPlayerVideo.seekTo(10);
                                    } catch (Exception e) {

                                    }
                                }
                                try {
                                    if (songTime != null)
                                        songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));
                                    // The label and bar show completion. The play icon is restored
                                    // only when the recording has also stopped.
                                    seekBar.setProgress(seekBar.getMax());
                                    if (imageViewPlayPause != null && mediaPlayerRecording != null && !mediaPlayerRecording.isPlaying())
                                        imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
                                } catch (Exception e) {

                                }
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the single-surface layout and registers this activity for its surface events.
     * surfaceCreated attaches the recording in video mode, or the other performer's video in
     * audio-only joins.
     */
    public final void showSingleSurface() {
        surfaceViewSingle = (SurfaceView) findViewById(R.id.surfaceView_single);
        relativeLayoutTwoSurfaceViews.setVisibility(View.INVISIBLE);
        relativeLayoutFeedback.setVisibility(View.INVISIBLE);
        surfaceViewSingle.setVisibility(View.VISIBLE);
        relativeLayoutFeedback2.setVisibility(View.VISIBLE);
        if (surfaceViewSingle != null) {
            holder = surfaceViewSingle.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Shows the two-surface layout and registers holder1, which surfaceCreated uses for the user's
     * recording in video joins.
     */
    public final void showFirstSurface() {
        relativeLayoutFeedback.setVisibility(View.INVISIBLE);
        surfaceViewSingle.setVisibility(View.INVISIBLE);
        relativeLayoutFeedback2.setVisibility(View.VISIBLE);
        relativeLayoutTwoSurfaceViews.setVisibility(View.VISIBLE);
        surfaceViewPart1 = (SurfaceView) findViewById(R.id.surfaceView_one);
        surfaceViewPart1.setVisibility(View.VISIBLE);

        if (surfaceViewPart1 != null) {
            holder1 = surfaceViewPart1.getHolder();
            holder1.addCallback(this);
            holder1.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Registers holder2, which surfaceCreated uses for the other performer's video. It is called
     * from that player's prepared callback in video mode.
     */
    public final void showSecondSurface() {
        relativeLayoutFeedback.setVisibility(View.INVISIBLE);
        surfaceViewSingle.setVisibility(View.INVISIBLE);
        relativeLayoutFeedback2.setVisibility(View.VISIBLE);
        relativeLayoutTwoSurfaceViews.setVisibility(View.VISIBLE);
        surfaceViewPart2 = (SurfaceView) findViewById(R.id.surfaceView_two);
        surfaceViewPart2.setVisibility(View.VISIBLE);
        if (surfaceViewPart2 != null) {
            holder2 = surfaceViewPart2.getHolder();
            holder2.addCallback(this);
            holder2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Returns without attaching anything when the surface is missing or invalid. The validity
     * check is skipped below API 14.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Surface mSurface;
        Log.d("AudioEffects", "OthersurfaceCreated called1");

        if ((mSurface = surfaceHolder.getSurface()) == null) {
            return;
        }

        boolean showOnLock = (Build.VERSION.SDK_INT <
                Build.VERSION_CODES.ICE_CREAM_SANDWICH);

        boolean active = showOnLock ||
                (mSurface.isValid());
        if (!active)
            return;
        // Routes by holder identity and mode. In video joins, holder2 gets the other video and
        // holder1 the recording. In video solo or duet, holder gets the recording. In audio-only
        // joins, holder gets the other video. Each attach also seeks to 100 ms.
        if (mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && isVideoEnabled && surfaceHolder == holder2) {
            mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
            mediaPlayerOtherPlayerVideo.seekTo(100);
        }
        if (mediaPlayerRecording != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && isVideoEnabled && surfaceHolder == holder1) {
            mediaPlayerRecording.setDisplay(surfaceHolder);
            mediaPlayerRecording.seekTo(100);
        }
        if (mediaPlayerRecording != null && surfaceHolder != null && !isJoinOtherPlayerVideoEnabled && isVideoEnabled && surfaceHolder == holder) {
            mediaPlayerRecording.setDisplay(surfaceHolder);
            mediaPlayerRecording.seekTo(100);
        }
        if (mediaPlayerOtherPlayerVideo != null && surfaceHolder != null && isJoinOtherPlayerVideoEnabled && !isVideoEnabled && surfaceHolder == holder) {
            mediaPlayerOtherPlayerVideo.setDisplay(surfaceHolder);
            mediaPlayerOtherPlayerVideo.seekTo(100);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * The tab layout takes its tabs from the adapter's pages, so the adapter must be set on the
     * pager first.
     */
    public final void setupViewPager() {
        audioEffectsTabAdapter = new AudioEffectsTabAdapter(getSupportFragmentManager());
        // setting view adapter to view pager
        viewPager.setAdapter(audioEffectsTabAdapter);
        // giving tab layout to view pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void switchActivity() {
        // The flag is set before any release, so a concurrent check elsewhere already sees the
        // screen as stopped.
        alreadyGotStopped = true;
        if (timer != null)
            timer.cancel();

        // Each player has its own try, so a failure on one does not stop the others. If stop
        // throws, that player's release and nulling are skipped.
        try {
            if (mediaPlayerKaraoke != null) {
                mediaPlayerKaraoke.stop();
                mediaPlayerKaraoke.release();
                mediaPlayerKaraoke = null;
            }
        } catch (Exception e) {

        }
        try {
            if (mediaPlayerRecording != null) {
                mediaPlayerRecording.stop();
                mediaPlayerRecording.release();
                mediaPlayerRecording = null;
            }
        } catch (Exception e) {

        }
        try {
            if (mediaPlayerOtherPlayerVideo != null) {
                mediaPlayerOtherPlayerVideo.stop();
                mediaPlayerOtherPlayerVideo.release();
                mediaPlayerOtherPlayerVideo = null;
            }
        } catch (Exception e) {

        }

    }
    /**
     * Confirming releases the players and deletes the temporary clips and folder. It also removes
     * the stored audio recording, returns result 4 and finishes. Cancel does nothing.
     */
    public final void showExitDialog() {
        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_confirm_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!alreadyGotStopped)
                            switchActivity();
                        try {
                            deleteTempFiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FileUtil.removeAudioRecordingFromStorage(getApplicationContext(), dataManager.getSong_id());
                        setResult(4);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // show throws BadTokenException when the activity window is gone; that case is only
        // printed.
        try {
            // show it
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    /**
     * Confirming releases the players and removes temporary files before restartActivity starts
     * the flow again.
     */
    public final void showRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.restart_title)
                .setMessage(R.string.restart_confirm_msg)
                .setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!alreadyGotStopped)
                            switchActivity();
                        try {
                            deleteTempFiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        restartActivity();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public final void restartActivity() {
        // The target class is taken from the activity instance held by DataManager. finishAffinity
        // closes this task's activities with the same affinity before the new one starts.
        Intent intent = new Intent(AudioEffectsActivity.this, dataManager.getMactvity().getClass());
        finishAffinity();
        startActivity(intent);
    }

    /**
     * Each path is parsed into a Movie. Tracks are split by handler: "soun" for audio and "vide"
     * for video. Same-kind tracks are joined in path order with AppendTrack. For three clips that
     * each hold one audio and one video track, the result has one audio track made of three parts
     * and one video track made of three parts. Tracks with any other handler are dropped. The
     * movie is written through a file channel at RecordUtil's path, which is also returned.
     */
    public final String combineVideoFiles(String[] videoPaths, String song_id) throws IOException {
        Log.v(TAG, "in appendVideo() videos length is " + videoPaths.length);
        for (int i = 0; i < videoPaths.length; i++) {
            // Logs each clip's size in kilobytes, computed by integer division of the byte length
            // by 1024.
            Log.d(TAG, "appendVideo: " + (new File(videoPaths[i])).length() / 1024);
        }
        Movie[] inMovies = new Movie[videoPaths.length];
        int index = 0;
        for (String videoPath : videoPaths) {
            Log.i(TAG, "    in appendVideo one video path = " + videoPath);
            Movie m = MovieCreator.build(videoPath);
            inMovies[index] = m;
            index++;
        }

        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();

        for (Movie m : inMovies) {
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }

        Movie result = new Movie();

        Log.v(TAG, "audioTracks size = " + audioTracks.size() + " videoTracks size = " + videoTracks.size());

        // A kind with no tracks is left out, so clips without audio give a video-only result.
        if (audioTracks.size() > 0) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }


        if (videoTracks.size() > 0) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }


        String videoCombinepath = RecordUtil.createFinalPath2(this, song_id);
        Container out = new DefaultMp4Builder().build(result);

        // The channel is closed in the finally block even when writing fails. The IOException
        // still reaches mergeVideoClips.
        FileChannel fc = new RandomAccessFile(videoCombinepath, "rw").getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
        }
        Log.v(TAG, "after combine videoCombinepath = " + videoCombinepath);

        return videoCombinepath;
    }

    public final void readSessionSettings() {
        recordingMode = dataManager.getRecordingMode();
        videoEffectName = dataManager.getVideoEffectName();
        // This replaces the list created in onCreate, and can be null when the extra is missing.
        videoClipPaths = getIntent().getStringArrayListExtra(VIDEO_CLIP_ARRAY);
        isVideoEnabled = dataManager.isVideoEnabled();
        // getJoinRecordtype is read only for joins, through the short-circuit. Only a video join
        // turns on the third player, and its prepared flag is reset here.
        if (dataManager.isjoin && dataManager.getJoinRecordtype().equalsIgnoreCase("video")) {
            isJoinOtherPlayerVideoEnabled = true;
            isMediaPlayerOtherPlayerVideoPrepared = false;
        }
        // The recording drives the timeline for solo or duet takes that are not joins. Joins, and
        // any other mode string, let the karaoke track drive instead.
        if ((dataManager.getRecordingMode().equalsIgnoreCase("solo") && !dataManager.isjoin)) {
            isRecordingConsidered = true;
        } else if (dataManager.getRecordingMode().equalsIgnoreCase("duet") && !dataManager.isjoin)
            isRecordingConsidered = true;
        else
            isRecordingConsidered = false;
        // Reads the stored user rating, defaulting to 10.0.
        rating = Preferences.getPreferences(getApplicationContext(), "user_rating", 10.0f);
    }

    public final void initAudioFocusListener() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The listener reads the players' state each time focus changes. On any loss of focus,
        // togglePlayback is called, which pauses because at least one player is playing. Ducking
        // sets volume 0.2 and a later gain sets 1.0.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                // Player states are read each time focus changes, through isPlayingSafely, because
                // the players may have been released since the listener was created.
                final boolean isMediaPlayerRecordingPlaying1 = isPlayingSafely(mediaPlayerRecording),
                        isMediaPlayerKaraokePlaying1 = isPlayingSafely(mediaPlayerKaraoke),
                        isMediaPlayerOtherPlayerPlaying1 = isPlayingSafely(mediaPlayerOtherPlayerVideo);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS_TRANSIENT");
                    // Pause playback
                    if ((mediaPlayerRecording != null && isMediaPlayerRecordingPlaying1)
                            || (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying1) ||
                            (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1))
                        togglePlayback();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS");
                    // Stop playback
                    if ((mediaPlayerRecording != null && isMediaPlayerRecordingPlaying1)
                            || (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying1) ||
                            (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1))
                        togglePlayback();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    Log.d("Audio", "AUDIOFOCUS_LOSS_DUCK");
                    // Lower the volume, keep playing
                    if ((mediaPlayerRecording != null && isMediaPlayerRecordingPlaying1)
                            || (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying1) ||
                            (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1)) {
                        if (mediaPlayerKaraoke != null && isMediaPlayerRecordingPlaying1)
                            mediaPlayerKaraoke.setVolume(0.2f, 0.2f);
                        if (mediaPlayerRecording != null && isMediaPlayerKaraokePlaying1)
                            mediaPlayerRecording.setVolume(0.2f, 0.2f);
                        if (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1)
                            mediaPlayerOtherPlayerVideo.setVolume(0.2f, 0.2f);
                    }
                } else if ((focusChange == AudioManager.AUDIOFOCUS_GAIN)) {
                    Log.d("Audio", "AUDIOFOCUS_GAIN");
                    // Resume playback
                    if ((mediaPlayerRecording != null && isMediaPlayerRecordingPlaying1)
                            || (mediaPlayerKaraoke != null && isMediaPlayerKaraokePlaying1) ||
                            (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1)) {

                        if (mediaPlayerKaraoke != null && isMediaPlayerRecordingPlaying1)
                            mediaPlayerKaraoke.setVolume(1.0f, 1.0f);
                        if (mediaPlayerRecording != null && isMediaPlayerKaraokePlaying1)
                            mediaPlayerRecording.setVolume(1.0f, 1.0f);
                        if (mediaPlayerOtherPlayerVideo != null && isMediaPlayerOtherPlayerPlaying1)
                            mediaPlayerOtherPlayerVideo.setVolume(1.0f, 1.0f);
                    }
                }
            }
        };
    }

    /**
     * Called from the recording player's prepared callback. The seek and completion handlers need
     * that player to exist.
     */
    public final void setupSeekAndCompletionListeners() {
        mediaPlayerRecording.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("Media Player", "Song Completed Listener");
                isRecordingCompleted = false;
                // When the recording drives, stopPlayback rewinds everything after a delay.
                // Otherwise only the recording is rewound, and the karaoke and other video keep
                // playing.
                if (isRecordingConsidered) {
                    stopPlayback();
                } else {
                    if (isJoinOtherPlayerVideoEnabled) {
                        rewindRecording();
                    } else {
                        rewindRecording();
                    }
                }

                // When the recording is the longest track, so it set the seek bar max, its end
                // also stops the backing track and updates the label. For example, a 180000 ms
                // recording with a 200000 ms backing track in solo mode gives max 180000, so the
                // backing track is stopped here.
                if (totalDurationOfMediaPlayer == totalRecordingDuration)
                {
                    try {
                        mediaPlayerKaraoke.pause();
                    } catch (Exception e) {

                    }
                    try {
                        if (mediaPlayerKaraoke != null)
                            mediaPlayerKaraoke.seekTo(0);
                    } catch (Exception e) {

                    }
                    try {
                        if (songTime != null)
                            songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));

                        if (imageViewPlayPause != null) {
                            if (mediaPlayerRecording != null)
                                if (!mediaPlayerRecording.isPlaying())
                                    imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int i, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar1) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {
                // Seeking happens only when the drag ends. The progress is used directly as a
                // millisecond position, because the max is a duration.
                int seekTime = seekBar1.getProgress();
                Log.d("Duration3", totalDurationOfMediaPlayer + " " + seekBar1.getMax() + " " + seekTime);

                if (isRecordingConsidered) {
                    seekKaraokeAndRecording(seekTime);
                } else {
                    seekAllPlayers(seekTime);
                }

            }
        });
    }
    public final void loadOtherPlayerVideo() {
        videoFile = dataManager.getVideoFile();
        // Any previous player is stopped and released before a new one is created, so repeated
        // loads keep only one.
        if (mediaPlayerOtherPlayerVideo != null) {
            mediaPlayerOtherPlayerVideo.stop();
            mediaPlayerOtherPlayerVideo.release();
            mediaPlayerOtherPlayerVideo = null;

        }
        mediaPlayerOtherPlayerVideo = new MediaPlayer();
        try {
            // The file comes from DataManager's video file. On an IOException a toast is shown and
            // the new, unprepared player stays assigned without listeners.
            mediaPlayerOtherPlayerVideo.setDataSource(videoFile.getPath());
            mediaPlayerOtherPlayerVideo.prepareAsync(); // you must call this method after setup the datasource in setDataSource method. After calling prepare() the instance of MediaPlayer starts load data from URL to internal buffer.
            Log.d("OtherVideo Syncing", "yes");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("OtherVideo Player", "no , inside catch" + e.getMessage() + " ");
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
            return;
        }
        mediaPlayerOtherPlayerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("OtherVideo Prepared", "yes");
                isMediaPlayerOtherPlayerVideoPrepared = true;
                totalVideoDurationOfOtherPlayer = mediaPlayerOtherPlayerVideo.getDuration();

                // In video mode it gets the second half of the two-surface layout. In audio-only
                // mode it gets the single surface.
                if (isVideoEnabled) {
                    showSecondSurface();
                } else {
                    if (!isVideoEnabled) {
                        showSingleSurface();
                    }
                }
                // When the recording is also ready, the max becomes the longer of the two lengths.
                // For example, 175000 ms and 180000 ms give 180000.
                if (isRecordingPrepared && isMediaPlayerOtherPlayerVideoPrepared) {
                    totalDurationOfMediaPlayer = (totalRecordingDuration > totalVideoDurationOfOtherPlayer) ? totalRecordingDuration : totalVideoDurationOfOtherPlayer;
                    seekBar.setMax(totalDurationOfMediaPlayer);
                }
                mediaPlayerOtherPlayerVideo.seekTo(100);
                mediaPlayerOtherPlayerVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("OtherMedia Player", "Song Completed Listener");
                        isVideoOtherCompleted = true;
                        rewindOtherVideo();
                        // The other video's end stops the backing track only when that video set
                        // the seek bar max, meaning it was the longest track.
                        if (totalDurationOfMediaPlayer == totalVideoDurationOfOtherPlayer) {
                            try {
                                mediaPlayerKaraoke.pause();
                            } catch (Exception e) {

                            }
                            try {
                                if (mediaPlayerKaraoke != null)
                                    mediaPlayerKaraoke.seekTo(0);
                            } catch (Exception e) {

                            }
                            try {
                                if (songTime != null)
                                    songTime.setText(Util.convertTimeIntoMinSec(totalDurationOfMediaPlayer));

                                if (imageViewPlayPause != null) {
                                    if (mediaPlayerRecording != null)
                                        if (!mediaPlayerRecording.isPlaying()) {
                                            imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
                                        }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        });
        if (mediaPlayerOtherPlayerVideo == null) {
            Util.showLongToast(mActivity.getApplicationContext(), mContext.getString(R.string.video_song_is_not_available_));
        }
    }
    /**
     * findViewById results are used without null checks, so the layout must contain every id used
     * here. mContext must be set before this runs.
     */
    public final void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tvSongTitle = (RegularTextView) findViewById(R.id.tv_best_match_top);
        fontAwesomeSave = (SemiBoldButton) findViewById(R.id.fa_save);
        fontAwesomeRestart = (FontAwesomeTextView) findViewById(R.id.fa_restart);
        fontAwesomeMusic = (FontAwesomeTextView) findViewById(R.id.fa_music);
        relativeLayoutPlayer = (RelativeLayout) findViewById(R.id.layout_bottom_seekbar);
        tvCross = (TextView) findViewById(R.id.btn_cross);
        tvSongTitle.setText(dataManager.getSong_title());
        tvCross.setOnClickListener(this);
        fontAwesomeSave.setOnClickListener(this);
        fontAwesomeRestart.setOnClickListener(this);
        fontAwesomeMusic.setOnClickListener(this);
        imageViewPlayPause = (ImageView) findViewById(R.id.iv_play);
        imageViewPlayPause.setBackground(mContext.getResources().getDrawable(R.drawable.ic_media_play2));
        imageViewPlayPause.setOnClickListener(this);
        tvFeedback = (SemiBoldTextView) findViewById(R.id.tv_feedback);
        tvFeedback2 = (SemiBoldTextView) findViewById(R.id.tv_feedback_2);
        surfaceViewSingle = (SurfaceView) findViewById(R.id.surfaceView_single);
        surfaceViewPart1 = (SurfaceView) findViewById(R.id.surfaceView_one);
        surfaceViewPart2 = (SurfaceView) findViewById(R.id.surfaceView_two);
        relativeLayoutFeedback = (RelativeLayout) findViewById(R.id.layout_audio_feedback);
        relativeLayoutFeedback2 = (RelativeLayout) findViewById(R.id.layout_audio_feedback2);
        relativeLayoutTwoSurfaceViews = (RelativeLayout) findViewById(R.id.layout_two_surfaces);
        songTime = (RegularTextView) findViewById(R.id.tv_song_time);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0);
        headPhoneLayout = findViewById(R.id.layout_headphones_top);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Util.hideStatusBar(AudioEffectsActivity.this);
        // The score picks a feedback text for both labels. From 0 to 20 gives fair, above 20 up to
        // 50 gives great, above 50 up to 90 gives awesome, and above 90 up to 100 gives rockstart.
        // A score outside 0 to 100 leaves the labels unchanged.
        if (dataManager.getSing_rating() >= 0 && dataManager.getSing_rating() <= 20) {
            tvFeedback.setText(getResources().getString(R.string.fair));
            tvFeedback2.setText(getResources().getString(R.string.fair));
        } else if (dataManager.getSing_rating() > 20 && dataManager.getSing_rating() <= 50) {
            tvFeedback.setText(getResources().getString(R.string.great));
            tvFeedback2.setText(getResources().getString(R.string.great));
        } else if (dataManager.getSing_rating() > 50 && dataManager.getSing_rating() <= 90) {
            tvFeedback.setText(getResources().getString(R.string.awesome));
            tvFeedback2.setText(getResources().getString(R.string.awesome));
        } else if (dataManager.getSing_rating() > 90 && dataManager.getSing_rating() <= 100) {
            tvFeedback.setText(getResources().getString(R.string.rockstart));
            tvFeedback2.setText(getResources().getString(R.string.rockstart));
        }
    }

    /**
     * Both players are moved to the same position, each inside its own catch. The time label
     * follows the recording's position after the seek.
     */
    public final void seekKaraokeAndRecording(int time) {
        try {
            if (mediaPlayerKaraoke != null)
                mediaPlayerKaraoke.seekTo(time);
        } catch (Exception e) {

        }

        try {
            if (mediaPlayerRecording != null)
                mediaPlayerRecording.seekTo(time);
        } catch (Exception e) {

        }

        try {
            if (mediaPlayerRecording != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerRecording.getCurrentPosition()));
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    public final void deleteTempFiles() {
        // Requires videoClipPaths to be non-null, because it calls size directly. Since the list
        // is nulled afterwards, most callers wrap the call in a try.
        for (int i = 0; i < videoClipPaths.size(); i++) {
            File f = new File(videoClipPaths.get(i));
            if (f.exists())
                f.delete();
        }
        videoClipPaths = null;
        // The folder's top-level files are deleted and then the folder itself. The isDirectory
        // check avoids iterating when list would return null.
        File dir = new File(Environment.getExternalStorageDirectory(), "Demo Karaoke");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        if (dir.exists())
            dir.delete();
    }

    public final void playRawAudio(String id) {
        int shortSizeInBytes = 2;
        File rawFile = new File(id);
        // The file is read as 16-bit samples, so the sample count is half the byte length. For
        // example, a 4096-byte file gives 2048 samples.
        long bufferSizeInBytes = (int) (rawFile.length() / shortSizeInBytes);

        short[] audioData = new short[(int) bufferSizeInBytes];

        try {
            DataInputStream dis = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(rawFile)));
            int i = 0;

            // DataInputStream.readShort reads each sample in big-endian byte order.
            while (dis.available() > 0) {
                audioData[i] = dis.readShort();
                i++;
            }

            dis.close();
            // The sample rate defaults to 11025 Hz. An id string equal to "1" through "5" picks
            // 5000, 6050, 8500, 11025 or 16000 Hz.
            int sample = 11025;

            if (id.equals("1")) {
                sample = 5000;
            }
            if (id.equals("2"))
                sample = 6050;
            if (id.equals("3")) {
                sample = 8500;
            }
            if (id.equals("4")) {
                sample = 11025;
            }
            if (id.equals("5")) {
                sample = 16000;
            }

            // Mono 16-bit PCM in streaming mode. play is called before write, so the samples play
            // as they are written.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sample, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, (int) bufferSizeInBytes,
                    AudioTrack.MODE_STREAM);
            audioTrack.play();
            audioTrack.write(audioData, 0, audioData.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void seekAllPlayers(int time) {

        boolean isMediaPlayerKaraokePlaying = false, isMediaPlayerRecordingPlaying = false, isMediaPlayerOtherVideoPlaying = false;

        // Records which players were playing before the seek, so the recording and other video
        // restart only if karaoke was running.
        try {
            isMediaPlayerKaraokePlaying = mediaPlayerKaraoke.isPlaying();
        } catch (Exception e) {

        }
        try {
            isMediaPlayerRecordingPlaying = mediaPlayerRecording.isPlaying();
        } catch (Exception e) {

        }
        try {
            if (mediaPlayerOtherPlayerVideo != null)
                isMediaPlayerOtherVideoPlaying = mediaPlayerOtherPlayerVideo.isPlaying();
        } catch (Exception e) {

        }
        try {
            if (mediaPlayerKaraoke != null)
                mediaPlayerKaraoke.seekTo(time);
        } catch (Exception e) {

        }


        try {
            // Positions past the recording's end pause it and park it 100 ms before its end. For
            // example, a seek to 95000 ms with a 90000 ms recording leaves it paused at 89900.
            if ((mediaPlayerRecording != null) && totalRecordingDuration >= time) {
                mediaPlayerRecording.seekTo(time);
                if (isMediaPlayerKaraokePlaying)
                    mediaPlayerRecording.start();

            } else {
                if (isMediaPlayerRecordingPlaying) {
                    try {
                        mediaPlayerRecording.pause();
                    } catch (Exception e) {

                    }
                }
                mediaPlayerRecording.seekTo(totalRecordingDuration - 100);
            }
        } catch (Exception e) {

        }


        try {
            // The other video works the same way with a 1000 ms margin. Past its end it stays
            // paused at its length minus 1000.
            if ((mediaPlayerOtherPlayerVideo != null) && totalVideoDurationOfOtherPlayer >= time) {
                mediaPlayerOtherPlayerVideo.seekTo(time);
                if (isMediaPlayerKaraokePlaying) {
                    mediaPlayerOtherPlayerVideo.start();
                }
            } else {
                if (isMediaPlayerOtherVideoPlaying) {
                    try {
                        mediaPlayerOtherPlayerVideo.pause();
                    } catch (Exception e) {

                    }
                }
                if (mediaPlayerOtherPlayerVideo != null)
                    mediaPlayerOtherPlayerVideo.seekTo(totalVideoDurationOfOtherPlayer - 1000);
            }
        } catch (Exception e) {

        }


        try {
            // The time label is refreshed only when the seek bar max equals the karaoke length,
            // meaning karaoke set the timeline.
            if (mediaPlayerKaraoke != null && seekBar.getMax() == totalKaraokeDuration) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        songTime.setText(Util.convertTimeIntoMinSec(mediaPlayerKaraoke.getCurrentPosition()));
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    public final void startProgressTimer(final SeekBar seekBar1) {
        if (timer != null)
            timer.cancel();
        // A cancelled Timer cannot be scheduled again, so a new one is created on each start.
        timer = new Timer();
        // Runs at once and then every 1000 ms on the timer's own thread. The progress is set from
        // that thread, and the label text is posted to the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The bar follows the recording's position when the recording drives, and the
                // karaoke position otherwise. Each source is read only once its player has
                // prepared.
                if (isRecordingConsidered) {
                    try {
                        if (mediaPlayerRecording != null && isRecordingPrepared) {
                            final int position = mediaPlayerRecording.getCurrentPosition();
                            seekBar1.setProgress(position);
                            AudioEffectsActivity.this.runOnUiThread(new Runnable() {//passing the inner thread becausse this work canot be done in the background thread.
                                public void run() {
                                    songTime.setText(Util.convertTimeIntoMinSec(position));
                                }
                            });

                        }
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        if (mediaPlayerKaraoke != null && isKaraokePrepared) {
                            final int position = mediaPlayerKaraoke.getCurrentPosition();
                            seekBar1.setProgress(position);
                            AudioEffectsActivity.this.runOnUiThread(new Runnable() {//passing the inner thread becausse this work canot be done in the background thread.
                                public void run() {
                                    songTime.setText(Util.convertTimeIntoMinSec(position));
                                }
                            });

                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, 0, 1000);
    }
}
