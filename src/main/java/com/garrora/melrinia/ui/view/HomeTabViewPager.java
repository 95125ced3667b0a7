/*
 * ViewPager whose swiping can be switched off; while off, both touch callbacks return false
 * without consulting the pager. Exceptions thrown by the pager's own touch handling are printed
 * and reported as unhandled.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeTabViewPager extends ViewPager {

	private boolean pagingEnabled = true;
	
	public HomeTabViewPager(Context context) {
		super(context);
	}

	public HomeTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (pagingEnabled) {
			try {
				handled = super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (pagingEnabled) {
			try {
				handled = super.onTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handled;
	}

	/**
	 * Takes effect from the next touch event.
	 */
	public void setPagingEnabled(boolean b) {
		this.pagingEnabled = b;
	}
}
