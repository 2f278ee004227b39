/*
 * Handles the confirming click that ends radio playback. It clears the stored radio settings and
 * radio rows, releases the active player and stops SongService, then resets the player screen to
 * song 0 in a paused state. All of this works through static fields on Config1 and PlayerActivity
 * and the player reached through openQueueListener, so those views, prefs and fields must already
 * exist before a click arrives.
 */
package com.galvono.karaoke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;

public class PlayerStopRadioYesListener implements View.OnClickListener {
    public final PlayerOpenQueueListener openQueueListener;
    public final AlertBoxUtil alertBoxUtil;

    public PlayerStopRadioYesListener(PlayerOpenQueueListener openQueueListener, AlertBoxUtil alertBoxUtil) {
        this.openQueueListener = openQueueListener;
        this.alertBoxUtil = alertBoxUtil;
    }

    public void onClick(View v) {
        // Radio teardown runs only in radio mode; the preference keys, the in-memory flag, the
        // song list and the "Radio" database rows are cleared together so stored and in-memory
        // radio state agree.
        if (Config1.isRadio) {
            SharedPreferences.Editor editor = PlayerActivity.prefs.edit();
            editor.putString("RadioName", "");
            editor.putString("RadioId", "");
            editor.putBoolean("isRadio", false);
            editor.commit();
            Config1.isRadio = false;
            PlayerActivity.songsList.clear();
            // The helper is opened for writing and closed right after the delete, all within this
            // click.
            DatabaseHelper dbBase = new DatabaseHelper(this.openQueueListener.player.mContext);
            dbBase.openDataBaseForWrite();
            dbBase.deletePlayerData("Radio");
            dbBase.close();
        }
        if (Config1.isServiceRunning(SongService.class.getName(), this.openQueueListener.player.mContext)) {
            // Only the engine chosen by IS_EXO_PLAYER_ENABLED is released, and its static
            // reference is nulled so later code finds no player; the service is stopped only after
            // that.
            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                if (Config1.exoPlayer != null) {
                    Config1.exoPlayer.release();
                    Config1.exoPlayer = null;
                }
            } else if (Config1.mediaPlayer != null) {
                Config1.mediaPlayer.release();
                Config1.mediaPlayer = null;
            }
            Intent intent = new Intent(this.openQueueListener.player.mContext, SongService.class);
            this.openQueueListener.player.mContext.stopService(intent);
        }
        this.openQueueListener.player.addShowHideListener(Config1.mainRel, Config1.playerRel);
        Config1.relativeLayout_drag_player.setVisibility(View.GONE);
        // SONG_NUMBER is set to 0 before addSong and setcurrentSong, so the screen is rebuilt on
        // the first entry of the list.
        Config1.SONG_NUMBER = 0;
        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
        PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
        PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
        this.openQueueListener.player.addSong();
        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, this.openQueueListener.player.mContext);
        PlayerActivity.btnPlay.setImageResource(R.drawable.play);
        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
        this.alertBoxUtil.release();
        // isLiveRadio is not reset above, so the up-arrow stays hidden for live radio even after
        // this stop.
        if (Config1.isLiveRadio) {
            this.openQueueListener.player.imageView_uparrow_icon.setVisibility(View.INVISIBLE);
        } else {
            this.openQueueListener.player.imageView_uparrow_icon.setVisibility(View.VISIBLE);
        }
    }
}
