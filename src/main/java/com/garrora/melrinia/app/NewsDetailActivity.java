/*
 * Shows one news article and its comment list as two pages of a pager, with a bottom bar for
 * writing a comment and a button that adds the article to, or removes it from, the user's
 * collection. On creation it reads the article id from the launching intent, fetches the article
 * over HTTP and parses the JSON. Only after that does it build the pager adapter, so both
 * fragments receive the loaded NewsInfo. Commenting and collecting run only when
 * MyCommonUtil.showNoLoginDialog returns false; otherwise consumeEvent remembers the pending
 * action so a login-changed EventBus event can replay it. The keyboard, edit bar and tip bar are
 * kept in step by hideSoftInput and showSoftInput, which the pager, touch and layout listeners all
 * call.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageFetcher;
import com.daldaza.util.Helper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.CommentSuccessEvent;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.model.httpinterface.NewsArticleDetailResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.garrora.melrinia.widget.CustomViewPager;

import de.greenrobot.event.EventBus;

/**
 * 资讯详情列表
 * 
 */

public class NewsDetailActivity extends BaseSwipeActivity implements View.OnClickListener {

	/**
	 * Extra key under which the launching intent must put the article id string; getDetailInfo
	 * closes the activity when it is missing or empty.
	 */
	public static String NEWSDETAILINFO_ID = "newsdetailinfo_id";
	/**
	 * Values stored in consumeEvent; 0 means no action is waiting for login.
	 */
	private static final int EVENT_COLLECTION = 1;
	private static final int EVENT_COMMENT = 2;

	private ImageButton mCollectionBtn;
	private ImageButton mCommentCancleBtn;
	private ImageButton mCommentCommitButton;
	private EditText mCommentEditText;
	private LinearLayout mCommentEditLayout;
	private LinearLayout mCommentTipLayout;
	private ImageButton mCommentTipBtn;

	private TextView mTitleText;
	private TextView mTitleCommentNum;
	private ImageView mBackImageView;
	private LinearLayout mTitleCommentLayout;
	private CustomViewPager mCustomViewPager;
	private String newsID;
	private NewsInfo newsInfoEntity;
	private boolean isCollected = false;
	private ImageFetcher mImageFetcher;
	/**
	 * Makes sure the comment-page view is tracked only once per activity instance, however often
	 * the user swipes to that page.
	 */
	private boolean isSendComentTracker = false;
	/**
	 * Set by onClick before sendComment or doCollection runs, and reset to 0 once the login check
	 * passes; if the login dialog is shown instead, the value stays so
	 * onNewsLanMuOrLoginChangedEvent can retry that action.
	 */
	private int consumeEvent = 0;
	private CustomPagerAdapter pagerAdapter;
	private UserBasicInfoModel userInfo;
	/**
	 * Swipe coordinates: dx/dy are taken from the first ACTION_MOVE of a gesture and ux/uy from
	 * ACTION_UP; isHaveDown marks that the start point has been recorded.
	 */
	float dx;
	float ux;
	float uy;
	float dy;
	boolean isHaveDown = false;
	/**
	 * Blocks overlapping comment submissions; set just before the post and cleared in the
	 * handler's onFinish, whether the request succeeds or fails.
	 */
	private boolean isDoSending = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class swipe-back is turned off because the pager's touch listener does its own
		// right-swipe finish.
		setSwipeBackEnable(false);
		initLayout();
		init();
		setViewsListener();
		setListnerToRootView();
		try {
			// Registers the method named onNewsLanMuOrLoginChangedEvent as the subscriber; any
			// exception is swallowed, and onDestroy unregisters.
			EventBus.getDefault().register(this, "onNewsLanMuOrLoginChangedEvent");
		} catch (Exception e) {
		}
	}

	private void initLayout() {
		setContentView(R.layout.activity_news_detail);
		mCustomViewPager = (CustomViewPager) findViewById(R.id.newsdetailactivity_viewer);
		mCommentEditText = (EditText) findViewById(R.id.newsdetailactivity_commentedittext);
		mCommentCommitButton = (ImageButton) findViewById(R.id.newsdetailactivity_commitbutton);
		mCommentCancleBtn = (ImageButton) findViewById(R.id.newsdetailactivity_commentedcanclebtn);
		mCommentEditLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_commentlayout);
		mCommentTipLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_tiplayout);
		mCollectionBtn = (ImageButton) findViewById(R.id.newsdetailactivity_collection_btn);
		mCommentTipBtn = (ImageButton) findViewById(R.id.newsdetailactivity_commenttip_btn);
		mBackImageView = (ImageView) findViewById(R.id.newsdetailactivity_leftbutton_image);
		mTitleText = (TextView) findViewById(R.id.newsdetailactivity_Title);
		mTitleCommentNum = (TextView) findViewById(R.id.newsdetailactivity_commentnum);
		mTitleCommentLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_title_commentslayout);
		// 设置监听器
		findViewById(R.id.newsdetailactivity_backlayout).setOnClickListener(this);
		mBackImageView.setOnClickListener(this);
		findViewById(R.id.newsdetailactivity_title_commentslayout).setOnClickListener(this);
		mTitleCommentNum.setOnClickListener(this);
		mCommentCommitButton.setOnClickListener(this);
		mCommentCancleBtn.setOnClickListener(this);
		mCollectionBtn.setOnClickListener(this);
		mCommentTipBtn.setOnClickListener(this);
		findViewById(R.id.newsdetailactivity_commentlayout).setOnClickListener(this);
		// Starting state: tip bar shown, edit bar hidden, and the commit button not clickable
		// until text is typed.
		mCommentTipLayout.setVisibility(View.VISIBLE);
		mCommentEditLayout.setVisibility(View.GONE);
		mCommentCommitButton.setClickable(false);
	}

	public void onNewsLanMuOrLoginChangedEvent(NewsLanMuOrLoginChangedEvent lanmuEvent) {
		// Only login changes replay a pending action; the replayed method checks login again, so
		// if the user is still logged out the dialog simply appears again.
		if (lanmuEvent != null && lanmuEvent.isLoginChanged == true) {
			if (this.consumeEvent == EVENT_COMMENT) {
				this.sendComment();
			}
			if (this.consumeEvent == EVENT_COLLECTION) {
				this.doCollection();
			}
		}
	}

	void setViewsListener() {
		mCustomViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					// 以第一次移动的位置作为起点
					if (!isHaveDown) {
						dx = event.getX();
						dy = event.getY();
						isHaveDown = true;
					}
				}
					break;
				case MotionEvent.ACTION_UP: {
					ux = event.getX();
					uy = event.getY();
					float topxy = Math.abs(uy - dy);
					float leftx = ux - dx;
					// Finishes when the rightward travel beats the vertical travel, exceeds 50 px
					// and the pager is not scrolled past the first page. Example: dx=100, ux=180,
					// dy=300, uy=320 gives leftx=80 > topxy=20 and 80 > 50, so it finishes on page
					// 0.
					if (leftx > topxy) {
						if (leftx > 50 && mCustomViewPager.getScrollX() <= 0) {
							finish();
						}
					}
					isHaveDown = false;
				}
					break;
				}
				// Returning false leaves the event to the pager, so normal paging still works.
				return false;
			}
		});
		mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				hideSoftInput();
				// Page 1 is the comment list; the view is sent using userInfo.schname and
				// newsInfoEntity.cname, so both must be loaded before paging starts.
				if (arg0 == 1 && isSendComentTracker == false) {
					String trackerStr = GAHelper.ga_view_news
							+ GAHelper.ga_screen_separator
							+ userInfo.schname
							+ GAHelper.ga_screen_separator
							+ newsInfoEntity.cname
							+ GAHelper.ga_event_separator
							+ "comment";
					sendView(trackerStr);
					isSendComentTracker = true;
				}
				// Page 0 (the article) shows the comment count and collection button; the comment
				// page hides them and swaps the title text.
				if (arg0 == 0) {
					mTitleCommentLayout.setVisibility(View.VISIBLE);
					mCollectionBtn.setVisibility(View.VISIBLE);
					mTitleText.setText(getString(R.string.newsdetail_activity_newstitle_string));
				} else {
					mTitleCommentLayout.setVisibility(View.INVISIBLE);
					mCollectionBtn.setVisibility(View.GONE);
					mTitleText.setText(getString(R.string.newscomment_list_title_string));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg2 is the pixel offset of the scroll; below 10, including 0 once settled on a
				// page, the keyboard is hidden.
				if (arg2 < 10) {
					hideSoftInput();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mCommentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The commit button is enabled for any non-empty text, including spaces;
				// sendComment trims and ignores blank input.
				int inputNum = s.length();
				if (inputNum <= 0) {
					mCommentCommitButton.setBackgroundResource(R.drawable.melrinia_comment_input_grad);
					mCommentCommitButton.setClickable(false);
				} else {
					mCommentCommitButton.setBackgroundResource(R.drawable.melrinia_comment_input);
					mCommentCommitButton.setClickable(true);
				}

				// Input longer than 200 characters is cut to 200 with the cursor at the end, and a
				// toast is shown. The setText call re-enters this method with length 200, which
				// does not truncate again, so there is no loop. Example: pasting 205 characters
				// leaves the first 200.
				if (inputNum > 200) {
					mCommentEditText.setText(s.subSequence(0, 200));
					mCommentEditText.setSelection(200);
					CustomToast.makeText(
							getApplicationContext(),
							getString(R.string.newsdetail_activity_commentmax_tip_string),
							1000);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps on any of these views are dropped, as TimeUtil.isFastDoubleClick
		// decides.
		if(TimeUtil.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.newsdetailactivity_backlayout:
		// Routed through onBackPressed, so from the comment page this returns to the article
		// instead of closing.
		case R.id.newsdetailactivity_leftbutton_image: {
			onBackPressed();
		}
			break;
		case R.id.newsdetailactivity_title_commentslayout:
		case R.id.newsdetailactivity_commentnum: {
			showCommentList();
		}
			break;
		case R.id.newsdetailactivity_commentedcanclebtn: {
			hideSoftInput();
		}
			break;
		case R.id.newsdetailactivity_commitbutton: {
			// The pending action is recorded before the call so a later login event knows what to
			// retry.
			this.consumeEvent = EVENT_COMMENT;
			sendComment();
		}
			break;
		case R.id.newsdetailactivity_commenttip_btn: {
			mCommentTipLayout.setVisibility(View.GONE);
			mCommentEditLayout.setVisibility(View.VISIBLE);
			showSoftInput();
		}
			break;
		case R.id.newsdetailactivity_collection_btn: {
			this.consumeEvent = EVENT_COLLECTION;
			this.doCollection();
		}
			break;
		default:
			break;
		}
	}

	private void init() {
		userInfo = KYApplication.getInstance().getCurUserBasicInfo();
		// This fetcher is shared with the fragments through getActivityImageFetcher.
		mImageFetcher = getImgFetcher(1024);
		VersionUtil.setViewGroupOverScrollMode(mCustomViewPager, View.OVER_SCROLL_NEVER);
		// Starts the asynchronous article load; the pager stays without an adapter until
		// handleResult succeeds.
		getDetailInfo(false, "", false);
	}

	// 通过传值，得到咨询信息
	private void getDetailInfo(Boolean isFromNotification, String id, Boolean isGeTui) {
		// 得到intent
		Intent intent = getIntent();
		// 从intent中得到Bundle
		Bundle bundle = intent.getExtras();
		// Missing extras or an empty id show an error toast and close the activity; the return
		// prevents any request.
		if (bundle == null) {
			CustomToast.makeText(this.getBaseContext(), "数据错误", 500);
			finish();
			return;
		}
		newsID = bundle.getString(NEWSDETAILINFO_ID);
		if (TextUtils.isEmpty(newsID)) {
			CustomToast.makeText(this.getBaseContext(), "数据错误", 500);
			finish();
			return;
		}
		String urlStr = String.format("http://mapi.newsapp.example/news/article/get?id=%1$s", newsID);
		BaseHttpClient.get(urlStr, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				getStatusTip().showProgress();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hideProgress();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The server version check runs first; if it sets KYApplication.isServerUpdate,
				// the article response is ignored.
				MyCommonUtil.doCheckServerVersion(content, NewsDetailActivity.this);
				if (!KYApplication.isServerUpdate) {
					handleResult(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CustomToast.makeText(getBaseContext(),
						getString(R.string.inf_connect_server_fail), 1000);
				// A network failure shows a toast and closes the activity, since there is nothing
				// to display.
				doFinish();
			}

		});
	}

	private void handleResult(String content) {
		if (TextUtils.isEmpty(content)) {
			finish();
		} else {
			NewsArticleDetailResponse newsResponse = gson.fromJson(content,
					NewsArticleDetailResponse.class);
			// The state field is parsed as an int, and a missing or non-numeric value falls back
			// to 0. Here 0 means error (errmsg is shown and the activity closes), and any other
			// value, even a negative one, is accepted as success.
			if (newsResponse != null && newsResponse.res != null) {
				int stateCode = 0;
				try {
					stateCode = Integer.parseInt(newsResponse.state);
				} catch (Exception e) {
				}
				if (stateCode == 0) {
					CustomToast.makeText(this,
							newsResponse.errmsg, 1000);
					finish();
				} else {
					newsInfoEntity = newsResponse.res;
					handleNewsInfo();
				}
			} else {
				CustomToast.makeText(this,
						R.string.info_server_json_error, 1000);
				finish();
			}
		}
	}

	private void handleNewsInfo() {
		// Any non-zero coll_state counts as already collected.
		if (newsInfoEntity.coll_state == 0) {
			isCollected = false;
		} else {
			isCollected = true;
		}
		setCollectionImg();
		long ctime = 0;
		try {
			// ctime arrives as seconds and is converted to milliseconds, for example "1500000000"
			// becomes 1500000000000; a parse failure leaves 0. The field is then overwritten with
			// the formatted yyyy-MM-dd string that the fragments receive.
			ctime = Long.parseLong(newsInfoEntity.ctime) * 1000;
		} catch (Exception e) {
		}

		String trackerStr = GAHelper.ga_view_news
				+ GAHelper.ga_screen_separator
				+ userInfo.schname
				+ GAHelper.ga_screen_separator
				+ newsInfoEntity.cname
				+ GAHelper.ga_event_separator
				+ "topic";
		sendView(trackerStr);
		// Also writes the count back into newsInfoEntity before the fragments are created from it.
		setCommentsNum(newsInfoEntity.comments);
		newsInfoEntity.ctime = TimeUtil.formateMillis(ctime, "yyyy-MM-dd");
		// The adapter is created only now because getItem passes newsInfoEntity to the fragments.
		pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
		mCustomViewPager
				.setAdapter(pagerAdapter);
		mCustomViewPager.getAdapter().notifyDataSetChanged();
	}

	public void onBackPressed() {
		if (mCustomViewPager.getCurrentItem() == 1) {
			showNewsDetail();
		} else {
			finish();
		}
	}

	private void sendComment() {
		// The keyboard is hidden first, whether or not the comment is actually sent.
		hideSoftInput();
		// 检查是否已经登录
		if (!MyCommonUtil.showNoLoginDialog(this, "登录后发表评论")) {
			this.consumeEvent = 0;
			String commentStr = mCommentEditText.getEditableText().toString().trim();
			// Blank text after trimming, or a send already in progress, returns silently and
			// leaves the input unchanged.
			if (TextUtils.isEmpty(commentStr) || isDoSending) {
				return;
			} else {
				isDoSending = true;
			}
			
			
			
			String lableStr = GAHelper.getLable("n", newsInfoEntity.id);
			sendEvent(GAHelper.ga_event_category_content, GAHelper.ga_event_action_cotentcomment,
					lableStr);
			// 提交评论
			RequestParams params = new RequestParams();
			params.put("aid", newsID);
			params.put("content", commentStr);
			// Progress is shown here directly because this handler has no onStart override;
			// onFinish hides it.
			getStatusTip().showProgress();

			BaseHttpClient.post("http://mapi.newsapp.example/news/comment/add", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFinish() {
							super.onFinish();
							getStatusTip().hideProgress();
							isDoSending = false;
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							if (!TextUtils.isEmpty(content)) {
								InterfaceResponseBase interfaceResponseBase = mApp.getGson()
										.fromJson(content, InterfaceResponseBase.class);
								if (interfaceResponseBase != null) {
									int stateCode = 0;
									try {
										stateCode = Integer.parseInt(interfaceResponseBase.state);
									} catch (Exception e) {
									}
									// Unlike the article load, success here requires a state
									// greater than 0. On success a CommentSuccessEvent is posted
									// to any EventBus subscribers, the input is cleared and the
									// pager moves to the comment list.
									if (stateCode > 0) {
										CustomToast.makeText(
												getApplicationContext(),
												"评论成功",
												1000);
										CommentSuccessEvent event = new CommentSuccessEvent();
										event.isSuccess = true;
										EventBus.getDefault().post(event);
										mCommentEditText.setText("");
										showCommentList();
									} else {
										CustomToast.makeText(
												getApplicationContext(),
												interfaceResponseBase.errmsg,
												1000);
									}
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							CustomToast.makeText(
									getApplicationContext(),
									getString(R.string.inf_connect_server_fail),
									1000);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Hides the keyboard and swaps the edit bar back to the tip bar; isOpened records that the
	 * editor is closed.
	 */
	public void hideSoftInput() {
		if (mCommentEditText != null) {
			Helper.setSoftInputVisible(mCommentEditText, false, 0);
			mCommentTipLayout.setVisibility(View.VISIBLE);
			mCommentEditLayout.setVisibility(View.GONE);
			isOpened = false;
		}
	}

	public void showSoftInput() {
		if (mCommentEditText != null) {
			// Focus is requested first so the keyboard opens for the comment field.
			mCommentEditText.requestFocus();
			Helper.setSoftInputVisible(mCommentEditText, true, 100);
			mCommentTipLayout.setVisibility(View.GONE);
			mCommentEditLayout.setVisibility(View.VISIBLE);
			isOpened = true;
		}
	}

	public void showCommentList() {
		mCustomViewPager.setCurrentItem(1, true);
	}

	public void showNewsDetail() {
		mCustomViewPager.setCurrentItem(0, true);
	}

	public ImageFetcher getActivityImageFetcher() {
		if (mImageFetcher == null) {
			mImageFetcher = getImgFetcher(1024);
		}
		return mImageFetcher;
	}

	/**
	 * diffHeight holds the last measured height difference between the window root and the
	 * activity root, where 0 means not yet measured; isOpened tracks whether showSoftInput last
	 * opened the editor.
	 */
	int diffHeight = 0;
	boolean isOpened = false;

	/**
	 * Position 0 is the article fragment and position 1 the comment list; getItem returns null for
	 * any other position, which getCount of 2 never requests.
	 */
	private class CustomPagerAdapter extends FragmentStatePagerAdapter {

		public CustomPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			switch (arg0) {
			case 0:
				fragment = NewsDetailFragment.getInstance(newsInfoEntity);
				break;
			case 1:
				fragment = NewsCommentListFragment.getInstance(newsInfoEntity);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	private void setListnerToRootView() {

		final View activityRootView = getWindow().getDecorView().findViewById(R.id.newsdetailactivity_rootview);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The difference grows when the keyboard shrinks the layout. Any drop from
						// the previous value, such as the keyboard closing by the system back key,
						// calls hideSoftInput so the tip bar returns. Example: 50 then 800
						// (keyboard open) then 50 gives 50 - 800 < 0, so it hides. The first
						// measurement is only stored.
						int heightDiffTemp = activityRootView.getRootView().getHeight()
								- activityRootView.getHeight();
						if (diffHeight == 0) {
							diffHeight = heightDiffTemp;
						} else {
							if ((heightDiffTemp - diffHeight) < 0) {
								hideSoftInput();
							}
							diffHeight = heightDiffTemp;
						}
					}
				});
	}

	private boolean isCommentLayoutVisibility() {
		return mCommentEditLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Public so the model and the title count can be updated together; the count string gets a
	 * suffix character appended.
	 */
	public void setCommentsNum(String comments) {
		newsInfoEntity.comments = comments;
		mTitleCommentNum.setText(comments + "评");
	}

	private void doCollection() {
		// Same login gating as sendComment; if the dialog is shown, consumeEvent keeps
		// EVENT_COLLECTION.
		if (!MyCommonUtil.showNoLoginDialog(NewsDetailActivity.this, "登录后添加到我的收藏")) {
			this.consumeEvent = 0;
			RequestParams requestParam = new RequestParams();
			requestParam.put("id", newsInfoEntity.id);
			String urlStr = "";
			String lableStr = "";
			String actionStr = "";
			// The current isCollected chooses between the remove and add endpoints and the
			// matching analytics action; the label is the same either way.
			if (isCollected) {
				urlStr = "http://mapi.newsapp.example/news/coll/del";
				lableStr = GAHelper.getLable("n", newsInfoEntity.id);
				actionStr = GAHelper.ga_event_action_collectionno;
			} else {
				urlStr = "http://mapi.newsapp.example/news/coll/add";
				lableStr = GAHelper.getLable("n", newsInfoEntity.id);
				actionStr = GAHelper.ga_event_action_collectionyes;
			}
			sendEvent(GAHelper.ga_event_category_collection, actionStr, lableStr);

			BaseHttpClient.post(urlStr, requestParam, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					getStatusTip().showProgress();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					getStatusTip().hideProgress();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if (!TextUtils.isEmpty(content)) {
						InterfaceResponseBase interfaceResponseBase = mApp.getGson().fromJson(
								content, InterfaceResponseBase.class);
						if (interfaceResponseBase != null) {
							int stateCode = 0;
							try {
								stateCode = Integer.parseInt(interfaceResponseBase.state);
							} catch (Exception e) {
							}
							if (stateCode > 0) {
								// The toast is chosen before the flip below, so it describes the
								// action that just succeeded.
								if (isCollected) {
									CustomToast.makeText(NewsDetailActivity.this, "取消收藏成功",
											1000);
								} else {
									CustomToast.makeText(NewsDetailActivity.this, "收藏成功",
											1000);
								}
								// The state flips only after the server confirms with state > 0;
								// an error or failure leaves the flag and icon unchanged.
								isCollected = !isCollected;
								setCollectionImg();
							} else {
								CustomToast.makeText(NewsDetailActivity.this,
										interfaceResponseBase.errmsg, 1000);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					CustomToast.makeText(NewsDetailActivity.this,
							getString(R.string.inf_connect_server_fail),
							1000);
				}
			});
		}
	}

	/**
	 * The icon always mirrors isCollected, so callers must update the flag first.
	 */
	private void setCollectionImg() {
		if (isCollected) {
			mCollectionBtn.setBackgroundResource(R.drawable.melrinia_collection_a);
		} else {
			mCollectionBtn.setBackgroundResource(R.drawable.melrinia_collection);
		}
	}

}
