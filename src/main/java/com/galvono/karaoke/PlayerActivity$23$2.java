package com.galvono.karaoke;

import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;

public class PlayerActivity$23$2 implements android.view.View.OnClickListener {
    public final PlayerActivity$23 this$1;
    public final AlertBoxUtil val$alertBoxUtil;

    public PlayerActivity$23$2(PlayerActivity$23 this$1, AlertBoxUtil AlertBoxUtil) {
        this.this$1 = this$1;
        this.val$alertBoxUtil = AlertBoxUtil;
    }

    public void onClick(View v) {
        // No button only closes the dialog. Radio mode and playback are left as they were.
        this.val$alertBoxUtil.release();
    }
}
