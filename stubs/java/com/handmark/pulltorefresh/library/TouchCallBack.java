// Stand-in for Android-PullToRefresh, custom fork (not served by any registry): the fork's touch callback
// (setTouchCallBack), asked at the start of each touch.
package com.handmark.pulltorefresh.library;

public interface TouchCallBack {

    /** True: this touch starts no pull and goes to the content as it is. */
    boolean isTouchBlocked();
}
