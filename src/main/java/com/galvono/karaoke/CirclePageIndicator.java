/*
 * Draws one outlined circle per adapter page, centred in the view, then a filled circle over the
 * current page. It listens to the attached ViewPager: onPageScrolled updates currentPage and
 * pageOffset on each scroll frame, onPageSelected updates snapPage, and onDraw uses snapPage when
 * snap is on and currentPage plus the offset otherwise. Nothing is drawn until setViewPager
 * supplies a pager with an adapter, because getCount reads the page count through it. onMeasure
 * sizes the view to fit the row plus padding.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of page dots under a ViewPager (home banners, tour). The current page is a filled dot;
 * with snap on it jumps on page change, otherwise it slides with the scroll. Colours, radius and
 * gap come from the CirclePageIndicator styleable (attrs_views.xml).
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Background fill of each dot; drawn only when its colour has non-zero alpha, which the
     * transparent default does not.
     */
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both in pixels; gap is the empty space between neighbouring dots and defaults to one
     * diameter.
     */
    public float radius, gap;
    public boolean snap;
    public ViewPager viewPager;
    /**
     * currentPage follows every scroll frame, while snapPage changes only on page selection;
     * scrollState holds the last reported ViewPager scroll state.
     */
    public int currentPage, snapPage, scrollState;
    /**
     * Fraction from 0 up to 1 of the way from currentPage towards the next page.
     */
    public float pageOffset;

    public CirclePageIndicator(Context context) {
        // With null attrs every attribute falls back to its default.
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        radius = a.getDimension(R.styleable.CirclePageIndicator_cpi_radius, 3 * density);
        // The gap default depends on the radius read just above, so the order of these reads
        // matters.
        gap = a.getDimension(R.styleable.CirclePageIndicator_cpi_gap, 2 * radius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_cpi_snap, false);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_pageColor, 0x00000000));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_strokeColor, 0xFFDDDDDD));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_cpi_strokeWidth, density));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_fillColor, 0xFFFFFFFF));
        // The TypedArray returns to the pool here and must not be read afterwards.
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        // Re-attaching the same pager is a no-op, so the listener is never added twice.
        if (viewPager == pager)
            return;
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        // pager must be non-null here.
        viewPager.addOnPageChangeListener(this);
        // Both positions start at the pager's current item, so the first draw is right before any
        // scroll callback arrives.
        currentPage = snapPage = pager.getCurrentItem();
        // The page count can change the measured width, so layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // No pager or no adapter gives 0, so onDraw draws nothing and onMeasure sizes only the
        // padding.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        // Centre-to-centre distance; radius 9 and gap 18 give a step of 36.
        float step = 2 * radius + gap;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // Centre of the first dot. Example: 3 pages, radius 9, gap 18 give a row of 90; in a 200
        // px view without padding the first centre is (200 - 90) / 2 + 9 = 64, so the dots sit at
        // 64, 100 and 136.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (pagePaint.getAlpha() > 0)
                canvas.drawCircle(cx, cy, radius, pagePaint);
            if (strokePaint.getStrokeWidth() > 0)
                canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }
        // The conditional binds before min. Without snap, position 1 with offset 0.5 gives 1.5, so
        // the fill sits halfway between the second and third dots; min keeps it from going past
        // the last dot.
        float fillX = left + Math.min(snap ? snapPage : currentPage + pageOffset, count - 1) * step;
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Max keeps zero pages from subtracting a gap; the extra pixel covers truncation to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        // resolveSize keeps the wanted size unless the parent's EXACTLY or AT_MOST constraint
        // overrides it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // In slide mode a selection reported during a drag or settle is left to onPageScrolled,
        // which already moves the dot; only a selection reported while idle updates it here.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = snapPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Read only by onPageSelected.
        scrollState = state;
    }
}
