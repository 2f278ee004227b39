package com.galvono.karaoke;

import android.content.Intent;
import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.SharedPrefUtils;

public class PlayerActivity$23$3 implements android.view.View.OnClickListener {
    public final PlayerActivity$23 this$1;
    public final AlertBoxUtil val$alertBoxUtil;

    public PlayerActivity$23$3(PlayerActivity$23 this$1, AlertBoxUtil AlertBoxUtil) {
        this.this$1 = this$1;
        this.val$alertBoxUtil = AlertBoxUtil;
    }

    /**
     * Yes button of the stop-live-radio dialog. It turns live radio off, stops playback and
     * restores the normal player controls.
     */
    public void onClick(View v) {
        // The flag is cleared before it is saved, so the stored value written here is always
        // false.
        Config1.isLiveRadio = false;
        SharedPrefUtils.putBoolean(this.this$1.this$0.mContext, "isLiveRadio", Config1.isLiveRadio);
        PlayerActivity.songsList.clear();
        Config1.deleteLiveRadioPrefsData(this.this$1.this$0.mContext);
        // Releases only the active engine and nulls it before stopping the service, so later null
        // checks see no player.
        if (Config1.isServiceRunning(SongService.class.getName(), this.this$1.this$0.mContext)) {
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
        // Shows the seek bars and transport controls again and keeps the queue actions hidden.
        this.this$1.this$0.seekbar_layout1.setVisibility(0);
        this.this$1.this$0.seekbar_layout.setVisibility(0);
        this.this$1.this$0.sub_rel_ply.setVisibility(0);
        this.this$1.this$0.addtoqueue.setVisibility(8);
        this.this$1.this$0.dislike.setVisibility(8);
        PlayerActivity.btnShuffle.setVisibility(0);
        PlayerActivity.btnRepeat.setVisibility(0);
        PlayerActivity.btnNext.setVisibility(0);
        PlayerActivity.btnPrevious.setVisibility(0);
        PlayerActivity.relative_download_mini.setVisibility(0);
        this.this$1.this$0.song_name_lay.setVisibility(0);
        // isLiveRadio was cleared at the start. Unless a call in between sets it again, this shows
        // the arrow.
        if (Config1.isLiveRadio) {
            this.this$1.this$0.imageView_uparrow_icon.setVisibility(4);
        } else {
            this.this$1.this$0.imageView_uparrow_icon.setVisibility(0);
        }
    }
}
