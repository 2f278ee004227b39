/*
 * Handles taps on the player's back arrow, using the button's tag as a two-state switch: "down"
 * reopens a collapsed player, while "back" closes the queue that PlayerOpenQueueListener opened
 * and returns to the pager. The tag must already be set, because getTag() is compared directly.
 */
package com.galvono.karaoke;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class PlayerBackClickListener implements View.OnClickListener {
    public final ImageButton but_delete_queue;
    public final ImageButton imageButton_back;
    public final TextView textView_nav_title;
    public final PlayerActivity player;

    public PlayerBackClickListener(PlayerActivity player, ImageButton imageButton_back, TextView textView_nav_title, ImageButton but_delete_queue) {
        this.player = player;
        this.imageButton_back = imageButton_back;
        this.textView_nav_title = textView_nav_title;
        this.but_delete_queue = but_delete_queue;
    }

    public void onClick(View v) {
        // With tag "down", nothing happens unless mainRel is GONE. In that case the player is
        // shown again through addShowHideListener, and the tag flips to "back".
        if (this.imageButton_back.getTag().equals("down")) {
            if (Config1.mainRel.getVisibility() == View.GONE) {
                this.player.addShowHideListener(Config1.mainRel, Config1.playerRel);
                Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
                this.imageButton_back.setTag("back");
            }
        } else if (this.imageButton_back.getTag().equals("back") && Config1.playerbottomlayoutQueue) {
            this.textView_nav_title.setText(this.player.getString(R.string.player));
            this.imageButton_back.setTag("down");
            Config1.player_bottom_layout.setVisibility(View.GONE);
            Config1.playerbottomlayoutQueue = false;
            this.player.listSong.setVisibility(View.GONE);
            this.player.recomendedList.setVisibility(View.GONE);
            Config1.relativeLayout_drag_player.setVisibility(View.GONE);
            this.but_delete_queue.setVisibility(View.GONE);
            this.player.imageButton_mymusic.setVisibility(View.VISIBLE);
            this.imageButton_back.setImageResource(R.drawable.downarrow);
            // FIRST_PAGE takes the playing song's number before notifyPagerdata is called.
            PlayerActivity.FIRST_PAGE = Config1.SONG_NUMBER;
            PlayerActivity.notifyPagerdata();
            Log.e("down is", "pressed");
        }
    }
}
