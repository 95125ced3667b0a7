/*
 * One slide of the news carousel. It shows the loop item's image at a fixed size, loaded from
 * onpic with a default drawable. A tap is filtered by the double-click guard, and the target
 * string is resolved to a LoopTargetEnum. NEWSINFO opens NewsDetailActivity with the article id
 * and sends an analytics event; NEWSLIST opens NewsContentActivity for a column built from the
 * item. The constructor with a size stores the size and the fetcher before calling beginInit.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daldaza.BaseActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.app.NewsContentActivity;
import com.garrora.melrinia.app.NewsDetailActivity;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.NewsLoopInfo;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;

public class NewsImageFlowView extends BaseCustomView implements
		View.OnClickListener {

	private ImageFetcher mImageFetcher;
	private ImageView mImageView;

	private NewsLoopInfo newsInfoEntity;

	/**
	 * Size in pixels written into the ImageView's layout params.
	 */
	private int viewW;
	private int viewH;

	private PicUtil picSizeUtil;

	public NewsImageFlowView(Context context, BaseDataProvider dataProvider,
			int viewW, int viewH, ImageFetcher imageFetcher) {
		super(context, dataProvider, false);
		this.viewW = viewW;
		this.viewH = viewH;
		mImageFetcher = imageFetcher;
		beginInit();
	}

	/**
	 * This constructor sets neither the size nor the fetcher, so viewW and viewH stay 0 and
	 * mImageFetcher stays null.
	 */
	public NewsImageFlowView(Context context, AttributeSet attrs,
			BaseDataProvider dataProvider) {
		super(context, attrs, dataProvider);
	}

	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastDoubleClick()) {

			// An empty or unmatched target gives null, so the tap does nothing.
			NewsLoopInfo.LoopTargetEnum targetEnum = getTarget(newsInfoEntity.target);
			if (targetEnum != null) {
				switch (targetEnum) {
				case NEWSINFO:
					Intent intent = new Intent();
					// The detail screen gets only the article id (aid), stored under
					// NEWSDETAILINFO_ID.
					intent.setClass(mContext, NewsDetailActivity.class);
					Bundle dataBun = new Bundle();
					dataBun.putString(
							NewsDetailActivity.NEWSDETAILINFO_ID,
							newsInfoEntity.aid);
					intent.putExtras(dataBun);
					((BaseActivity) mContext).sendEvent(GAHelper.ga_event_category_loop,
							GAHelper.ga_event_action_loopclick,
							GAHelper.getLable("t", newsInfoEntity.title));
					mContext.startActivity(intent);
					break;
				case NEWSLIST:
					// The item's aid and title become the column's id and name. The result is
					// passed under the same "filterinfo" extra that NewsFilterItemView uses, so
					// both paths open the same list screen.
					LanMuItem lanmuEntity = new LanMuItem();
					lanmuEntity.id = newsInfoEntity.aid;
					lanmuEntity.name = newsInfoEntity.title;
					Intent intentList = new Intent();
					intentList.setClass(mContext, NewsContentActivity.class);
					intentList.putExtra("filterinfo", lanmuEntity);
					mContext.startActivity(intentList);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(
				R.layout.imageflow_newscontent_item_layout, this);
		mImageView = (ImageView) findViewById(R.id.imageflow_newscontent_item_layout_imageview);
		// The constructor size overrides whatever size the layout declares for the image.
		mImageView.getLayoutParams().height = viewH;
		mImageView.getLayoutParams().width = viewW;
		setOnClickListener(this);
	}

	@Override
	public void initViewsDate() {
		if (picSizeUtil == null)
			picSizeUtil = new PicUtil(mContext);
		// Pending work for this ImageView is cancelled before the entity is read and a new load is
		// started.
		ImageFetcher.cancelWork(mImageView);
		newsInfoEntity =  (NewsLoopInfo) mDataProvider;
		mImageFetcher.loadImage(newsInfoEntity.onpic, mImageView,
				R.drawable.melrinia_viewflow_default,
				R.drawable.melrinia_viewflow_default);
	}

	/**
	 * Scans the enum constants in declaration order and returns the first whose getValue() equals
	 * target. A null or empty target skips the scan and returns null.
	 */
	private NewsLoopInfo.LoopTargetEnum getTarget(String target) {
		NewsLoopInfo.LoopTargetEnum result = null;
		if (!TextUtils.isEmpty(target)) {
			for (NewsLoopInfo.LoopTargetEnum temp : NewsLoopInfo.LoopTargetEnum.values()) {
				if (target.equals(temp.getValue())) {
					result = temp;
					break;
				}
			}
			return result;
		} else {
			return result;
		}
	}

}
