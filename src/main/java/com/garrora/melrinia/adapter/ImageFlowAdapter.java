/*
 * Feeds a ViewFlow with looping image pages built from BaseDataProvider items. The constructor
 * sizes the pages and the flow itself from the screen width. getCount reports a virtual length,
 * and getItem folds that back onto the real list with a modulo, so the flow keeps paging past the
 * last image. Pages are built once as NewsLoopView and later rebound to new items.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.ui.view.DataProviderView;
import com.garrora.melrinia.ui.view.NewsLoopView;
import com.garrora.melrinia.ui.view.ViewFlow;

import java.util.List;

public class ImageFlowAdapter extends BaseAdapter{

	private Context mContext;
	private List<BaseDataProvider> imageUrls;

	private int viewW;
	private int viewH;

	public ImageFlowAdapter(Context mContext,List<BaseDataProvider> imgs, ViewFlow flow) {
		this.mContext = mContext;
		this.imageUrls = imgs;
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		viewW = dm.widthPixels;
		// Height keeps the width-to-height ratio given by the two UrlConfig values, and integer
		// division rounds the result down.
		viewH = (viewW * UrlConfig.thumbSizeLarge)/UrlConfig.imageWidthSmall;

		// The flow itself is resized to the full screen width and the computed height, using
		// LinearLayout params.
		flow.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,viewH));
	}
	
	@Override
	public int getCount() {
		// No images report 0 and exactly one image reports a count of 1, so there is nothing to
		// scroll. Two or more images report Integer.MAX_VALUE so the flow can page without end.
		return imageUrls == null ? 0 : imageUrls.size() <= 1 ? imageUrls.size() : Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		// Folds a virtual position onto the real list, so with 3 images position 7 gives index 7 %
		// 3 = 1.
		return imageUrls.size() < 1 ? null : imageUrls.get(position % imageUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new page is built only when no view is offered for reuse. A recycled page is rebound
		// through DataProviderView, so every view this adapter hands out must be castable to it.
		if(convertView == null){
			NewsLoopView imageView = new NewsLoopView(mContext,(BaseDataProvider) getItem(position),viewW, viewH);
			convertView = imageView;
		}else{
			((DataProviderView) convertView).setDataProvider((BaseDataProvider) getItem(position));
		}
		return convertView;
	}
	
	/**
	 * Gives the real number of images, unlike getCount, which reports Integer.MAX_VALUE once there
	 * are two or more.
	 */
	public int getDataCount(){
		return imageUrls.size();
	}

}
