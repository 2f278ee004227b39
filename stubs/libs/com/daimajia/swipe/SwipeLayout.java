// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe): not served by the registry
// here. A FrameLayout whose first child is the bottom view and whose last child is the surface:
// a horizontal drag slides the surface aside to reveal the bottom view (swiping left when the
// bottom view sits at the right or end, the default; swiping right when it has gravity left/start).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true, dragging;
    private float downX, downY, startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener l) {
        listeners.add(l);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        View s = getSurfaceView();
        float x = s == null ? 0 : s.getTranslationX();
        return x == 0 ? Status.Close : Math.abs(x) >= distance() ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        settle(direction() * distance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        settle(0, smooth);
    }

    /** +1 when the surface slides right to reveal the bottom view, -1 when it slides left. */
    private int direction() {
        View b = getBottomView();
        if (b == null) return -1;
        int g = Gravity.getAbsoluteGravity(((LayoutParams) b.getLayoutParams()).gravity, getLayoutDirection());
        return (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 1 : -1;
    }

    private int distance() {
        View b = getBottomView();
        return b == null ? 0 : b.getWidth();
    }

    private void moveTo(float x) {
        View s = getSurfaceView();
        if (s == null) return;
        s.setTranslationX(x);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, (int) x, 0);
    }

    private void settle(final float target, boolean smooth) {
        final View s = getSurfaceView();
        if (s == null || getBottomView() == null) return;
        final boolean opening = target != 0;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (opening) l.onStartOpen(this); else l.onStartClose(this);
        }
        Runnable done = () -> {
            moveTo(target);
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (opening) l.onOpen(this); else l.onClose(this);
            }
        };
        s.animate().cancel();
        if (smooth) s.animate().translationX(target).setDuration(200).withEndAction(done).start();
        else done.run();
    }

    /** A tap on a closed row: the list's item click when the row sits in an AdapterView. */
    private void click() {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int pos = list.getPositionForView(this);
            if (pos != AdapterView.INVALID_POSITION) list.performItemClick(this, pos, list.getItemIdAtPosition(pos));
        } else {
            performClick();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startOffset + ev.getX() - downX, max = distance();
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) moveTo(direction() > 0 ? Math.max(0, Math.min(max, x)) : Math.min(0, Math.max(-max, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float off = getSurfaceView().getTranslationX();
                    for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, 0, 0);
                    if (Math.abs(off) > distance() / 2f) open(); else close();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (getOpenStatus() != Status.Close) close(); else click();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
