package com.galvono.karaoke;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm AudioQualityPopup sets after each answer (7 days after rating, 2 after
 * "later", 30 after "no"). It re-arms the prompt: the stored and in-memory willQulatiPopupShow
 * flags are set and the 5-minute play counter restarts, so SongService shows the rating popup
 * again after five more minutes of playback.
 */
public class QualityPopupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences("Audio_Quality", 0).edit().putBoolean("willQulatiPopupShow", true).commit();
        Config1.willQulatiPopupShow = true;
        Config1.counterOf5Min = 0;
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
