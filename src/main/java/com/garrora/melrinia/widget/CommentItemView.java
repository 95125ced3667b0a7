/*
 * Shows one comment row (avatar, user name, relative time and text), bound from a CommentInfo
 * provider passed through the base class.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.CommentInfo;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;

public class CommentItemView extends BaseCustomView {
	private ImageFetcher mImageFetcher;

	private ImageView mHeader;
	private TextView mNameTextView;
	private TextView mTimeTextView;
	private TextView mContentTextView;

	private CommentInfo commentEntity;
	private PicUtil picUtil;

	public CommentItemView(Context context, BaseDataProvider dataProvider,
			ImageFetcher mImageFetcher) {
		// Defers initialization so that mImageFetcher is set before initViewsDate loads the
		// avatar.
		super(context, dataProvider, false);
		this.mImageFetcher = mImageFetcher;
		beginInit();
	}

	public CommentItemView(Context context, AttributeSet attrs,
			BaseDataProvider dataProvider) {
		// This path binds inside the super constructor, so mImageFetcher is still null and the
		// avatar is not loaded.
		super(context, attrs, dataProvider);

	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout,
				this);
		mHeader = (ImageView) findViewById(R.id.comment_itemlayout_userheader);
		mNameTextView = (TextView) findViewById(R.id.comment_itemlayout_username);
		mTimeTextView = (TextView) findViewById(R.id.comment_itemlayout_time);
		mContentTextView = (TextView) findViewById(R.id.comment_itemlayout_commentcontent);

	}

	@Override
	public void initViewsDate() {
		// Created lazily because initViewsDate runs again on every rebind.
		if (picUtil == null) {
			picUtil = new PicUtil(mContext);
		}
		// The provider must be a CommentInfo, or the cast throws ClassCastException.
		commentEntity = (CommentInfo) mDataProvider;
		String url = picUtil.getUserHeaderIamgeUrl(commentEntity.uid);
		if (mImageFetcher != null) {
			mImageFetcher.loadImage(url, mHeader, R.drawable.melrinia_comment_header,
					R.drawable.melrinia_comment_header);
		}
		mNameTextView.setText(commentEntity.uname);
		long time = 0;
		try {
			// ctime holds seconds as text, so "60" becomes 60000 ms. If parsing fails, time stays
			// 0, and the formatter shows it as an absolute time.
			time = Long.parseLong(commentEntity.ctime) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timeStr = TimeUtil.getNewsCommentTimeFormat(time,
				System.currentTimeMillis());
		mTimeTextView.setText(timeStr);
		mContentTextView.setText(commentEntity.content);
	}
}
