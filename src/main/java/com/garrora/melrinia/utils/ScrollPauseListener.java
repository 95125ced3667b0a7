/*
 * Pauses a Glide RequestManager while a list moves and resumes it when the list comes to rest,
 * with one flag each for touch scrolling and flinging. Every callback is then passed on to an
 * optional wrapped listener, so this listener can replace one the list already uses.
 */
package com.garrora.melrinia.utils;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class ScrollPauseListener implements OnScrollListener {

	private com.bumptech.glide.RequestManager requestManager;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	/**
	 * May be null; both callbacks check for that before forwarding.
	 */
	private final OnScrollListener scrollListener;

	public ScrollPauseListener(com.bumptech.glide.RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling) {
		// No wrapped listener, so only the pause and resume behavior applies.
		this(requestManager, pauseOnScroll, pauseOnFling, null);
	}

	public ScrollPauseListener(com.bumptech.glide.RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener) {
		// requestManager is not checked, so a null one fails at the first scroll state change.
		this.requestManager = requestManager;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.scrollListener = customListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Idle always resumes requests, whatever the flags. The two moving states pause them only when
			// their own flag is set.
			requestManager.resumeRequests();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnScroll) {
				requestManager.pauseRequests();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				requestManager.pauseRequests();
			}
			break;
		// Any other state leaves requests as they were.
		default:
			break;
		}
		// Forwarding comes after the pause or resume, so the wrapped listener runs with requests
		// already in the new state.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll position changes do not touch requests; they are only forwarded.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
