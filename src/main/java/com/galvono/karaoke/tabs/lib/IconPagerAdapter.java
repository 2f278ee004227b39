package com.galvono.karaoke.tabs.lib;

/**
 * Lets a pager adapter give each tab of a {@link TabPageIndicator} an icon.
 */
public interface IconPagerAdapter {
    /**
     * Drawable resource shown on the tab at index, or 0 for none.
     */
    int getIconResId(int index);
}
