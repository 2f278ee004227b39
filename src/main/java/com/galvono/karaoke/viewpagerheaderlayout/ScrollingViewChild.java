package com.galvono.karaoke.viewpagerheaderlayout;

/**
 * A pager page whose list scrolls under a collapsing header; the header layout asks it whether
 * the list can still scroll before taking over a vertical drag.
 */
public interface ScrollingViewChild {
    /**
     * Negative direction asks about scrolling up (towards the top), positive about scrolling down.
     */
    boolean canChildScrollVertically(int direction);
}
