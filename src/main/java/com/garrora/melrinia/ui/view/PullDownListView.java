/*
 * Extends ListView with a pull-up footer at the list's end that triggers a refresh or a single
 * load-more call. onTouchEvent tracks vertical drags; at the last position it either grows the
 * footer by a damped amount or, with pulling disabled, fires onLoadMore once per gesture. On
 * release, a footer pulled past the measured content height starts loading and calls onRefresh,
 * and resetFooterHeight animates the footer through the Scroller, which computeScroll applies each
 * frame. The list is its own scroll listener, recording totalItemCount and forwarding events to
 * the caller's listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.garrora.melrinia.R;

public class PullDownListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 marks no gesture in progress; onTouchEvent re-seeds it from the first event it sees.
	 */
	private float lastY = -1;
	private OnScrollListener scrollListener;
	private RefreshListener refreshListener;

	private boolean pullRefreshEnabled = true;
	private boolean footerAdded = false;
	private Scroller scroller;
	private PullDownFooter footer;

	private RelativeLayout headerContent;
	
	/**
	 * Item count from the last onScroll; totalItemCount - 1 is the position tested for reaching
	 * the end.
	 */
	private int totalItemCount;

	/**
	 * Threshold between normal and ready, and the height kept open while loading; it stays 0 until
	 * the first layout measures it.
	 */
	private int headerContentHeight;

	private boolean loading = false;

	/**
	 * Limits onLoadMore to one call per gesture; cleared when the gesture ends.
	 */
	private boolean loadMoreFired = false;

	public PullDownListView(Context context) {
		super(context);
		init(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super so the list itself receives scroll callbacks; the override below only stores
		// the caller's listener.
		super.setOnScrollListener(this);
		setVerticalScrollBarEnabled(false);
		footer = new PullDownFooter(context);
		
		headerContent = (RelativeLayout) footer.findViewById(R.id.pull_down_header_content);

		// The content height is known only after layout, so it is read in a one-time layout
		// callback.
		footer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				headerContentHeight = headerContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first call, before super.setAdapter, so later adapters
		// reuse it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	private void moveFooter(float deltaY) {
		// Adds the delta to the current laid-out height; setVisiableHeight clamps the sum at 0.
		footer.setVisiableHeight((int) deltaY + footer.getVisiableHeight());
				
		// 未处于刷新状态，更新箭头
		if (pullRefreshEnabled && !loading) {
			if (footer.getVisiableHeight() > headerContentHeight) {
				footer.setState(1); // ready
			} else {
				footer.setState(0); // normal
			}
		}
		// Keeps the last position selected so the growing footer stays in view.
		setSelection(totalItemCount - 1);
	};
	
	private void resetFooterHeight() {
		int height = footer.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and footer isn't shown fully. do nothing.
		if (loading && height <= headerContentHeight ) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss footer.
		// is refreshing, just scroll back to show all the footer.
		if (loading && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// Animates from the current height to finalHeight over 400 ms; e.g. height 150 with
		// content height 100 while loading scrolls by -50 to 100.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}
	
	private void notifyFooterListener() {
		if (scrollListener instanceof FooterScrollListener) {
			((FooterScrollListener) scrollListener).onFooterScrolled(this);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An event stream that begins without ACTION_DOWN is seeded here so its first move gives a
		// delta of 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// An upward drag at the last position opens the footer; once it is open, drags either
			// way resize it.
			if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getVisiableHeight() > 0 || deltaY < 0)) {
				System.out.println("getLastVisiblePosition()getLastVisiblePosition()getLastVisiblePosition()==================="+pullRefreshEnabled);
				if (pullRefreshEnabled) {
					// Movement is negated and divided by 1.8 to damp it: dragging up 90 px grows
					// the footer by 50 px.
					moveFooter(-deltaY / 1.8f);
					notifyFooterListener();
				}else{
					if(refreshListener != null && !loadMoreFired){
						loadMoreFired = true;
						refreshListener.onLoadMore();
					}
				}
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1; // reset
			loadMoreFired = false;
			if (pullRefreshEnabled && getLastVisiblePosition() == totalItemCount - 1) {
				if (pullRefreshEnabled) {
					// Loading starts only on release past the content height; e.g. content 100 and
					// footer 120 start loading and scroll back to 100.
					if (!loading && footer.getVisiableHeight() > headerContentHeight ) {
						loading = true;
						footer.setState(2); // loading
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Has no effect unless loading; after clearing it, resetFooterHeight scrolls the footer back
	 * to 0.
	 */
	public void onRefreshComplete() {
		if (loading) {
			loading = false;
			resetFooterHeight();
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame writes its current Y as the footer height and
		// requests another frame.
		if (scroller.computeScrollOffset()) {
			footer.setVisiableHeight(scroller.getCurrY());
			postInvalidate();
			notifyFooterListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public interface FooterScrollListener extends OnScrollListener {
		public void onFooterScrolled(View headerContainer);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
