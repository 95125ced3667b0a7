/*
 * Single no-argument callback asking the implementer to load more items.
 */
package com.tortavex.xue.view.listener;

public interface OnLoadMoreListener {

    void onLoadMore();
}
