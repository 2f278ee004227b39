package com.galvono.karaoke.exoactivity;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Player abstraction: playback control plus a Callback that reports completion, state changes,
 * errors and the current media id.
 */
public interface Playback {

    interface Callback {
        /**
         * On current music completed.
         */
        void onCompletion();

        /**
         * on Playback status changed
         * Implementations can use this callback to update
         * playback state on the media sessions.
         */
        void onPlaybackStatusChanged(int state);

        /**
         * @param error to be added to the PlaybackState
         */
        void onError(String error);

        /**
         * @param mediaId being currently played
         */
        void setCurrentMediaId(String mediaId);
    }


    boolean isConnected();

    boolean isPlaying();

    int getState();

    void start();

    /**
     * notifyListeners decides whether the stop is reported through the Callback.
     */
    void stop(boolean notifyListeners);

    void setState(int state);

    void setCallback(Callback callback);

    void setCurrentPosition(int position);

    /**
     * Records the current stream position so it can be read after playback changes.
     */
    void updateLastKnownStreamPosition();

    void play(MediaSessionCompat.QueueItem item);

    void pause();

    void seekTo(int position);

    void setCurrentMediaId(String mediaId);

    String getCurrentMediaId();

    int getCurrentPosition();

    int getDuration();
}
