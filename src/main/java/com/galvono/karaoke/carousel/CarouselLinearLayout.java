package com.galvono.karaoke.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a player carousel page (ItemFragment). CarouselPagerAdapter sets its scale while the
 * pager scrolls, and the page's content is drawn scaled about its centre.
 */
public class CarouselLinearLayout extends LinearLayout {
    public float scale = CarouselPagerAdapter.BIG_SCALE;

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
