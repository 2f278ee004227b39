/*
 * Click handler for the No choice of the stop-live-radio confirmation that PlayerOpenQueueListener
 * opens, changing no radio flags, queue or playback state.
 */
package com.galvono.karaoke;

import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;

public class PlayerStopLiveRadioNoListener implements View.OnClickListener {
    public final PlayerOpenQueueListener openQueueListener;
    /**
     * Same AlertBoxUtil instance the Yes listener holds, so releasing it here dismisses the one
     * dialog both buttons belong to.
     */
    public final AlertBoxUtil alertBoxUtil;

    public PlayerStopLiveRadioNoListener(PlayerOpenQueueListener openQueueListener, AlertBoxUtil alertBoxUtil) {
        this.openQueueListener = openQueueListener;
        this.alertBoxUtil = alertBoxUtil;
    }

    public void onClick(View v) {
        // No button only closes the dialog. Live radio keeps playing.
        this.alertBoxUtil.release();
    }
}
