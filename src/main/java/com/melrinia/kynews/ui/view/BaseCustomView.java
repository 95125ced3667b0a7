/*
 * Abstract base for a LinearLayout view that takes a context and a data provider, then builds
 * itself through two subclass hooks, always in the order initLayout then initViewsDate.
 * Construction runs both hooks at once unless isInitNow is false, in which case beginInit runs
 * them later. reInitViewsData reruns only the data hook, and can swap the provider first.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.BaseDataProvider;

abstract public class BaseCustomView extends LinearLayout {

	public Context mContext;
	public BaseDataProvider mDataProvider;
	/**
	 * Set true once both hooks have run; beginInit checks it so that it runs the hooks only while
	 * they have not run yet.
	 */
	private boolean isHaveInit=false;

	/**
	 * The hooks are called from this constructor, so a subclass's own field initialisers have not
	 * run yet when they execute.
	 */
	public BaseCustomView(Context context, BaseDataProvider dataProvider) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		initLayout();
		initViewsDate();
		isHaveInit=true;
	}

	public BaseCustomView(Context context, AttributeSet attrs,
			BaseDataProvider dataProvider) {
		super(context, attrs);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		initLayout();
		initViewsDate();
		isHaveInit=true;
	}
	
	public BaseCustomView(Context context, BaseDataProvider dataProvider,boolean isInitNow) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		isHaveInit=isInitNow;
		if(isInitNow)
		{			
			initLayout();
			initViewsDate();
			isHaveInit=true;
		}
	}
	
	public BaseCustomView(Context context, AttributeSet attrs,
			BaseDataProvider dataProvider,boolean isInitNow) {
		super(context, attrs);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		if(isInitNow)
		{			
			initLayout();
			initViewsDate();
			isHaveInit=true;
		}

	}
	
	public void setNewsViewClick(OnNewsViewClick listener)
	{
		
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
			isHaveInit=true;
		}
	}
	
	public void reInitViewsData(BaseDataProvider dataProvider)
	{
		// The provider is replaced before rebinding so initViewsDate reads the new one; the layout
		// is not rebuilt.
		mDataProvider=dataProvider;
		initViewsDate();
	}
	
	public void reInitViewsData()
	{
		initViewsDate();
	}
	
	abstract public void initLayout();
	
	abstract public void initViewsDate();
}
