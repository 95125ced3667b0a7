/*
 * A WebView that decides, for each drag, whether its parent may take over the touch stream. A down
 * event resets the accumulated drag distances. Each move adds the signed horizontal step and the
 * absolute vertical step, then asks the parent not to intercept unless the drag is mainly
 * horizontal and pushes past the left or right end of the page's horizontal scroll. Events that
 * are not swallowed go on to WebView's own handling.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

	/**
	 * xDistance is the signed sum of horizontal steps since the last down, so its sign gives the
	 * drag direction; yDistance sums vertical steps without sign; lastX and lastY hold the
	 * previous touch point.
	 */
	private float xDistance, yDistance, lastX, lastY,oldX;
	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final int viewWidth = computeHorizontalScrollExtent();
			final int innerWidth = computeHorizontalScrollRange();

			final int scrollBarLeftPos = computeHorizontalScrollOffset();
			// Right edge of the visible area. It is compared against the full width with 10 px of slack.
			final int scrollBarRightPos = scrollBarLeftPos + viewWidth;

			final float curX = ev.getX();
			final float curY = ev.getY();
			// Example: a finger moving right 30 px and down 5 px gives xDistance 30 and yDistance
			// 5, so the edge checks below decide the outcome.
			xDistance += curX - lastX;
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Let the parent intercept horizontal drags only when the page is scrolled to an edge
			if (Math.abs(xDistance) < yDistance)
				getParent().requestDisallowInterceptTouchEvent(true);
			else if (scrollBarLeftPos <= 10 && xDistance>0){
					getParent().requestDisallowInterceptTouchEvent(false);
			}
			else if (scrollBarRightPos>=innerWidth-10&& xDistance<0){
					getParent().requestDisallowInterceptTouchEvent(false);
			}
			else
				getParent().requestDisallowInterceptTouchEvent(true);
			// If no motion has accumulated yet, false is returned and the event never reaches
			// WebView's handler.
			if(xDistance==yDistance && xDistance == 0)
				return result;
			break;
		default:
			break;
		}

		result = super.onTouchEvent(ev);
		return result;
	}
	
	/**
	 * Calls onScrollChanged with the old and new positions equal to the current scroll, so
	 * scroll-change handling runs again without the view moving.
	 */
	public void applyAfterMoveFix()
	{
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
	}
}
