/*
 * Abstract linear-layout base for views bound to a BaseDataProvider. Subclasses inflate in
 * initLayout and bind data in initViewsDate. The constructors either run both at once or, when
 * isInitNow is false, defer them to beginInit, so that a subclass can assign its own fields first.
 * isHaveInit keeps inflation from running twice.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrora.melrinia.model.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {

	public BaseDataProvider mDataProvider;
	public Context mContext;
	private boolean isHaveInit;

	public BaseCustomView(Context context, BaseDataProvider dataProvider) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		// These calls run inside the superclass constructor, before any subclass field is
		// assigned. A subclass that needs its own fields must therefore use the deferred
		// constructors.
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

	public BaseCustomView(Context context, BaseDataProvider dataProvider,
			boolean isInitNow) {
		super(context);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		isHaveInit = isInitNow;
		if (isInitNow) {
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}

	public BaseCustomView(Context context, AttributeSet attrs,
			BaseDataProvider dataProvider, boolean isInitNow) {
		super(context, attrs);
		this.mContext = context;
		this.mDataProvider = dataProvider;
		if (isInitNow) {
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}

	public boolean getIsHaveInit() {
		return isHaveInit;
	}

	public void beginInit() {
		// Only the first call inflates and binds; later calls do nothing.
		if (!isHaveInit) {
			initLayout();
			initViewsDate();
			isHaveInit = true;
		}
	}

	/**
	 * 初始化布局文件
	 */
	public abstract void initLayout();

	/**
	 * 根据传来的DataProvider 初始化Views中上面的数据
	 */
	public abstract void initViewsDate();

	/**
	 * 向当前自定义view中填充新的数据
	 * 
	 * @param dataProvider
	 */
	public void reInitViewsData(BaseDataProvider dataProvider) {
		// Rebinds new data without inflating the layout again.
		mDataProvider = dataProvider;
		initViewsDate();
	}

	public void reInitViewsData() {
		initViewsDate();
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void showDeleteLayout(int visibility) {

	}

	/**
	 * Only stored here; nothing in this class calls it.
	 */
	private MyAbsCustomViewDeleteOperateCallBack callBack;

	public MyAbsCustomViewDeleteOperateCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(MyAbsCustomViewDeleteOperateCallBack callBack) {
		this.callBack = callBack;
	}

	public interface MyAbsCustomViewDeleteOperateCallBack {
		public void doOperate(BaseDataProvider mdataProvider);
	}
}
