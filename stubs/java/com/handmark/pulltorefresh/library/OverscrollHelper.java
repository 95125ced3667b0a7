// Stand-in for Android-PullToRefresh (not served by any registry): the hook that refreshable views call from
// overScrollBy. Pulls are found by PullToRefreshBase's own touch handling and there is no overscroll animation, so
// an overscroll needs no work here.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, boolean isTouchEvent) {
    }
}
