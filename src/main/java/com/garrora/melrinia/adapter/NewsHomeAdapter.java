/*
 * Backs a list whose row 0 is a single NewsHomeHeaderView and whose remaining rows are
 * NewsItemViews for the entries of dataList, each shifted down by one. The header is built once in
 * the constructor and returned every time. Only item rows are recycled, so a convertView for type
 * 1 is always a NewsItemView. setGridData and setImageFlowData pass data through to the header.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.widget.NewsHomeHeaderView;
import com.garrora.melrinia.widget.NewsItemView;

import java.util.LinkedList;
import java.util.List;

public class NewsHomeAdapter extends BaseAdapter {
	private List<BaseDataProvider> dataList;
	private Context mContext;
	private ImageFetcher mImageFetcher;
	private NewsHomeHeaderView mHeaderView;

	public NewsHomeAdapter(Context context, LinkedList<BaseDataProvider> dataList, ImageFetcher mIamgeFetcher) {
		mContext = context;
		mImageFetcher = mIamgeFetcher;
		this.dataList = dataList;
		mHeaderView = new NewsHomeHeaderView(mContext,null,mIamgeFetcher);
	}

	@Override
	public int getCount() {
		// The header row always counts, so a null list gives 1 row and 4 entries give 5 rows.
		return dataList == null ? 1 : dataList.size() + 1;
	}

	@Override
	public BaseDataProvider getItem(int position) {
		// Row 0 has no provider, and row n maps to dataList entry n-1.
		return position == 0 ? null : dataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// type 0 is the header, type 1 a news item
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (getItemViewType(position) == 0) {
			
			// The shared header ignores convertView, and postInvalidate queues a redraw so that
			// data set earlier shows.
			mHeaderView.postInvalidate();
			view = mHeaderView;
		} else if (getItemViewType(position) == 1) {
			if (convertView == null) {
				// A recycled view gets new data through reInitViewsData instead of being rebuilt.
				convertView = new NewsItemView(mContext, getItem(position), mImageFetcher);
			} else {
				((NewsItemView) convertView).reInitViewsData(getItem(position));
			}
			view = convertView;
		}
		return view;

	}

	/**
	 * Unlike setImageFlowData, this does not call notifyDataSetChanged.
	 */
	public void setGridData(LinkedList<BaseDataProvider> gridData, UserBasicInfoModel userInfo) {
		mHeaderView.setGridData(gridData, userInfo);

	}

	public void setImageFlowData(LinkedList<BaseDataProvider> imageFlowData) {
		mHeaderView.setImageFlowData(imageFlowData);
		notifyDataSetChanged();
	}
}
