/*
 * Shows one news article fetched by id, with a comment input bar, a collection toggle and sharing.
 * onCreate builds the views, registers for EventBus events and calls loadNewsDetail. That method
 * takes the id from push data or intent extras, GETs the article and parses it into newsDetail.
 * showNewsDetail then fills the collection icon and comment count and attaches the pager adapter.
 * Commenting and collecting both pass a login check first; pendingAction remembers which one was
 * started so onEvent can retry it after a login change. The registration made in onCreate is
 * undone in onDestroy.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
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

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.InputHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForContentResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.CollectionRequester;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.garrora.melrinia.ui.fragment.NewsDetailFragment;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

/**
 * 新闻详情界面
 */
public class NewsDetailActivity1 extends BaseSwipeActivity implements View.OnClickListener {

	/**
	 * Records the login-gated action the user last started. submitComment and toggleCollection
	 * reset it to 0 only after the login check passes, so while a login dialog is shown the value
	 * stays set for onEvent.
	 */
	private int pendingAction = 0; // 0-无动作 ，1-点击收藏，2-点击评论

	/**
	 * Extra keys read by loadNewsDetail when the screen is not opened from a push.
	 */
	public static String newsIdExtra = "newsdetailinfo_id";
	public static String newsSchoolIdExtra = "newsdetailinfo_schid";
	
	private CustomViewPager viewPager;

	private EditText commentEditText;
	private ImageButton commitButton;
	private ImageButton commentCancelButton;
	private LinearLayout commentLayout;
	private LinearLayout tipLayout;

	private ImageButton collectionButton;
	private ImageButton commentTipButton;
	private ImageButton shareButton;
	private ImageView backImage;
	private TextView titleView;
	private TextView commentNumView;
	private LinearLayout titleCommentsLayout;

	private UserBasicInfoModel userInfo;
	
	private AppUtil userHelper = new AppUtil();

	private String newsId;
	/**
	 * Also reset to "0" by loadNewsDetail when the extra is missing or empty.
	 */
	private String schoolId = "0";
	/**
	 * Mirrors the server's coll_state after load, then flips only when a collection request
	 * succeeds.
	 */
	private boolean collected = false;

	private boolean commentPageVisited = false;
	
	private String shareTitle = "";
	private String shareUrl = "";
	private String imageUrl = "";
	private String shareText = "";
	private String shareImageUrl = imageUrl;
	private InquiryDetailForContentResponse newsDetail;
	
	/**
	 * Swipe-to-close coordinates. The start point is captured on the first ACTION_MOVE while
	 * touchTracked is false, not on ACTION_DOWN.
	 */
	float downX;
	float downY;
	float upX;
	float upY;
	boolean touchTracked = false;
	
	/**
	 * Blocks a second comment POST while one is in flight; cleared in onFinish whatever the
	 * outcome.
	 */
	private boolean commentSubmitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Swipe-back is off; closing by swipe is handled by the pager's touch listener instead.
		 setSwipeBackEnabled(false);

		// Views must exist before initData, because the load callbacks and showNewsDetail touch
		// them.
		initViews();

		// Needed for onEvent to receive login changes; paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		initData();

		ShareSDK.initSDK(this);

		initListeners();
		
		// Reads a view from the layout, so it must run after initViews.
		setupKeyboardListener();
	}

	private void initViews() {
		setContentView(R.layout.activity_news_detail);

		viewPager = (CustomViewPager) findViewById(R.id.newsdetailactivity_viewer);

		commentEditText = (EditText) findViewById(R.id.newsdetailactivity_commentedittext);
		commitButton = (ImageButton) findViewById(R.id.newsdetailactivity_commitbutton);
		commentCancelButton = (ImageButton) findViewById(R.id.newsdetailactivity_commentedcanclebtn);
		commentLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_commentlayout);
		tipLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_tiplayout);

		collectionButton = (ImageButton) findViewById(R.id.newsdetailactivity_collection_btn);
		commentTipButton = (ImageButton) findViewById(R.id.newsdetailactivity_commenttip_btn);
		shareButton = (ImageButton) findViewById(R.id.newsdetailactivity_share_btn);
		backImage = (ImageView) findViewById(R.id.newsdetailactivity_leftbutton_image);
		titleView = (TextView) findViewById(R.id.newsdetailactivity_Title);
		commentNumView = (TextView) findViewById(R.id.newsdetailactivity_commentnum);

		titleCommentsLayout = (LinearLayout) findViewById(R.id.newsdetailactivity_title_commentslayout);

		findViewById(R.id.newsdetailactivity_backlayout).setOnClickListener(this);
		backImage.setOnClickListener(this);

		findViewById(R.id.newsdetailactivity_title_commentslayout).setOnClickListener(this);
		commentNumView.setOnClickListener(this);

		commitButton.setOnClickListener(this);
		commentCancelButton.setOnClickListener(this);

		collectionButton.setOnClickListener(this);
		
		commentTipButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		findViewById(R.id.newsdetailactivity_commentlayout).setOnClickListener(this);

		// Starts with the tip bar showing and commit disabled; afterTextChanged enables commit
		// once text is typed.
		tipLayout.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
		commitButton.setClickable(false);
	}
	
	/**
	 * EventBus calls this by its onEvent name. If the user tapped commit (2) or collection (1) and
	 * was sent to log in, that action is retried. submitComment resets pendingAction to 0 once
	 * logged in, so only one of the two checks can fire.
	 */
	public void onEvent(OnLoginChangedEvent event) {
		if (event != null && event.isLoginChanged) {
			if (pendingAction == 2) {
				submitComment();
			}

			if (pendingAction == 1) {
				// 登录状态改变后，切换收藏或取消收藏
				toggleCollection();
			}
		}
	}

	void initListeners() {
		
		// Returns false so the ViewPager still handles every touch itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:                	
                	if (!touchTracked) {
                		downX = event.getX();
                		downY = event.getY();
                        touchTracked = true;
					}
                    break;
                case MotionEvent.ACTION_UP:
                {
                	upX = event.getX();
                	upY = event.getY();
                	
                	// distanceY is absolute but distanceX is signed, so only rightward swipes
                	// count. Example: start (100,200), end (180,220) gives distanceX 80 and
                	// distanceY 20. That passes both tests, so the activity finishes if
                	// getScrollX() <= 0. A leftward swipe gives a negative distanceX and never
                	// closes it.
                	float distanceY = Math.abs(upY - downY);
                	float distanceX = upX - downX;
                	
                	// 在第一页向右滑动时关闭界面
                	if (distanceX > distanceY && distanceX > 50) {
                	     if (viewPager.getScrollX() <= 0) {
                	    	 finish();
                		 }
                	
					}
                	
                	// Reset so the next gesture's first move records a fresh start point.
                	touchTracked = false;
                }
                    break;
                default:
                    break;
                }
				
				return false;
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Any page change collapses the comment input and restores the tip bar.
				NewsDetailActivity1.this.hideCommentInput();
				
				if (position == 1 && !commentPageVisited) {
					commentPageVisited = true;
				}
				
				// The comment-count link and collection button appear only on page 0; the title
				// text switches with the page.
				if (position == 0) {
					titleCommentsLayout.setVisibility(View.VISIBLE);
					collectionButton.setVisibility(View.VISIBLE);
					titleView.setText(getString(R.string.newsdetail_activity_newstitle_string));
				} else {
					titleCommentsLayout.setVisibility(View.INVISIBLE);
					collectionButton.setVisibility(View.GONE);
					titleView.setText(getString(R.string.newscomment_list_title_string));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Fires repeatedly while scrolling, so the input is hidden whenever the pager is
				// within 10 pixels of a page position, including when it comes to rest.
				if (positionOffsetPixels < 10) NewsDetailActivity1.this.hideCommentInput();
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		commentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();

				// Empty text greys out commit and makes it unclickable.
				if (length <= 0) {

					commitButton.setBackgroundResource(R.drawable.melrinia_comment_input_grad);
					commitButton.setClickable(false);
				} else {
					commitButton.setBackgroundResource(R.drawable.melrinia_comment_input);
					commitButton.setClickable(true);
				}
				
				// AppUrls.defaultPageSize serves as the maximum comment length. Longer text is cut
				// to that many characters, the cursor moves to the end and a toast is shown.
				// setText re-enters this method with a length equal to the limit, which fails this
				// test, so it does not loop.
				if (length > AppUrls.defaultPageSize) {
					commentEditText.setText(s.subSequence(0, AppUrls.defaultPageSize));
					commentEditText.setSelection(AppUrls.defaultPageSize);
					ToastUtil.showToast(getApplicationContext(), getString(R.string.newsdetail_activity_commentmax_tip_string), 1000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Drops rapid repeated taps on every button handled here.
		if (TimeUtil.isFastClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.newsdetailactivity_backlayout:
		case R.id.newsdetailactivity_leftbutton_image:
			onBackPressed();
			break;
		case R.id.newsdetailactivity_title_commentslayout:
		case R.id.newsdetailactivity_commentnum:
			this.showCommentPage();
			break;
		case R.id.newsdetailactivity_commentedcanclebtn:
			hideCommentInput();
			break;
		case R.id.newsdetailactivity_commitbutton:
			// Set before the call so that, if the login dialog appears, onEvent can resubmit after
			// login.
			pendingAction = 2;
			// 提交评论
			submitComment();
			break;
		case R.id.newsdetailactivity_commenttip_btn:
			// 开始评论
			tipLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			showCommentInput();
			break;
		case R.id.newsdetailactivity_share_btn:
			this.shareNews();
			break;
		case R.id.newsdetailactivity_collection_btn:
			pendingAction = 1;
			toggleCollection();
			break;
		default:
			break;
		}
	}

	private void shareNews() {
		// Does nothing until the article has loaded.
		if (newsDetail != null) {
			shareTitle = newsDetail.title;
			shareText = newsDetail.intro;

			if (!TextUtils.isEmpty(shareText)) {
				// The share text is at most 30 characters: a 45-character intro keeps characters 0
				// to 29.
				if (shareText.length() > 30) {
					shareText = shareText.substring(0, 30);
				}
			}

			shareUrl = newsDetail.url;
			shareImageUrl = imageUrl;

			// With no article image, the app icon URL from UrlConfig is shared instead.
			if (TextUtils.isEmpty(imageUrl)) {
				shareImageUrl = new UrlConfig().iconUrl;
			}

			// The extras use the string keys below, paired with the NEWS channel value.
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("SHARE_IMAGEURL", shareImageUrl);
			intent.putExtra("SHARE_TEXT", shareText);
			intent.putExtra("SHARE_TITLE", shareTitle);
			intent.putExtra("SHARE_URL", shareUrl);
			intent.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.NEWS.getValue());

			startActivity(intent);
		}
	}

	private void initData() {
		userInfo = UserInfoStore.getUserInfo();
		// One page: 0 is the article.
		OverScrollUtils.setOverScrollMode(viewPager, 2);
		// Transparent so the layout stays visible behind the loading indicator.
		getLoadingView().setBackgroundResource(android.R.color.transparent);		
		loadNewsDetail(false, "", false);
	}

	private void loadNewsDetail(Boolean isFromCache, String cacheKey, Boolean needReload) {
		
		// From a push, the id is taken only when the push type is NEWS_DETAIL. Otherwise newsId
		// stays null and the empty check below closes the screen. schoolId keeps its "0" default
		// here.
		if (getIntent().getBooleanExtra(AppUrls.fromPushFlagKey, false)) { 
			PushDataModel pushData = (PushDataModel)getIntent().getSerializableExtra(AppUrls.fromPushDataKey);
			if (pushData != null) {
				if (pushData.type == PushDataModel.PushDataTypeEnum.NEWS_DETAIL.getValue()) {
					newsId = pushData.id;
				}
			}
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				ToastUtil.showToast(getBaseContext(), "数据错误", 500);
				finish();
				return;
			}

			newsId = bundle.getString(newsIdExtra);
			schoolId = bundle.getString(newsSchoolIdExtra);
		}
		
		// Without an id no request is made; the user sees a toast and the screen closes.
		if (TextUtils.isEmpty(newsId)) {
			ToastUtil.showToast(getBaseContext(), "数据错误", 500);
			finish();
			return;
		}

		if (TextUtils.isEmpty(schoolId)) {
			schoolId = "0";
		}

		// The article URL is the articleGetUrl template formatted with newsId.
		String url = String.format(new UrlConfig().articleGetUrl, newsId);

		HttpHelper.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				getLoadingView().show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				getLoadingView().hide();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Every successful body goes through checkUpdate before it is parsed.
				userHelper.checkUpdate(content, NewsDetailActivity1.this);
				
				// The article is parsed only while KYApplication.imReady is false; otherwise the
				// body is ignored and only the loader hides.
				if (!KYApplication.imReady) {					
					handleNewsResponse(content);
				}				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(getBaseContext(), getString(R.string.inf_connect_server_fail),
						1000);
				// A network failure closes the screen after the toast.
				finish();
			}
		});
	}
	
	private void handleNewsResponse(String content)
	{
		// Failure paths end in finish(): an empty body, unparsable JSON (two toasts, since
		// response stays null), a missing res, or state 0. A non-numeric or null state parses to
		// 0, so "abc" fails and "1" succeeds; any nonzero state shows the article.
		if (TextUtils.isEmpty(content)) {
			finish();
		} else {
			LogUtil.print(content);

			InquiryDetailResponse response = null;

			try {
				// Uses the activity's inherited gson.
				response = gson.fromJson(content, InquiryDetailResponse.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtil.showToast(this, getString(R.string.info_json_error), 0);
			}

			if (response == null || response.res == null) {
				ToastUtil.showToast(this, R.string.info_server_json_error, 1000);
				finish();
			} else {
				int state = 0;
				try {
					state = Integer.parseInt(response.state);
				} catch (Exception ex) {
					state = 0;
				}

				if (state == 0) {
					ToastUtil.showToast(this, response.errmsg, 1000);
					finish();
				} else {
					this.newsDetail = response.res;

					showNewsDetail();
				}
			}
		}
		
	}

	private void showNewsDetail() {
		
		// Any coll_state other than "0", including null, counts as collected.
		if (TextUtils.equals(newsDetail.coll_state, "0")) {
			collected = false;
		} else {
			collected = true;
		}
		
		updateCollectionIcon();
		
		long createdTime = 0;
		
		try {
			// ctime is read as seconds and scaled to milliseconds, e.g. "1500000000" becomes
			// 1500000000000. An unparsable value passes 0 to formatTime.
			createdTime = Long.parseLong(newsDetail.ctime) * 1000;
		} catch (Exception ex) {
			createdTime = 0;
		}
		
		this.updateCommentCount(newsDetail.comments);

		// ctime is replaced by the formatted date string before the fragment is created, so the
		// fragment receives the display form.
		newsDetail.ctime = TimeUtil.formatTime(createdTime, "yyyy-MM-dd");
		
		if (newsDetail.related != null && newsDetail.related.size() > 0) {
		}

		// The adapter is built only after newsDetail is set, because getItem passes that object to
		// NewsDetailFragment.
		pagerAdapter = new NewsDetailPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.getAdapter().notifyDataSetChanged();
		
		// Without an article URL there is nothing to share, so the share button is hidden.
		if (TextUtils.isEmpty(newsDetail.url)) {
			shareButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back from page 1 returns to the article; from page 0 it closes the screen.
		if (viewPager.getCurrentItem() == 1) {
			showNewsPage();
		} else  {		
			finish();
		}
		
	}
	
	private void submitComment() {
		// The input collapses before the login check, so it is hidden even when a login dialog
		// follows.
		hideCommentInput();
		// When the check returns true the method stops and pendingAction stays at 2 for onEvent.
		if (new AppCommonUtil().checkLoginOrShowDialog(this, "登录后发表评论")) {
			return;
		}

		pendingAction = 0;
		
		// Trimmed first, so whitespace-only input sends nothing.
		String content = commentEditText.getEditableText().toString().trim();
		
		if (TextUtils.isEmpty(content)) {
			return;
		}
		
		if (commentSubmitting) return;
		commentSubmitting = true;

		RequestParams params = new RequestParams();
		// The comment is tied to the article by its id under the "aid" key.
		params.put("aid", newsId);
		params.put("content", content);

		// Shown before the POST and hidden in onFinish, on success or failure.
		getLoadingView().show();
		HttpHelper.post(new UrlConfig().commentAddUrl, params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onFinish() {
						super.onFinish();
						getLoadingView().hide();
						
						commentSubmitting = false;
					}
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						String result = content;
						// An empty body does nothing.
						if (!TextUtils.isEmpty(result)) {
							InterfaceResponseBase response = null;
							try {
								response = NewsDetailActivity1.this.mApp.getGson().fromJson(result, InterfaceResponseBase.class);
							} catch (Exception ex) {
								ex.printStackTrace();
								ToastUtil.showToast(NewsDetailActivity1.this.mApp, getString(R.string.info_json_error),
										0);
							}

							if (response != null) {
								int state = 0;
								try {
									state = Integer.parseInt(response.state);
								} catch (Exception ex) {
									state = 0;
								}
								
								// Success requires state > 0. On success a CommentSuccessEvent is
								// posted for other subscribers, the input is cleared and the pager
								// moves to the comments page. Otherwise the server's errmsg is
								// shown.
								if (state > 0) {
									ToastUtil.showToast(getApplicationContext(), "评论成功", 1000);
									CommentSuccessEvent event = new CommentSuccessEvent();
									event.isSuccess = true;
									EventBus.getDefault().post(event);
									commentEditText.setText("");
									showCommentPage();
								} else {
									ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
								}
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtil.showToast(getApplicationContext(),
								getString(R.string.inf_connect_server_fail), 1000);
					}

				});
	}
	
	private NewsDetailPagerAdapter pagerAdapter;

	/**
	 * Builds pages from newsDetail; position 0 yields the article fragment.
	 */
	private class NewsDetailPagerAdapter extends FragmentPagerAdapter {

		public NewsDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			NewsDetailFragment fragment = null;
			switch (position) {
			case 0:
				fragment = NewsDetailFragment.newInstance(newsDetail);
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Only the article page (0) is made by getItem, so it is the only page.
			return 1;
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no login events arrive after destruction.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void hideCommentInput() {
		// The null check covers calls made before initViews has run. The keyboard is hidden, then
		// the tip bar replaces the input bar.
		if (commentEditText != null) {
			InputHelper.setSoftInputVisible(commentEditText, false, 0);
			
			tipLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		}
	}

	public void showCommentInput() {
		if (commentEditText != null) {
			// Focus is requested first so the soft keyboard attaches to the comment field. It is
			// shown with a 100 delay argument, against 0 in hideCommentInput.
			commentEditText.requestFocus();
			InputHelper.setSoftInputVisible(commentEditText, true, 100);

			tipLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showCommentPage() {
		// Smooth scroll; also used after a successful comment.
		viewPager.setCurrentItem(1, true);
	}

	public void showNewsPage() {
		viewPager.setCurrentItem(0, true);
	}

	public void updateCommentCount(String commentCount) {
		// Updates both the model and the label, e.g. "12" shows as "12评". If newsDetail is null,
		// the exception is swallowed and the label stays unchanged.
		try {
			newsDetail.comments = commentCount;
			commentNumView.setText(commentCount + "评");
		} catch (Exception ex) {
		}
	}

	private void toggleCollection() {
		// A true result stops here with pendingAction still 1, so onEvent can retry after login.
		if (new AppCommonUtil().checkLoginOrShowDialog(this, "登录后添加到我的收藏")) {
			return;
		}

		pendingAction = 0;

		// A tap before the article loads is dropped, since pendingAction has already been reset.
		if (newsDetail == null) {
			return;
		}
		
		CollectionRequester requester = new CollectionRequester(this);
		CollectionEntity entity = new CollectionEntity();
		entity.id = newsDetail.id;
		entity.title = newsDetail.title;
		entity.idtype = CollectionEntity.CollectionTypeEnum.NEWS.getValue();

		// The request sent depends on collected. Both callbacks flip collected and refresh the
		// icon only on success, so a failed request leaves the state unchanged.
		if (collected) {
			requester.addCollectionToFolder(entity, true, new CollectionRequester.CollectionRequestCallback() {

				@Override
				public void onRequestFinish() {
				}

				@Override
				public void onSuccess(CollectionEntity collection) {
					collected = !collected;
					updateCollectionIcon();
				}

				@Override
				public void onRequestStart() {
				}
			});
		} else {
			requester.addCollection(entity, true, new CollectionRequester.CollectionCallback() {

				@Override
				public void onRequestFinish() {
				}

				@Override
				public void onSuccess(CollectionEntity collection) {
					collected = !collected;
					updateCollectionIcon();
				}

				@Override
				public void onRequestStart() {
				}
			});
		}
	}

	private void updateCollectionIcon() {

		// The icon follows collected: the "_a" drawable when collected, the plain one otherwise.
		if (collected) {
			collectionButton.setBackgroundResource(R.drawable.melrinia_thread_collection_a);
		} else {
			collectionButton.setBackgroundResource(R.drawable.melrinia_thread_collection);
		}
	}
	
	// 布局高度变小时（软键盘收起）隐藏评论输入框
	private void setupKeyboardListener() {
		final View rootView = getWindow().getDecorView().findViewById(R.id.newsdetailactivity_rootview);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
	        public void onGlobalLayout() {
	            // heightDiff is the window root's height minus this root's height, and grows while
	            // the keyboard is open. Example: 1920 − 1200 = 720 with the keyboard shown, then
	            // 1920 − 1800 = 120 when it closes. 120 − 720 < 0, so the input is hidden.
	            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
	            
	            // The first layout only records the baseline; a zero diff keeps being treated as
	            // not yet recorded.
	            if (lastLayoutDiff == 0) {
					lastLayoutDiff = heightDiff;
				} else {
					if (heightDiff - lastLayoutDiff < 0) {
						hideCommentInput();
					}
					
					lastLayoutDiff = heightDiff;
				}
	        }
		});
	}
	/**
	 * Last measured height difference; 0 means no baseline yet.
	 */
	int lastLayoutDiff = 0;
}
