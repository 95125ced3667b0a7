/*
 * Builds the inner list for the pull-to-refresh library's adapter-view base, which obtains it
 * through createRefreshableView and pulls only vertically. From GINGERBREAD on, the inner list is
 * an OverScrollExpandableListView that reports every overScrollBy call to OverscrollHelper with
 * the wrapper; older platforms get the plain BaseExpandableListView. The inner list's setEmptyView
 * is routed to the wrapper, while setEmptyViewInternal reaches the list's own method.
 */
package com.garrora.melrinia.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.daldaza.widget.listview.PHeaderExpandableListView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * A PullToRefreshBase extension wrapping a PHeaderExpandableListView.
 */
public class PullToRefreshPHeaderExpandableListView extends PullToRefreshAdapterViewBase {
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	public PullToRefreshPHeaderExpandableListView(Context context) {
		super(context);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	protected PHeaderExpandableListView createListView(Context context, AttributeSet attrs) {
		final PHeaderExpandableListView listView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView = new OverScrollExpandableListView(context, attrs);
		} else {
			listView = new BaseExpandableListView(context, attrs);
		}

		// Gives the inner list the standard android list id.
		listView.setId(android.R.id.list);
		return listView;
	}

	@TargetApi(9)
	final class OverScrollExpandableListView extends BaseExpandableListView {

		public OverScrollExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// Super runs first so normal scrolling happens and its result is returned unchanged;
			// the helper only receives the deltas and positions.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			OverscrollHelper.overScrollBy(PullToRefreshPHeaderExpandableListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	class BaseExpandableListView extends PHeaderExpandableListView implements EmptyViewMethodAccessor {

		public BaseExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the wrapper, so a caller setting the empty view on the inner list
			// reaches the wrapper's handling.
			PullToRefreshPHeaderExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

}
