/*
 * No answer of the stop-radio dialog: it only releases the AlertBoxUtil, so radio keeps playing
 * and the queue stays closed.
 */
package com.galvono.karaoke;

import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;

public class PlayerStopRadioNoListener implements View.OnClickListener {
    public final PlayerOpenQueueListener openQueueListener;
    public final AlertBoxUtil alertBoxUtil;

    public PlayerStopRadioNoListener(PlayerOpenQueueListener openQueueListener, AlertBoxUtil alertBoxUtil) {
        this.openQueueListener = openQueueListener;
        this.alertBoxUtil = alertBoxUtil;
    }

    public void onClick(View v) {
        this.alertBoxUtil.release();
    }
}
