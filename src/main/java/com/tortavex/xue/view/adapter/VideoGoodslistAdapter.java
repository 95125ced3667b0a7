/*
 * Supplies a list widget with one VideoGoodsListItem per CourseHomeLessonBean. A new item view is
 * built only when no recycled view is handed in, and each call binds the bean at that position to
 * it.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.view.custom.VideoGoodsListItem;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class VideoGoodslistAdapter extends BaseAdapter {
	private ArrayList<CourseHomeLessonBean> mDataList;
	private boolean mIsVerictal;

	public VideoGoodslistAdapter(final ArrayList<CourseHomeLessonBean> dataList,boolean isVeritical) {
		this.mDataList = dataList;
		this.mIsVerictal = isVeritical;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public CourseHomeLessonBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, keeping the orientation flag given when it was
		// created; setCourseBean then binds it to this position's bean.
		if (convertView == null) {
			convertView = new VideoGoodsListItem(parent.getContext(), mIsVerictal);
		}
		((VideoGoodsListItem) convertView).setCourseBean(getItem(position));
		
		return convertView;
	}

}
