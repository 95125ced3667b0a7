/*
 * A vertical ScrollView that stops claiming a gesture once its movement so far has been mostly
 * horizontal. Children can then receive those horizontal swipes.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	private float lastX;
	private float lastY;
	private float totalDeltaX;
	private float totalDeltaY;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDeltaX = 0;
			totalDeltaY = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			Log.i("scrollview", "down" + lastX);
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute steps are summed, so back-and-forth motion counts in full; for example, x
			// moves of +10 then -10 give totalDeltaX 20, not 0.
			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Ties, and gestures that are mostly vertical, fall through to ScrollView's own
			// intercept logic.
			if (totalDeltaX > totalDeltaY) {
				// 水平滑动时不拦截
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.i("scrollview", "up" + ev.getX());
		}
		return super.onInterceptTouchEvent(ev);
	}
}
