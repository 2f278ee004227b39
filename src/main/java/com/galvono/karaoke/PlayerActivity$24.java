package com.galvono.karaoke;

import android.view.View;
import android.widget.ImageButton;

public class PlayerActivity$24 implements android.view.View.OnClickListener {
    public final ImageButton val$imageButton_back;
    public final PlayerActivity this$0;

    public PlayerActivity$24(PlayerActivity this$0, ImageButton imageButton) {
        this.this$0 = this$0;
        this.val$imageButton_back = imageButton;
    }

    /**
     * Reopens the player only if it is collapsed: the tag is "down" and mainRel is GONE (8). The
     * tag then becomes "back".
     */
    public void onClick(View v) {
        if (this.val$imageButton_back.getTag().equals("down") && Config1.mainRel.getVisibility() == 8) {
            this.this$0.addShowHideListener(Config1.mainRel, Config1.playerRel);
            Config1.relativeLayout_drag_player.setVisibility(0);
            this.val$imageButton_back.setTag("back");
        }
    }
}
