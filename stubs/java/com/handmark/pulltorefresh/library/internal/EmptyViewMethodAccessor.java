// Stand-in for Android-PullToRefresh (not served by any registry): implemented by a refreshable list that routes its
// setEmptyView to the pull-to-refresh view; setEmptyViewInternal reaches the list's own one.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
