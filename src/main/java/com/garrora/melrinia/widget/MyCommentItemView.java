/*
 * One row in a list of the user's comments. It shows the commenter's avatar, name, the title of
 * the related article, a formatted time and the comment text. initViewsDate reads everything from
 * the data provider, which must be a CommentInfo.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.CommentInfo;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;

public class MyCommentItemView extends BaseCustomView {

	private ImageFetcher mImageFetcher;

	private ImageView mHeader;
	private TextView mUserNameTextView;
	private TextView mNewsIntroTextView;
	private TextView mTimeTextView;
	private TextView mContentTextView;

	private CommentInfo commentEntity;

	private PicUtil picUtil;

	public MyCommentItemView(Context context, BaseDataProvider dataProvider,
			ImageFetcher imageFetcher) {
		// The third argument is false, and beginInit is called explicitly once the fetcher is
		// stored.
		super(context, dataProvider, false);
		mImageFetcher = imageFetcher;
		beginInit();
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.mycomment_item_layout,
				this);

		mHeader = (ImageView) findViewById(R.id.mycomment_itemlayout_userheader);
		mUserNameTextView = (TextView) findViewById(R.id.mycomment_itemlayout_username);
		mTimeTextView = (TextView) findViewById(R.id.mycomment_itemlayout_time);
		mContentTextView = (TextView) findViewById(R.id.mycomment_itemlayout_commentcontent);

		mNewsIntroTextView = (TextView) findViewById(R.id.mycomment_itemlayout_newsinfo);
	}

	@Override
	public void initViewsDate() {
		// A provider of any other type throws ClassCastException here.
		commentEntity = (CommentInfo) mDataProvider;
		// PicUtil is created once per view and reused each time the row is bound again.
		if (picUtil == null) {
			picUtil = new PicUtil(mContext);
		}
		String headerUrl = picUtil
				.getUserHeaderIamgeUrl(commentEntity.uid);
		// The avatar URL is derived from the commenter's uid, and the same header drawable is
		// passed for both drawable arguments.
		mImageFetcher.loadImage(headerUrl, mHeader,R.drawable.melrinia_comment_header,R.drawable.melrinia_comment_header);

		mUserNameTextView.setText(commentEntity.uname);
		// The title is cleared first so that a row bound earlier does not keep an old article
		// title when artinfo is null.
		mNewsIntroTextView.setText("");
		if (commentEntity.artinfo != null) {
			mNewsIntroTextView.setText(commentEntity.artinfo.title);
		}
		long createTime = 0;
		try {
			// ctime holds seconds as text and is scaled to milliseconds, so "120" becomes 120000.
			// On a null or unparsable value the trace is printed and createTime stays 0, which is
			// still formatted against the current time.
			createTime = Long.parseLong(commentEntity.ctime) * 1000;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String timeStr = TimeUtil.getNewsCommentTimeFormat(createTime,
				System.currentTimeMillis());
		mTimeTextView.setText(timeStr);
		mContentTextView.setText(commentEntity.content);

	}
}
