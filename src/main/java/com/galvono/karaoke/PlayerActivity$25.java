package com.galvono.karaoke;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class PlayerActivity$25 implements android.view.View.OnClickListener {
    public final ImageButton val$but_delete_queue;
    public final ImageButton val$imageButton_back;
    public final TextView val$textView_nav_title;
    public final PlayerActivity this$0;

    public PlayerActivity$25(PlayerActivity this$0, ImageButton imageButton, TextView textView, ImageButton imageButton2) {
        this.this$0 = this$0;
        this.val$imageButton_back = imageButton;
        this.val$textView_nav_title = textView;
        this.val$but_delete_queue = imageButton2;
    }

    /**
     * The back button holds two states in its tag. "down" reopens a collapsed player. "back" with
     * the queue open closes the queue and returns to the pager; otherwise nothing happens.
     */
    public void onClick(View v) {
        if (this.val$imageButton_back.getTag().equals("down")) {
            if (Config1.mainRel.getVisibility() == 8) {
                this.this$0.addShowHideListener(Config1.mainRel, Config1.playerRel);
                Config1.relativeLayout_drag_player.setVisibility(0);
                this.val$imageButton_back.setTag("back");
            }
        } else if (this.val$imageButton_back.getTag().equals("back") && Config1.playerbottomlayoutQueue) {
            this.val$textView_nav_title.setText(this.this$0.getString(R.string.player));
            // From here on the next press takes the "down" branch.
            this.val$imageButton_back.setTag("down");
            Config1.player_bottom_layout.setVisibility(8);
            Config1.playerbottomlayoutQueue = false;
            this.this$0.listSong.setVisibility(8);
            this.this$0.recomendedList.setVisibility(8);
            Config1.relativeLayout_drag_player.setVisibility(8);
            this.val$but_delete_queue.setVisibility(8);
            this.this$0.imageButton_mymusic.setVisibility(0);
            this.val$imageButton_back.setImageResource(R.drawable.downarrow);
            // The pager jumps to the current song, so closing the queue shows what is playing.
            PlayerActivity.FIRST_PAGE = Config1.SONG_NUMBER;
            PlayerActivity.notifyPagerdata();
            Log.e("down is", "pressed");
        }
    }
}
