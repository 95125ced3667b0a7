// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): hears refresh and load-more starts.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
