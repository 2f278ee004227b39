/*
 * Opens the play queue inside the player. While radio or live radio plays, it instead asks in a
 * yes/no dialog whether to stop it. The Yes and No listeners get this object, and through it the
 * player.
 */
package com.galvono.karaoke;

import android.view.View;
import android.widget.ImageButton;

import com.galvono.karaoke.util.AlertBoxUtil;

public class PlayerOpenQueueListener implements View.OnClickListener {
    public final ImageButton but_delete_queue;
    public final ImageButton imageButton_back;
    public final PlayerActivity player;

    public PlayerOpenQueueListener(PlayerActivity player, ImageButton but_delete_queue, ImageButton imageButton_back) {
        this.player = player;
        this.but_delete_queue = but_delete_queue;
        this.imageButton_back = imageButton_back;
    }

    public void onClick(View v) {
        // The queue opens only after the radio mode is ended, which the Yes listeners do. This tap
        // always returns once a dialog is shown.
        if (Config1.isRadio || Config1.isLiveRadio) {
            AlertBoxUtil alertBoxUtil;
            View.OnClickListener positiveListener;
            View.OnClickListener negativeListener;
            String[] alertStrings;
            // When both flags are set, isRadio is checked first, so the stop-radio question wins.
            if (Config1.isRadio) {
                alertStrings = new String[]{this.player.getString(R.string.yes), this.player.getString(R.string.no)};
                // A fresh AlertBoxUtil is made for each tap and shared by both buttons' listeners,
                // so either answer can release the same dialog.
                alertBoxUtil = new AlertBoxUtil();
                positiveListener = new PlayerStopRadioYesListener(this, alertBoxUtil);
                negativeListener = new PlayerStopRadioNoListener(this, alertBoxUtil);
                alertBoxUtil.decisionAlert(this.player.getActivity(), "", this.player.getResources().getString(R.string.STOP_RADIO), positiveListener, negativeListener, alertStrings);
                return;
            } else if (Config1.isLiveRadio) {
                alertStrings = new String[]{this.player.getString(R.string.yes), this.player.getString(R.string.no)};
                alertBoxUtil = new AlertBoxUtil();
                positiveListener = new PlayerStopLiveRadioYesListener(this, alertBoxUtil);
                negativeListener = new PlayerStopLiveRadioNoListener(this, alertBoxUtil);
                alertBoxUtil.decisionAlert(this.player.getActivity(), "", this.player.getResources().getString(R.string.STOP_LIVE_RADIO), positiveListener, negativeListener, alertStrings);
                return;
            } else {
                return;
            }
        }
        // Sets queue mode: the bottom layout shows listSong with recommendations hidden. The flag
        // is the one PlayerBackClickListener's "back" branch checks before closing.
        Config1.player_bottom_layout.setVisibility(View.VISIBLE);
        Config1.player_bottom_layout.setBackgroundResource(R.drawable.bg);
        Config1.playerbottomlayoutQueue = true;
        // Resets index to 0 and passes the same 0 to setButtonState.
        this.player.index = 0;
        this.player.setButtonState(0);
        this.player.listSong.setVisibility(View.VISIBLE);
        this.player.recomendedList.setVisibility(View.GONE);
        Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
        this.but_delete_queue.setVisibility(View.VISIBLE);
        this.player.imageButton_mymusic.setVisibility(View.GONE);
        // The back button gets the back image and tag "back", so its next tap closes this queue
        // rather than reopening the player.
        this.imageButton_back.setImageResource(R.drawable.action_back);
        this.imageButton_back.setTag("back");
        // The playback controls, seekbars and song name are shown as well, while add-to-queue and
        // dislike stay hidden.
        this.player.seekbar_layout1.setVisibility(View.VISIBLE);
        this.player.seekbar_layout.setVisibility(View.VISIBLE);
        this.player.sub_rel_ply.setVisibility(View.VISIBLE);
        this.player.addtoqueue.setVisibility(View.GONE);
        this.player.dislike.setVisibility(View.GONE);
        PlayerActivity.btnShuffle.setVisibility(View.VISIBLE);
        PlayerActivity.btnRepeat.setVisibility(View.VISIBLE);
        PlayerActivity.btnNext.setVisibility(View.VISIBLE);
        PlayerActivity.btnPrevious.setVisibility(View.VISIBLE);
        PlayerActivity.relative_download_mini.setVisibility(View.VISIBLE);
        this.player.song_name_lay.setVisibility(View.VISIBLE);
        this.player.imageView_uparrow_icon.setVisibility(View.VISIBLE);
    }
}
