/*
 * Keeps at most one wake lock in a static field: acquire releases any lock it holds before taking
 * a new one that also wakes the screen, and release frees the lock and clears the field.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
    public static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }
}
