/*
 * Turns a song-upload result broadcast into a call on the listener given at construction. The
 * boolean extra "isSuccess" picks the callback, and a missing extra counts as failure, so
 * onUploadError is called.
 */
package com.galvono.karaoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SongUploadReciever extends BroadcastReceiver {

    public static final String SONG_UPLOAD_UPDATE = "com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE";

    public SongUploadListener songUploadListener;

    public SongUploadReciever(SongUploadListener songUploadListener) {
        this.songUploadListener = songUploadListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing when there is no listener to notify or no intent to read.
        if (songUploadListener == null || intent == null) return;

        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        if (isSuccess) {
            songUploadListener.onUploadSuccess();
        } else {
            songUploadListener.onUploadError();
        }


    }

    public interface SongUploadListener {
        void onUploadSuccess();

        void onUploadError();
    }
}
