/*
 * Pager adapter whose page count follows mDataList. It uses the container itself as each page's
 * key, releases a CourseExamPointView's player before removing it, and reports every page as
 * changed. The vip, web-view-height and show-node flags are only stored through their setters.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldaza.BaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.ui.view.CourseExamPointView;

import java.util.ArrayList;

public class CourseSubjectPagerAdapter extends PagerAdapter {
	private boolean isVip=false;
	private boolean setWebViewHeight;

	private boolean isShowNode;
	private Context mContext;
	private ArrayList<CourseExamPoint> mDataList;

	public CourseSubjectPagerAdapter(Context context,
			ArrayList<CourseExamPoint> dataList,boolean vip) {
		mContext = context;
		mDataList = dataList;
		isVip=vip;
	}

	/**
	 * Leaves isVip at its default of false.
	 */
	public CourseSubjectPagerAdapter(BaseActivity mContext2,
			ArrayList<CourseExamPoint> list) {
		mContext = mContext2;
		mDataList = list;
	}
	
	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container is returned as the page key, so isViewFromObject matches only when the
		// pager asks about the container.
		return container;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The player is released before the view is removed from the container.
		if (object instanceof CourseExamPointView) {
			LogUtil.log("destroyItem--releasePlay");
			((CourseExamPointView)object).releasePlayer();
		}
	    container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
	
	public void setWebViewHight(boolean isHight){
		setWebViewHeight=isHight;
	}

	public void setShowNode(boolean isShow) {
		isShowNode=isShow;
	}

}
