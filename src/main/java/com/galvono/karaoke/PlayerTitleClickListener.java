package com.galvono.karaoke;

import android.view.View;
import android.widget.ImageButton;

public class PlayerTitleClickListener implements View.OnClickListener {
    public final ImageButton imageButton_back;
    public final PlayerActivity player;

    public PlayerTitleClickListener(PlayerActivity player, ImageButton imageButton_back) {
        this.player = player;
        this.imageButton_back = imageButton_back;
    }

    /**
     * Reopens the player only if it is collapsed: the tag is "down" and mainRel is GONE. The
     * tag then becomes "back".
     */
    public void onClick(View v) {
        if (this.imageButton_back.getTag().equals("down") && Config1.mainRel.getVisibility() == View.GONE) {
            this.player.addShowHideListener(Config1.mainRel, Config1.playerRel);
            Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
            this.imageButton_back.setTag("back");
        }
    }
}
