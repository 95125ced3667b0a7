/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public ExpandGridView(Context context) {

		super(context);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

	{
		// Width follows the parent, while height is passed as AT_MOST with a very large size, so
		// the parent's height limit never cuts the grid off.
		super.onMeasure(widthMeasureSpec,

		MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}

}
