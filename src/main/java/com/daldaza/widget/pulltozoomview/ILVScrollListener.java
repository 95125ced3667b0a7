package com.daldaza.widget.pulltozoomview;

import android.widget.AbsListView;

/**
 * This mirrors AbsListView.OnScrollListener, but onScroll takes an extra scrollY argument. It is
 * not a subtype, so it cannot be passed to setOnScrollListener directly. Something has to forward
 * the calls and supply scrollY.
 */
public interface ILVScrollListener {
	/**
	 * Callback method to be invoked while the list view or grid view is being
	 * scrolled. If the view is being scrolled, this method will be called
	 * before the next frame of the scroll is rendered. In particular, it will
	 * be called before any calls to Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup).
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param scrollState
	 *            The current scroll state. One of SCROLL_STATE_TOUCH_SCROLL or
	 *            SCROLL_STATE_IDLE.
	 */
	void onScrollStateChanged(AbsListView view, int scrollState);

	/**
	 * 
	 * Callback method to be invoked when the list or grid has been scrolled.
	 * This will be called after the scroll has completed
	 * <p>
	 * This callback will also be called if visible item range changes after a
	 * layout calculation.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param firstVisibleItem
	 *            the index of the first visible cell (ignore if visibleItemCount == 0)
	 * @param visibleItemCount
	 *            the number of visible cells
	 * @param totalItemCount
	 *            the number of items in the list is
	 */
	void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount, int scrollY);
}
