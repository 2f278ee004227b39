/*
 * Forwards taps on the queue-delete button to the player's deleteQueue, using a timestamp kept on
 * the player to drop taps that come too soon.
 */
package com.galvono.karaoke;

import android.os.SystemClock;
import android.view.View;

public class PlayerDeleteQueueListener implements View.OnClickListener {
    public final PlayerActivity player;

    public PlayerDeleteQueueListener(PlayerActivity player) {
        this.player = player;
    }

    public void onClick(View v) {
        // Ignore repeated taps within 800 ms
        if (SystemClock.elapsedRealtime() - this.player.mLastClickTime >= 800) {
            // Stamped before deleting, so the next tap is measured from this accepted one.
            this.player.mLastClickTime = SystemClock.elapsedRealtime();
            this.player.deleteQueue();
        }
    }
}
