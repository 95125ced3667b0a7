package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class DivideViewPager extends ViewPager {

	public DivideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DivideViewPager(Context context) {
		super(context);
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Any nested ViewPager counts as scrollable, so this pager leaves horizontal drags to the
		// inner pager.
		if(v!=this && v instanceof ViewPager){
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}
