/*
 * A ViewPager that records where each touch starts and, on every move, lets its parent intercept
 * drags that are mostly vertical while keeping the rest for paging; all events still reach the
 * normal pager handling.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetectorViewPager extends ViewPager {
	/**
	 * Coordinates of the last ACTION_DOWN; move deltas are measured from here.
	 */
	private float downX, downY;
	
	
	public DetectorViewPager(Context context) {
		super(context);
	}
	public DetectorViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY=event.getY();
			// 纵向移动大于横向时允许父控件拦截
			if (Math.abs(curY-downY)>Math.abs(curX-downX)) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}else {
				// Ties count as horizontal: dx=5, dy=5 keeps the gesture in the pager.
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
