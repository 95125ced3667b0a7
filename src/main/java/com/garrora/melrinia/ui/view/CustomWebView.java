/*
 * A WebView that decides, on each move event, whether its parent may intercept the gesture. Mostly
 * vertical drags stay in the page, and horizontal drags pass to the parent only when the page is
 * already scrolled to the edge it is being dragged towards.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	// Slop which help the viewpager get action_move
	private float lastX;
	private float lastY;
	private float deltaX;
	private float deltaY;

	public CustomWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			deltaX = 0;
			deltaY = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int maxScrollX = this.computeHorizontalScrollExtent();
			int webSpace = this.computeHorizontalScrollRange();
			int scrollOffset = this.computeHorizontalScrollOffset();
			// Right edge of the visible window in scroll units; e.g. offset 900 plus extent 300
			// gives 1200, compared against a range of 1200.
			int webScroll = scrollOffset + maxScrollX;
			float curX = event.getX();
			float curY = event.getY();
			deltaX += (curX - lastX);
			deltaY += Math.abs((curY - lastY));
			lastX = curX;
			lastY = curY;
			// deltaX keeps its sign but deltaY sums absolute steps, so horizontal back-and-forth
			// can cancel out while vertical travel only grows.
			if (Math.abs(deltaX) < deltaY) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				// The 10-unit margin counts a near-edge page as being at the edge: dragging right
				// at the left edge, or left at the right edge, frees the parent.
				if (scrollOffset <= 10 && deltaX > 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (webScroll >= webSpace - 10 && deltaX < 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			// With no movement accumulated since ACTION_DOWN, the move is reported as unhandled.
			if (deltaX == deltaY && deltaX == 0) {
				return false;
			}
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
