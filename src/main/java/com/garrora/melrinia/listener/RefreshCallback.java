package com.garrora.melrinia.listener;

/**
 * Told when the user drags a page up or down: isScroll is true for a downward drag, false for an
 * upward one (CustomViewPager reports each drag past its threshold).
 */
public interface RefreshCallback {
    void onRefresh(boolean isScroll);
}
