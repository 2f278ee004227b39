/*
 * Yes answer of the stop-live-radio dialog. It leaves live-radio mode and deletes its stored data,
 * empties the queue, and releases the player, stopping SongService if it runs. It then restores
 * the normal player with song 0 selected and shown as paused.
 */
package com.galvono.karaoke;

import android.content.Intent;
import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.SharedPrefUtils;

public class PlayerStopLiveRadioYesListener implements View.OnClickListener {
    public final PlayerOpenQueueListener openQueueListener;
    public final AlertBoxUtil alertBoxUtil;

    public PlayerStopLiveRadioYesListener(PlayerOpenQueueListener openQueueListener, AlertBoxUtil alertBoxUtil) {
        this.openQueueListener = openQueueListener;
        this.alertBoxUtil = alertBoxUtil;
    }

    public void onClick(View v) {
        Config1.isLiveRadio = false;
        SharedPrefUtils.putBoolean(this.openQueueListener.player.mContext, "isLiveRadio", Config1.isLiveRadio);
        // The queue is emptied and SONG_NUMBER reset to 0 before addSong and setcurrentSong run
        // below.
        PlayerActivity.songsList.clear();
        Config1.deleteLiveRadioPrefsData(this.openQueueListener.player.mContext);
        if (Config1.isServiceRunning(SongService.class.getName(), this.openQueueListener.player.mContext)) {
            // Only the engine AppConfig selects is released. Its static field is then nulled, so
            // other code finds no player.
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
        // This is the same call the back button uses to move between mainRel and playerRel, here
        // paired with hiding the drag layout.
        this.openQueueListener.player.addShowHideListener(Config1.mainRel, Config1.playerRel);
        Config1.relativeLayout_drag_player.setVisibility(View.GONE);
        Config1.SONG_NUMBER = 0;
        // Loading spinners are hidden and both play buttons show the play image, since playback
        // has stopped.
        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
        PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
        PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
        this.openQueueListener.player.addSong();
        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, this.openQueueListener.player.mContext);
        PlayerActivity.btnPlay.setImageResource(R.drawable.play);
        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
        // The dialog is released only after playback state is reset. The remaining lines mirror
        // PlayerOpenQueueListener's control setup.
        this.alertBoxUtil.release();
        this.openQueueListener.player.seekbar_layout1.setVisibility(View.VISIBLE);
        this.openQueueListener.player.seekbar_layout.setVisibility(View.VISIBLE);
        this.openQueueListener.player.sub_rel_ply.setVisibility(View.VISIBLE);
        this.openQueueListener.player.addtoqueue.setVisibility(View.GONE);
        this.openQueueListener.player.dislike.setVisibility(View.GONE);
        PlayerActivity.btnShuffle.setVisibility(View.VISIBLE);
        PlayerActivity.btnRepeat.setVisibility(View.VISIBLE);
        PlayerActivity.btnNext.setVisibility(View.VISIBLE);
        PlayerActivity.btnPrevious.setVisibility(View.VISIBLE);
        PlayerActivity.relative_download_mini.setVisibility(View.VISIBLE);
        this.openQueueListener.player.song_name_lay.setVisibility(View.VISIBLE);
        // isLiveRadio was cleared at the top, so the up arrow ends VISIBLE here.
        if (Config1.isLiveRadio) {
            this.openQueueListener.player.imageView_uparrow_icon.setVisibility(View.INVISIBLE);
        } else {
            this.openQueueListener.player.imageView_uparrow_icon.setVisibility(View.VISIBLE);
        }
    }
}
