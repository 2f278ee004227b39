/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and listens to the
 * ViewPager for page changes. setViewPager must come before notifyDataSetChanged, which reads the
 * pager's adapter and rebuilds the tabs. Both a tap and a page change end in setCurrentItem, which
 * recolours the tabs, scrolls the chosen one toward the centre and triggers onDraw to paint the
 * underline under it.
 */
package com.galvono.karaoke.tabs.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally scrolling strip of tabs for a ViewPager, one per page, titled by getPageTitle
 * (with the icon from {@link IconPagerAdapter} when the adapter is one). Tapping a tab shows its
 * page; the selected tab is underlined and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public static final int SELECTED_COLOR = 0xFFFFFFFF;
    /**
     * The 0xB3 alpha is 179 of 255, so unselected titles are white at about 70% opacity.
     */
    public static final int NORMAL_COLOR = 0xB3FFFFFF;
    public LinearLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Index of the underlined tab; setCurrentItem sets it and onDraw reads it.
     */
    public int selectedIndex;
    public final Paint underlinePaint = new Paint();
    public float underlineHeight;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is painted there.
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 3dp underline in pixels: at density 2.0 it is 6px tall.
        underlineHeight = 3 * getResources().getDisplayMetrics().density;
        underlinePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops its page changes from still moving this strip.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the count is 0, so the strip is left empty.
        int count = adapter != null ? adapter.getCount() : 0;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Each tab's click listener captures its own copy of the index.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            if (adapter instanceof IconPagerAdapter) {
                int icon = ((IconPagerAdapter) adapter).getIconResId(i);
                if (icon != 0)
                    tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Weight 1 on every tab shares any spare width equally when the tabs together are
            // narrower than the view.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // After a rebuild the pager's current page is marked again.
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // The selected state lets selector backgrounds or colours on the tab react.
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? SELECTED_COLOR : NORMAL_COLOR);
        }
        final View selected = tabLayout.getChildAt(item);
        if (selected != null) {
            // Posted so it runs after layout, when the tab's position is known. Centring example:
            // tab left 300, width 100, strip width 400 gives 300 minus 150, a scroll to x 150.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the tabs, so no underline is drawn then.
        View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null)
            canvas.drawRect(selected.getLeft(), getHeight() - underlineHeight, selected.getRight(), getHeight(), underlinePaint);
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes made by swiping or by code both update the tabs here.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
