// Stand-in for Android-PullToRefresh, custom fork (not served by any registry): the fork's listener (setListenner)
// that hears when the view starts and stops refreshing.
package com.handmark.pulltorefresh.library;

public interface OnRefreshStateListener {

    /** True when the view enters the refreshing state, false when onRefreshComplete resets it. */
    void onRefreshStateChanged(boolean refreshing);
}
