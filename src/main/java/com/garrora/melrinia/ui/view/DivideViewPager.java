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
		// A nested ViewPager keeps horizontal drags while it can still scroll that way; past its
		// last or first page this pager moves.
		if(v!=this && v instanceof ViewPager){
			return v.canScrollHorizontally(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}
