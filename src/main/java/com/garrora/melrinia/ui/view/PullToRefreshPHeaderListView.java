/*
 * Wraps a PinnedHeaderListView in the pull-to-refresh library's adapter-view base. The pull
 * direction is fixed to vertical, and the inner list is created from the same XML attributes as
 * the wrapper.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daldaza.widget.listview.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的 PinnedHeaderListView（分组标题固定在顶部）
 */
public class PullToRefreshPHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

    public PullToRefreshPHeaderListView(Context context) {
        super(context);
    }

    public PullToRefreshPHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView listView = new PinnedHeaderListView(context, attrs);
        // Gives the inner list the framework list id, so lookups by android.R.id.list find it.
        listView.setId(android.R.id.list);
        return listView;
    }
}
