// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): hears a load-more start.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
