/*
 * Header for the home list. It shows either an anonymous prompt or a greeting for a signed-in
 * user, an optional news banner, and a list title that depends on sign-in state. initLayout
 * inflates the layout, caches the sections, hides the login and banner sections and registers
 * click handling. setUserInfo then chooses between the anonymous and login sections, and
 * setNewsLoopInfo fills or hides the banner. Clicks from the two buttons and the banner all pass
 * through a fast-double-click guard first.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.NewsLoopInfo;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.util.TimeUtil;

public class HomeHeaderView extends BaseCustomView implements View.OnClickListener {

	/**
	 * May be null; in that case setNewsLoopInfo sets the banner text but loads no image.
	 */
	private ImageFetcher mImageFetcher;

	private LinearLayout mAnonymousLayout;
	private TextView mAnonymousTitle;
	private TextView mAnonymousIntro;
	private ImageButton mAnonymousBtn;

	private LinearLayout mLoginLayout;
	private TextView mLoginTiele;
	private TextView mLoginIntro;
	private ImageButton mLoginBtn;
	private LinearLayout mLoopLayout;
	private ImageView mLoopImageView;
	private TextView mLoopTextView;
	private LinearLayout mListHeaderLayout;
	private TextView mListHeader;

	/**
	 * These hold the last non-null values passed in; a later null argument does not clear them.
	 */
	private UserBasicInfoModel userInfo;
	private NewsLoopInfo newsLoopInfo;

	public HomeHeaderView(Context context, BaseDataProvider dataProvider,
			ImageFetcher imageFetcher) {
		super(context, dataProvider);
		mImageFetcher = imageFetcher;
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.home_headerview_layout,
				this);

		mAnonymousLayout = (LinearLayout) findViewById(R.id.home_headerview_layout_anonymouslayout);
		mAnonymousTitle = (TextView) findViewById(R.id.home_headerview_layout_anonymous_title);
		mAnonymousIntro = (TextView) findViewById(R.id.home_headerview_layout_anonymous_intro);
		mAnonymousBtn = (ImageButton) findViewById(R.id.home_headerview_layout_anonymous_btn);

		mLoginLayout = (LinearLayout) findViewById(R.id.home_headerview_layout_loginlayout);
		mLoginTiele = (TextView) findViewById(R.id.home_headerview_layout_login_title);
		mLoginIntro = (TextView) findViewById(R.id.home_headerview_layout_login_intro);
		mLoginBtn = (ImageButton) findViewById(R.id.home_headerview_layout_login_btn);

		mLoopLayout = (LinearLayout) findViewById(R.id.home_headerview_layout_newslayout);
		mLoopImageView = (ImageView) findViewById(R.id.home_headerview_layout_newsimage);
		mLoopTextView = (TextView) findViewById(R.id.home_headerview_layout_newsintrotextview);

		mListHeaderLayout = (LinearLayout) findViewById(R.id.home_headerview_layout_listtitlelayout);
		mListHeader = (TextView) findViewById(R.id.home_headerview_layout_listtitle);

		// Only the anonymous section keeps its layout visibility; the other two stay hidden until
		// data arrives through the setters.
		mLoginLayout.setVisibility(View.GONE);
		mLoopLayout.setVisibility(View.GONE);

		mAnonymousBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mLoopLayout.setOnClickListener(this);

	}

	@Override
	public void initViewsDate() {
	}

	public void setUserInfo(UserBasicInfoModel info) {
		// A null info changes nothing, so the header keeps whatever state it showed before.
		if (info != null) {
			userInfo = info;
			// A non-empty uid counts as signed in. The greeting is the title string resource with
			// uname appended directly, so a null uname appends the text "null".
			if (!TextUtils.isEmpty(info.uid)) {
				mAnonymousLayout.setVisibility(View.GONE);
				String tempStr = new StringBuilder(
						mContext.getString(R.string.home_headerview_logintitle_string))
						.append(info.uname).toString();
				mLoginTiele.setText(tempStr);
				mLoginLayout.setVisibility(View.VISIBLE);
				mListHeader
						.setText(R.string.home_headerview_listheader_login_string);
			} else {
				mAnonymousLayout.setVisibility(View.VISIBLE);
				mLoginLayout.setVisibility(View.GONE);
				mListHeader
						.setText(R.string.home_headerview_listheader_nologin_string);
			}
		}
	}

	public void setNewsLoopInfo(NewsLoopInfo loopInfo) {
		// A null loopInfo hides the banner but keeps the previous newsLoopInfo reference.
		if (loopInfo == null) {
			mLoopLayout.setVisibility(View.GONE);
		} else {
			newsLoopInfo = loopInfo;
			mLoopTextView.setText(newsLoopInfo.title);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(newsLoopInfo.onpic, mLoopImageView);
			}
			mLoopLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated taps that arrive too quickly are dropped here before the view id is examined.
		if (!TimeUtil.isFastDoubleClick()) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}
}
