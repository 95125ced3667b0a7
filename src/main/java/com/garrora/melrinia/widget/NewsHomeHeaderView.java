/*
 * Header above the news list. It holds an auto-rotating image carousel with a circle indicator,
 * and a grid of news columns titled with the school name. initLayout inflates the layout and hides
 * both the carousel frame and the grid title. initViewsDate builds a MyViewFlow in code, adds it
 * to its container, attaches the indicator and starts auto-rotation. setImageFlowData and
 * setGridData then supply content, with each call replacing the previous adapter.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ImageFlowAdapter;
import com.garrora.melrinia.adapter.NewsFilterAdapter;
import com.garrora.melrinia.ui.view.CustomGridView;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.UserBasicInfoModel;

import java.util.List;

public class NewsHomeHeaderView extends BaseCustomView {

	private CircleFlowIndicator mIndic;
	private ImageFlowAdapter imageAdapter;

	private LinearLayout mViewFlowLayout;
	private List<BaseDataProvider> mViewFlowData;
	private FrameLayout mLayout;

	private ViewFlow mViewFlow;
	private CustomGridView mGridView;

	private NewsFilterAdapter mGridAdapter;

	private List<BaseDataProvider> mGridData;

	private TextView mGridTitle;
	private ImageFetcher mImageFetcher;

	public NewsHomeHeaderView(Context context, BaseDataProvider dataProvider,
			ImageFetcher imageFetcher) {
		super(context, dataProvider, false);
		mImageFetcher = imageFetcher;
		beginInit();
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.news_home_header_layout,
				this);
		mLayout = (FrameLayout) findViewById(R.id.news_home_header_framelayout);
		mViewFlowLayout = (LinearLayout) findViewById(R.id.news_home_header_viewflowlayout);
		mIndic = (CircleFlowIndicator) findViewById(R.id.news_home_header_viewflowindic);

		mGridTitle = (TextView) findViewById(R.id.news_home_header_gridtiele);
		mGridView = (CustomGridView) findViewById(R.id.news_home_header_grid);
		mGridView.setHaveScrollbar(false);

		// Both sections stay hidden until their data arrives.
		mLayout.setVisibility(View.GONE);
		mGridTitle.setVisibility(View.GONE);
	}

	@Override
	public void initViewsDate() {
		// The flow is created in code and placed in an empty container. setImageFlowData relies on
		// this having run, since it passes mViewFlow to the adapter and sets that adapter on it.
		mViewFlow = new MyViewFlow(
				mContext);
		mViewFlowLayout.addView(mViewFlow);
		mViewFlow.setFlowIndicator(mIndic);
		// Constant.LOOP_TIME_SPAN sets the interval between automatic slide changes.
		mViewFlow.setTimeSpan(Constant.LOOP_TIME_SPAN);
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	public void setImageFlowData(List<BaseDataProvider> dataList) {
		// Null hides the carousel. If no list was ever set, it returns at once; otherwise it
		// empties the list stored earlier, which is the same object the caller passed in, and goes
		// on to install an adapter built with null.
		if (dataList == null) {
			mLayout.setVisibility(View.GONE);
			if (mViewFlowData == null)
				return;
			mViewFlowData.clear();
		}
		if (dataList != null) {
			mViewFlowData = dataList;
			mLayout.setVisibility(View.VISIBLE);
		}
		imageAdapter = new ImageFlowAdapter(mContext, dataList,
				mViewFlow, mImageFetcher);
		mViewFlow.setAdapter(imageAdapter);

		// The indicator is hidden, keeping its space, for no items or a single item; for example 1
		// image shows no dots, while 3 images show them.
		if (dataList == null || dataList.size() <= 1) {
			mIndic.setVisibility(View.INVISIBLE);
		} else {
			mIndic.setVisibility(View.VISIBLE);
		}
	}

	public void setGridData(List<BaseDataProvider> dataList,
			UserBasicInfoModel userInfo) {
		// A null list is ignored. A non-null list requires non-null userInfo, and a null schname
		// shows as "null" before the title suffix.
		if (dataList != null) {
			mGridTitle.setVisibility(View.VISIBLE);
			mGridTitle.setText(new StringBuilder(String.valueOf(userInfo.schname)).append(
					mContext.getString(R.string.news_home_header_gridtitle_string)).toString());
			mGridData = dataList;
			// A new adapter is built on each call instead of updating the old one.
			mGridAdapter = new NewsFilterAdapter(mContext,
					mGridData, mImageFetcher);
			mGridView.setAdapter(mGridAdapter);
			mGridAdapter.notifyDataSetChanged();
		}
	}

}
