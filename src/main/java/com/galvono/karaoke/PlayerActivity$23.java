package com.galvono.karaoke;

import android.view.View;
import android.widget.ImageButton;

import com.galvono.karaoke.util.AlertBoxUtil;

/**
 * Queue button handler. In radio or live-radio mode it asks to stop that mode first; otherwise it
 * opens the queue panel.
 */
public class PlayerActivity$23 implements android.view.View.OnClickListener {
    public final ImageButton val$but_delete_queue;
    public final ImageButton val$imageButton_back;
    public final PlayerActivity this$0;

    public PlayerActivity$23(PlayerActivity this$0, ImageButton imageButton, ImageButton imageButton2) {
        this.this$0 = this$0;
        this.val$but_delete_queue = imageButton;
        this.val$imageButton_back = imageButton2;
    }

    public void onClick(View v) {
        if (Config1.isRadio || Config1.isLiveRadio) {
            AlertBoxUtil alertBoxUtil;
            View.OnClickListener positiveListener;
            View.OnClickListener negativeListener;
            String[] _alertStrings;
            // isRadio is checked first, so if both flags are set only the stop-radio dialog
            // appears.
            if (Config1.isRadio) {
                _alertStrings = new String[]{this.this$0.getString(R.string.yes), this.this$0.getString(R.string.no)};
                // One AlertBoxUtil is shared by both buttons, so either one can dismiss this
                // dialog.
                alertBoxUtil = new AlertBoxUtil();
                positiveListener = new PlayerActivity$23$1(this, alertBoxUtil);
                negativeListener = new PlayerActivity$23$2(this, alertBoxUtil);
                alertBoxUtil.decisionAlert(this.this$0.getActivity(), "", this.this$0.getResources().getString(R.string.STOP_RADIO), positiveListener, negativeListener, _alertStrings);
                return;
            } else if (Config1.isLiveRadio) {
                _alertStrings = new String[]{this.this$0.getString(R.string.yes), this.this$0.getString(R.string.no)};
                alertBoxUtil = new AlertBoxUtil();
                positiveListener = new PlayerActivity$23$3(this, alertBoxUtil);
                negativeListener = new PlayerActivity$23$4(this, alertBoxUtil);
                alertBoxUtil.decisionAlert(this.this$0.getActivity(), "", this.this$0.getResources().getString(R.string.STOP_LIVE_RADIO), positiveListener, negativeListener, _alertStrings);
                return;
            } else {
                return;
            }
        }
        Config1.player_bottom_layout.setVisibility(0);
        Config1.player_bottom_layout.setBackgroundResource(R.drawable.bg);
        // Marks the queue as open. The back button handler reads this flag before it will close
        // the queue.
        Config1.playerbottomlayoutQueue = true;
        // Resets to the first tab state before the song list is shown and the recommended list is
        // hidden.
        this.this$0.index = 0;
        this.this$0.setButtonState(0);
        this.this$0.listSong.setVisibility(0);
        this.this$0.recomendedList.setVisibility(8);
        Config1.relativeLayout_drag_player.setVisibility(0);
        this.val$but_delete_queue.setVisibility(0);
        this.this$0.imageButton_mymusic.setVisibility(8);
        this.val$imageButton_back.setImageResource(R.drawable.action_back);
        // Tag "back" makes the next back press close the queue instead of collapsing the player.
        this.val$imageButton_back.setTag("back");
        this.this$0.seekbar_layout1.setVisibility(0);
        this.this$0.seekbar_layout.setVisibility(0);
        this.this$0.sub_rel_ply.setVisibility(0);
        this.this$0.addtoqueue.setVisibility(8);
        this.this$0.dislike.setVisibility(8);
        PlayerActivity.btnShuffle.setVisibility(0);
        PlayerActivity.btnRepeat.setVisibility(0);
        PlayerActivity.btnNext.setVisibility(0);
        PlayerActivity.btnPrevious.setVisibility(0);
        PlayerActivity.relative_download_mini.setVisibility(0);
        this.this$0.song_name_lay.setVisibility(0);
        this.this$0.imageView_uparrow_icon.setVisibility(0);
    }
}
