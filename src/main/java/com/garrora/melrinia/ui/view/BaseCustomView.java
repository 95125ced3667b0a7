/*
 * Base LinearLayout for views fed by a BaseDataProvider. Subclasses supply initLayout and
 * initViewsDate, which always run in that order, either in the constructor or later through
 * beginInit. isHaveInit records whether that pair has run, so beginInit runs it at most once.
 * reInitViewsData reruns only the data step, optionally with a new provider. Because the abstract
 * methods run from the superclass constructor, they execute before subclass field initializers.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrora.melrinia.bean.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {
	public Context mContext;
	public BaseDataProvider mDataProvider;
	/**
	 * Set true once initLayout and initViewsDate have run; beginInit checks it to avoid building
	 * the layout twice.
	 */
	private boolean isHaveInit = false;
	public BaseCustomView(Context context , BaseDataProvider dataProvider) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		initLayout();
		initViewsDate();
		isHaveInit = true;
	}
	public BaseCustomView(Context context ,AttributeSet attrs ,BaseDataProvider dataProvider) {
		super(context, attrs);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		initLayout();
		initViewsDate();
		isHaveInit = true;
	}
	/**
	 * With isInitNow false, the caller must call beginInit before the view has content.
	 */
	public BaseCustomView(Context context ,BaseDataProvider dataProvider,boolean isInitNow) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		isHaveInit = isInitNow;
		if(this.isHaveInit)
		{
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}
	public BaseCustomView(Context context ,AttributeSet attrs ,BaseDataProvider dataProvider,boolean isInitNow) {
		super(context, attrs);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		if(isInitNow)
		{
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}
	public boolean getIsHaveInit()
	{
		return isHaveInit;
	}
	public void beginInit()
	{
		if(!isHaveInit)
		{
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}
	public abstract void initLayout();
	public abstract void initViewsDate();
	
	/**
	 * This does not check isHaveInit, so calling it before beginInit runs the data step without a
	 * layout.
	 */
	public void reInitViewsData(BaseDataProvider dataProvider)
	{
		this.mDataProvider = dataProvider;
		initViewsDate();
	}
	public void reInitViewsData()
	{
		initViewsDate();
	}
}
