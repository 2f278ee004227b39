package com.galvono.karaoke.viewpagerheaderlayout;

import android.view.View;

/**
 * Shared answer for {@link ScrollingViewChild#canChildScrollVertically(int)}.
 */
public class ScrollingViewDelegate {

    /**
     * False for a missing or hidden view (so the header takes the drag); otherwise whether the
     * view (a RecyclerView or list) can still scroll that way.
     */
    public static boolean canScrollVertical(View view, int direction) {
        return view != null && view.getVisibility() == View.VISIBLE && view.canScrollVertically(direction);
    }
}
