/*
 * Puts a draggable icon in a system overlay window and turns a tap on it into opening or closing
 * the keyboard screen. onCreate checks the overlay permission, builds the ImageView and its layout
 * params, and attaches a touch listener that rewrites the shared params and pushes them back to
 * the WindowManager. The static isRunning flag tells other components whether the head is
 * currently shown. onHeadClick picks between the close broadcast and starting KeyBoardActivity
 * from Config1.iskeyBoadOpen, and onDestroy clears the flag and detaches the view.
 */
package com.galvono.karaoke;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Floating sticker "chat head" drawn over WhatsApp or Messenger (see CheckFrontAppService). It can
 * be dragged anywhere; a tap opens KeyBoardActivity, or closes it when it is already open. The
 * head needs the overlay permission; without it the service stops at once.
 */
public class ChatHeadService extends Service {
    /**
     * Broadcast that finishes an open KeyBoardActivity.
     */
    public static final String ACTION_CLOSE_KEYBOARD = "com.sydetix.chathead.Main";
    /**
     * Set true in onCreate only after the permission check passes and false in onDestroy;
     * CheckFrontAppService reads it so it does not start or stop the service twice.
     */
    public static boolean isRunning = false;
    public WindowManager windowManager;
    public ImageView chatHead;
    /**
     * Shared by onCreate and the touch listener, which rewrites x and y in place and re-applies
     * this same object on every move.
     */
    public WindowManager.LayoutParams params;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings.canDrawOverlays exists only from API 23, so older devices skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            stopSelf();
            // Returning here leaves windowManager and chatHead null and isRunning false, which
            // onDestroy's null check covers.
            return;
        }
        isRunning = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 56 dp in pixels; on a screen with density 3.0 the head is 168 px square.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.ic_launcher);
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which the
        // drag arithmetic relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = (int) (100 * getResources().getDisplayMetrics().density);
        chatHead.setOnTouchListener(new View.OnTouchListener() {
            public int startX, startY;
            public float touchX, touchY;
            public boolean moved;
            // Platform touch slop in pixels; finger travel within it still counts as a tap.
            public final int slop = ViewConfiguration.get(ChatHeadService.this).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both the window and finger positions are recorded so each move sets an
                        // absolute position from the total finger travel instead of adding up
                        // small deltas.
                        startX = params.x;
                        startY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        moved = false;
                        // Consuming DOWN is required to receive the MOVE and UP events that
                        // follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates stay stable while the view itself moves. Example:
                        // DOWN at rawX 200 with params.x 0, then MOVE at rawX 230 gives dx 30;
                        // with a slop of 24 that sets moved and puts the head at x 30.
                        int dx = (int) (event.getRawX() - touchX), dy = (int) (event.getRawY() - touchY);
                        // Once set, moved stays true until the next DOWN, so a drag that returns
                        // near its start is still not taken as a tap.
                        if (Math.abs(dx) > slop || Math.abs(dy) > slop)
                            moved = true;
                        if (moved) {
                            params.x = startX + dx;
                            params.y = startY + dy;
                            windowManager.updateViewLayout(chatHead, params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved)
                            onHeadClick();
                        return true;
                }
                // Other actions, such as a cancel, fall through unhandled and never reach
                // onHeadClick.
                return false;
            }
        });
        // The view is added last, so its params and listener are complete before it appears.
        windowManager.addView(chatHead, params);
    }

    /**
     * Config1.iskeyBoadOpen is the only record of whether the keyboard screen is open; closing
     * uses the same ACTION_CLOSE_KEYBOARD broadcast that CheckFrontAppService sends.
     */
    public void onHeadClick() {
        if (Config1.iskeyBoadOpen) {
            sendBroadcast(new Intent(ACTION_CLOSE_KEYBOARD).addCategory(Intent.CATEGORY_DEFAULT));
        } else {
            Intent intent = new Intent(this, KeyBoardActivity.class);
            // NEW_TASK is required to start an activity from a service context; NO_ANIMATION shows
            // it without a transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system after being killed; it runs again only when startService is
        // called.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Both are null when onCreate stopped early without the permission.
        if (chatHead != null && windowManager != null) {
            try {
                // removeView throws if the view is not attached; the exception is ignored so
                // destruction still completes.
                windowManager.removeView(chatHead);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
