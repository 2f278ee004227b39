/*
 * One main-thread handler drives two loops: FADE_OUT hides the controls, and SHOW_PROGRESS
 * refreshes the seek bar and times about once per second while playing and showing. setAnchorView
 * must run before show, which does nothing without an anchor; the button and seek bar methods need
 * the views it inflates. mShowing tracks whether this view is attached to the anchor. mDragging
 * pauses the refresh loop while the user moves the seek bar. Every button and touch resets the
 * hide countdown through show.
 */
package com.galvono.karaoke.videocontrols;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvono.karaoke.R;

import java.util.Locale;

/**
 * Playback controls laid over the bottom of an anchor view: play/pause, restart, full screen,
 * a seek bar and elapsed/total time. show() keeps them up for three seconds (any touch brings
 * them back); hide() takes them off the anchor. The player is reached only through
 * {@link MediaPlayerControl}, which VideoPlayerActivity implements around its MediaPlayer.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds the controls stay up after the last show call.
     */
    public static final int DEFAULT_TIMEOUT = 3000;
    public static final int FADE_OUT = 1;
    public static final int SHOW_PROGRESS = 2;

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        void restart();

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    public MediaPlayerControl mPlayer;
    public ViewGroup mAnchor;
    public View mRoot;
    public SeekBar mProgress;
    public TextView mEndTime, mCurrentTime;
    public ImageButton mPauseButton, mRestartButton, mFullscreenButton;
    public boolean mShowing, mDragging;

    /**
     * It runs on the main looper, so hide and setProgress touch views on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == FADE_OUT) {
                    hide();
                } else if (msg.what == SHOW_PROGRESS) {
                    int pos = setProgress();
                    // The next tick is aligned to the next whole second: at 12,345 ms the delay is
                    // 655 ms. The loop stops while dragging, hidden or paused.
                    if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying())
                        sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (pos % 1000));
                }
            } catch (Exception e) {
                // The player was released under the controller.
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * The controls are built here and later added to, or removed from, view.
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        // Clearing old children keeps repeated calls from stacking layouts.
        removeAllViews();
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.video_controller_view, this, false);
        addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPauseButton = (ImageButton) mRoot.findViewById(R.id.vc_pause);
        mRestartButton = (ImageButton) mRoot.findViewById(R.id.vc_restart);
        mFullscreenButton = (ImageButton) mRoot.findViewById(R.id.vc_fullscreen);
        mProgress = (SeekBar) mRoot.findViewById(R.id.vc_progress);
        mCurrentTime = (TextView) mRoot.findViewById(R.id.vc_time_current);
        mEndTime = (TextView) mRoot.findViewById(R.id.vc_time);
        // The seek bar works in thousandths of the duration.
        mProgress.setMax(1000);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });
        mRestartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null)
                    mPlayer.restart();
                show(DEFAULT_TIMEOUT);
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null)
                    mPlayer.toggleFullScreen();
                updateFullScreen();
                show(DEFAULT_TIMEOUT);
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // An hour-long timeout keeps the controls up during the drag. Removing
                // SHOW_PROGRESS stops ticks from moving the thumb under the finger.
                show(3600000);
                mDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (mPlayer == null || !fromUser)
                    return;
                // The product is taken in long because duration times 1000 can exceed int range.
                // With a 200,000 ms duration, progress 250 seeks to 50,000 ms.
                int position = (int) ((long) mPlayer.getDuration() * progress / 1000L);
                mPlayer.seekTo(position);
                mCurrentTime.setText(stringForTime(position));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // mDragging is cleared first because setProgress returns early while it is set;
                // the SHOW_PROGRESS message then restarts the loop.
                mDragging = false;
                setProgress();
                updatePausePlay();
                show(DEFAULT_TIMEOUT);
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 keeps the controls up until hide().
     */
    public void show(int timeout) {
        if (mAnchor == null)
            return;
        // Only the first show adds the view to the anchor and syncs the enabled states; later
        // calls just refresh.
        if (!mShowing) {
            setProgress();
            if (mPlayer != null) {
                mPauseButton.setEnabled(mPlayer.canPause());
                mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
            }
            mAnchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();
        // FADE_OUT is removed and posted again, so each call restarts the countdown.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0)
            mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        // Pending messages are dropped so no tick can reschedule itself after hiding.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        if (mAnchor != null && mShowing)
            mAnchor.removeView(this);
        mShowing = false;
    }

    /**
     * Returns the position shown, in ms.
     */
    public int setProgress() {
        // Returns 0 without a player, while dragging, or before setAnchorView.
        if (mPlayer == null || mDragging || mProgress == null)
            return 0;
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // The check avoids dividing by zero while the duration is unknown. At 30,000 ms of 120,000
        // the bar is at 250.
        if (duration > 0)
            mProgress.setProgress((int) (1000L * position / duration));
        // The buffer percentage (0-100) is scaled to the bar's 0-1000 range.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * 75,000 ms gives "01:15"; an hour or more adds the hours, as in "1:02:03".
     */
    public static String stringForTime(int timeMs) {
        // Negative times show as zero, and Locale.US keeps ASCII digits whatever the device
        // locale.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60, minutes = (totalSeconds / 60) % 60, hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void doPauseResume() {
        if (mPlayer == null)
            return;
        if (mPlayer.isPlaying())
            mPlayer.pause();
        else
            mPlayer.start();
        updatePausePlay();
    }

    public void updatePausePlay() {
        if (mRoot == null || mPlayer == null)
            return;
        try {
            mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        } catch (Exception e) {
        }
    }

    public void updateFullScreen() {
        if (mRoot == null || mPlayer == null)
            return;
        mFullscreenButton.setSelected(mPlayer.isFullScreen());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the three-second window. Returning true consumes the event so it does
        // not reach views beneath.
        show(DEFAULT_TIMEOUT);
        return true;
    }
}
