package com.galvono.karaoke;

import android.os.SystemClock;
import android.view.View;

public class PlayerActivity$22 implements android.view.View.OnClickListener {
    public final PlayerActivity this$0;

    public PlayerActivity$22(PlayerActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        // Ignore repeated taps within 800 ms
        if (SystemClock.elapsedRealtime() - this.this$0.mLastClickTime >= 800) {
            this.this$0.mLastClickTime = SystemClock.elapsedRealtime();
            this.this$0.deleteQueue();
        }
    }
}
