package com.galvono.karaoke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;

public class PlayerActivity$23$1 implements android.view.View.OnClickListener {
    public final PlayerActivity$23 this$1;
    public final AlertBoxUtil val$alertBoxUtil;

    public PlayerActivity$23$1(PlayerActivity$23 this$1, AlertBoxUtil AlertBoxUtil) {
        this.this$1 = this$1;
        this.val$alertBoxUtil = AlertBoxUtil;
    }

    /**
     * Yes button of the stop-radio dialog. It clears the saved radio state, stops playback and
     * resets the queue to its first song.
     */
    public void onClick(View v) {
        if (Config1.isRadio) {
            // Preferences are committed before the static flag is cleared, so the stored state and
            // the in-memory state both end with radio off.
            SharedPreferences.Editor editor = PlayerActivity.prefs.edit();
            editor.putString("RadioName", "");
            editor.putString("RadioId", "");
            editor.putBoolean("isRadio", false);
            editor.commit();
            Config1.isRadio = false;
            PlayerActivity.songsList.clear();
            // Drops the stored radio player rows. The helper is opened and closed within this tap.
            DatabaseHelper dbBase = new DatabaseHelper(this.this$1.this$0.mContext);
            dbBase.openDataBaseForWrite();
            dbBase.deletePlayerData("Radio");
            dbBase.close();
        }
        if (Config1.isServiceRunning(SongService.class.getName(), this.this$1.this$0.mContext)) {
            // Only the engine chosen by IS_EXO_PLAYER_ENABLED is released, and its field is nulled
            // so later null checks see no player.
            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                if (Config1.exoPlayer != null) {
                    Config1.exoPlayer.release();
                    Config1.exoPlayer = null;
                }
            } else if (Config1.mediaPlayer != null) {
                Config1.mediaPlayer.release();
                Config1.mediaPlayer = null;
            }
            Intent intent = new Intent(this.this$1.this$0.mContext, SongService.class);
            this.this$1.this$0.mContext.stopService(intent);
        }
        this.this$1.this$0.addShowHideListener(Config1.mainRel, Config1.playerRel);
        Config1.relativeLayout_drag_player.setVisibility(8);
        // Position goes back to 0, and setcurrentSong loads that index after addSong has run.
        Config1.SONG_NUMBER = 0;
        PlayerActivity.progressBar_activity_mini.setVisibility(8);
        PlayerActivity.progressBar_activity.setVisibility(8);
        PlayerActivity.btnPlay1.setVisibility(0);
        PlayerActivity.btnPlay.setVisibility(0);
        this.this$1.this$0.addSong();
        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, this.this$1.this$0.mContext);
        PlayerActivity.btnPlay.setImageResource(R.drawable.play);
        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
        this.val$alertBoxUtil.release();
        // isLiveRadio is not changed here, so the arrow stays hidden while live radio is still on.
        if (Config1.isLiveRadio) {
            this.this$1.this$0.imageView_uparrow_icon.setVisibility(4);
        } else {
            this.this$1.this$0.imageView_uparrow_icon.setVisibility(0);
        }
    }
}
