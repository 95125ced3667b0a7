/*
 * Plugs a CustomScrollView into the pull-to-refresh base class as a vertical refreshable view. It
 * decides when a pull may start at either end and, on API 9 and later, forwards over-scroll to the
 * library's helper.
 */
package com.garrora.melrinia.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garrora.melrinia.R;

public class CustomPullToRefreshScrollView extends
		PullToRefreshBase<CustomScrollView> {

	public CustomPullToRefreshScrollView(Context context) {
		super(context);
	}

	public CustomPullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public CustomPullToRefreshScrollView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}

	public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		CustomScrollView scrollView;
		// Over-scroll callbacks exist from API 9 (Gingerbread), so older devices get the plain
		// scroll view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new OverScrollScrollView(context, attrs);
		} else {
			scrollView = new CustomScrollView(context, attrs);
		}

		// Having an id lets the framework save and restore the scroll view's own state, such as
		// its scroll position.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}
	
	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Ready once scrolled to the bottom, measured against this wrapper's height. With a 1500px
		// child and a 1000px wrapper that point is scrollY 500, and a child shorter than the
		// wrapper is always ready.
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight()) ;
		}
		return false;
	}

	@TargetApi(9)
	final class OverScrollScrollView extends CustomScrollView {

		public OverScrollScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
							scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			
			OverscrollHelper.overScrollBy(CustomPullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
					isTouchEvent);

			return returnValue;
		}

		/**
		 * The scrollable distance is the child height minus the padded viewport, never below 0. A
		 * 1500px child in a 1000px view with 20px top and bottom padding gives 540.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}

}
