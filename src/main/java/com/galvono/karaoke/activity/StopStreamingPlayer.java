/*
 * Pauses or fully stops song playback whose state lives in static fields of Config1 and
 * PlayerActivity. pauseStreaming only sets the paused flag and refreshes the play/pause button.
 * stopStreamingPlayer does the same and then, only while SongService is running, releases
 * whichever player AppConfig selects, resets the player screen's labels, progress bars and
 * buttons, and stops the service. Any exception along the way is logged and the remaining steps
 * are skipped.
 */
package com.galvono.karaoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongService;
import com.galvono.karaoke.util.AppConfig;

public class StopStreamingPlayer {
    /**
     * Needed as the Context for the service check and for stopService.
     */
    public Activity activity;

    public StopStreamingPlayer(Activity activity) {
        this.activity = activity;
    }

    public void pauseStreaming() {
        Config1.SONG_PAUSED = true;
        PlayerActivity.changePlayPauseButton();
    }

    public void stopStreamingPlayer() {
        Config1.SONG_PAUSED = true;
        try {
            PlayerActivity.changePlayPauseButton();
            // When the service is not running, only the paused flag and the button change; the
            // player and the widgets are left as they are.
            if (Config1.isServiceRunning(SongService.class.getName(), activity)) {
                if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                    if (Config1.exoPlayer != null) {
                        Config1.exoPlayer.release();
                        // Clearing the shared reference after release means later null checks
                        // never reach a released player.
                        Config1.exoPlayer = null;
                    }
                } else {
                    if (Config1.mediaPlayer != null) {
                        Config1.mediaPlayer.release();
                        Config1.mediaPlayer = null;
                    }
                }
                PlayerActivity.songCurrentDurationLabel.setText("0:00");
                PlayerActivity.songCurrentDurationLabel1.setText("0:00");
                PlayerActivity.total_duration.setText("0:00");
                PlayerActivity.total_duration1.setText("0:00");
                PlayerActivity.songProgressBar.setProgress(0);
                PlayerActivity.songProgressBar1.setProgress(0);
                PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                PlayerActivity.btnPlay.setImageResource(R.drawable.play);
                PlayerActivity.btnPlay1.setImageResource(R.drawable.play);

                PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                Intent intent = new Intent(activity, SongService.class);
                // The service is stopped last, after its player has been released and the screen
                // reset.
                activity.stopService(intent);
            }
        } catch (Exception e) {
            // getMessage may be null, and the "" prefix turns that into the text "null" rather
            // than passing null to Log.e.
            Log.e("Exception", "" + e.getMessage());
        }
    }

}
