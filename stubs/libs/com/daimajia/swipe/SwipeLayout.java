// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe): not served by the registry
// here. The app only declares a field of this type (Config1.swipe_relativeLayout_drag) and calls
// none of its members, and no layout uses it, so it is a plain FrameLayout.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
