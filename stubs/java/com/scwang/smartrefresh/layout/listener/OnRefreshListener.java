// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): hears a refresh start.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
