/*
 * Each comment is drawn by a MyCommentItemView that takes a BaseDataProvider; recycled rows are
 * rebound, and others are built new.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.ui.view.MyCommentItemView;

import java.util.List;

/**
 * The user's comments on news: one MyCommentItemView a comment; the list stays the caller's, who
 * calls notifyDataSetChanged after changing it.
 */
public class MyCommentNewsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BaseDataProvider> mDataList;

	public MyCommentNewsListAdapter(Context context, List<BaseDataProvider> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public BaseDataProvider getItem(int position) {
		// Called only for positions below getCount, which is 0 when the list is null.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null or foreign convertView fails instanceof and falls through to a new view; a
		// MyCommentItemView is reused by handing it the new item.
		if (convertView instanceof MyCommentItemView) {
			((MyCommentItemView) convertView).setDataProvider(getItem(position));
			return convertView;
		}
		return new MyCommentItemView(mContext, getItem(position));
	}
}
