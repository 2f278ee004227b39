package com.galvono.karaoke;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Watches the foreground app once a second while sticker targets are chosen (Virality settings).
 * When WhatsApp or Messenger (Config1.strickyArray) comes to the front, it records it as
 * Config1.shareAppPackage and shows the chat head; when another app comes to the front, the chat
 * head goes and an open sticker keyboard is closed. This app's own keyboard screen leaves both as
 * they are. Reading other apps' tasks works up to API 21, where the sticker feature is offered.
 */
public class CheckFrontAppService extends Service {
    public static final long CHECK_INTERVAL_MS = 1000;
    public Handler handler = new Handler();
    public Runnable check = new Runnable() {
        @Override
        public void run() {
            checkFrontApp();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Config1.getStickeyArray(this);
        if (Config1.strickyArray.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    public void checkFrontApp() {
        String front = getFrontPackage();
        if (front == null)
            return;
        if (Config1.strickyArray.contains(front)) {
            Config1.shareAppPackage = front;
            if (!ChatHeadService.isRunning)
                startService(new Intent(this, ChatHeadService.class));
        } else if (!front.equals(getPackageName())) {
            if (ChatHeadService.isRunning)
                stopService(new Intent(this, ChatHeadService.class));
            if (Config1.iskeyBoadOpen)
                sendBroadcast(new Intent(ChatHeadService.ACTION_CLOSE_KEYBOARD).addCategory(Intent.CATEGORY_DEFAULT));
        }
    }

    @SuppressWarnings("deprecation")
    public String getFrontPackage() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
                return tasks.get(0).topActivity.getPackageName();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        if (ChatHeadService.isRunning)
            stopService(new Intent(this, ChatHeadService.class));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
