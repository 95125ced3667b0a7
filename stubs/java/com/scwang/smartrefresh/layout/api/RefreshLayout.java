// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): the refresh layout as its listeners and headers see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Ends refreshing: the header hides after the delay that its onFinish asks for. */
    RefreshLayout finishRefresh();

    /** Ends loading: the footer hides after the delay that its onFinish asks for. */
    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
