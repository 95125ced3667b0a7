/*
 * Fills itself with a fixed major header layout at construction and has no data binding or
 * listeners of its own; both constructors end in the same inflation.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;

/**
 * 专业头布局
 *
 */
public class NewsSpeHeaderView extends LinearLayout{

	public NewsSpeHeaderView(Context context) {
		this(context,null);
	}

	public NewsSpeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.news_item_spe_layout, this);
	}
}
