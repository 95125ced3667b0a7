// Stand-in for Android-PullToRefresh, custom fork (not served by any registry): pull-to-refresh around a ListView.
// Attributes given to it in layout XML also style the ListView (divider, selector, scroll bars ...).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The layout's id stays with this view; the list gets the platform's list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    /** The fork's shortcut for the list's setSelection. */
    public void setSelection(int position) {
        mRefreshableView.setSelection(position);
    }
}
