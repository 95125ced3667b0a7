/*
 * Shows the signed-in user's profile card and a menu of account entries, inside a MainActivity
 * parent that it casts to for status-bar tint and back handling. On create it binds views, then
 * refreshUser resets every view to non-VIP, logged-out defaults and fills in stored user info,
 * login state, VIP state and avatar. A pull-down refresh fetches user info over HTTP, saves it and
 * posts OnLoginChangedEvent, which reaches this activity's own handler and redraws the card. Red
 * badge counts come from the application's homeNoticeModel.post and unreadCount; opening either
 * screen zeroes its count and posts OnResetNoticeShowEvent. The isVip flag set by refreshUser
 * decides the parent's status-bar tint on resume and after login changes.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.ui.activity.calendar.RemindScheduler;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.MainActivity;
import com.garrora.melrinia.ui.activity.coach.MyCourseOrderHallActivity;
import com.garrora.melrinia.ui.activity.huanxin.ConversationActivity;
import com.garrora.melrinia.ui.activity.school.DownLoadManagerActivity;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;

import de.greenrobot.event.EventBus;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView headerHolder; // 头像加载用的占位视图
	private RoundedImageView userHeader; // 头像
	private TextView userName, userJifen, myInfo, vipTime, userTitle; // 我的信息TextView
	/**
	 * Last snapshot read from UserInfoStore by refreshUser; onClick also reads its vip field to
	 * gate the download manager.
	 */
	private UserBasicInfoModel userInfo;
	private PicUtil picUtil; // 图片util
	private TextView noticeNewImage, messageNewImage;// 新消息（小红点）
	/**
	 * Shows the login-required dialog for menu entries that need a signed-in user.
	 */
	private AppCommonUtil commonUtil = new AppCommonUtil();
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private LinearLayout topLayout;
	/**
	 * Application singleton holding the badge counters shared with other screens; assigned in
	 * initData.
	 */
	private KYApplication app;
	private boolean isInitialized = false;
	private ImageView vipIcon;
	/**
	 * True only when the last refreshUser found a VIP value; it starts false on every refresh, and
	 * onResume and the login handler pass it to the parent tint.
	 */
	private boolean isVip = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first because refreshUser, reached through initData, writes into the
		// bound views; initData must in turn precede updateBadges, which reads app.
		initViews();
		initData();
		getStatusTip().setBackgroundColorRes(android.R.color.transparent);
		sendView(getString(R.string.user_center_title_string));
		updateBadges();

		sendView(GAHelper.ga_view_usercenter);
	}

	public void onEvent(ClearCacheEvent event) {
		if (event != null) {
			// 缓存清除
			refreshUser();
		}
	}

	/**
	 * A login change redraws the card, retints the parent and reschedules reminders; events with
	 * isLoginChanged false are ignored.
	 */
	public void onEvent(OnLoginChangedEvent event) {
		if (event != null && event.isLoginChanged) {

			refreshUser();

			// The tint is applied here only while this screen has window focus; otherwise onResume
			// applies it when the screen returns.
			if (pullToRefreshScrollView != null && hasWindowFocus()) {
				setParentMenuEnabled(isVip);
			}

			// A new RemindScheduler is created on each login change and asked to fetch and
			// schedule for this context.
			RemindScheduler dateTimeUtils = new RemindScheduler();
			dateTimeUtils.fetchAndSchedule(this);
		}
	}

	public void onEvent(OnResetNoticeShowEvent event) {
		if (event != null) {
			updateBadges();
		}
	}

	/**
	 * Both badges are hidden first so a count that dropped to zero disappears. For example, post 3
	 * and unreadCount 0 shows "3" on the notice badge and keeps the message badge gone. A null
	 * homeNoticeModel also leaves the notice badge hidden.
	 */
	private void updateBadges() {

		messageNewImage.setVisibility(View.GONE);
		noticeNewImage.setVisibility(View.GONE);

		if ((app.homeNoticeModel != null) && (app.homeNoticeModel.post > 0)) {
			noticeNewImage.setText("" + app.homeNoticeModel.post);
			noticeNewImage.setVisibility(View.VISIBLE);
		}
		if (app.unreadCount > 0) {
			messageNewImage.setText("" + app.unreadCount);
			messageNewImage.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {
		app = KYApplication.getInstance();
		picUtil = new PicUtil(this);
		refreshUser();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setParentMenuEnabled(isVip);
	}

	/**
	 * The parent must be a MainActivity; the tint flag passed in is the isVip value, not a menu
	 * state.
	 */
	@TargetApi(21)
	private void setParentMenuEnabled(boolean enabled) {
		((MainActivity) getParent()).setStatusBarTint(enabled);
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUser() {

		// userInfo is dereferenced on every path below, including the logged-out one, so the store
		// is relied on to return an object.
		userInfo = UserInfoStore.getUserInfo();
		System.out.println("userInfoEntity" + userInfo);

		// Cancelling any pending avatar load before resetting keeps a late completion from an
		// earlier load from replacing the default image.
		ImageLoader.getInstance().cancelDisplayTask(headerHolder);
		// Lines from here reset the card to its non-VIP defaults (default avatar, not-VIP text,
		// blue background and pull header), so a user who logs out or loses VIP does not keep red
		// styling.
		userHeader.setImageResource(R.drawable.melrinia_userinfo_header);
		myInfo.setText(String.format(getString(R.string.user_center_userinfo_string), userInfo.getDefaultSchoolName(),
				userInfo.spename)); // 我的信息
		vipIcon.setVisibility(View.GONE);
		vipTime.setText(getString(R.string.user_center_notvip_string)); // 会员
		vipTime.setTextAppearance(this, R.style.user_center_detailinfo_style);
		topLayout.setBackgroundResource(R.drawable.melrinia_usercenter_topbg);
		pullToRefreshScrollView.getLoadingLayoutProxy()
				.setBackGroudColor(new ColorDrawable(getResources().getColor(R.color.blue_3494e8)));
		System.out.println("MyCommonUtil.isUserLogin()==============" + AppCommonUtil.isLoggedIn());

		// isVip starts false on each refresh and becomes true only in the VIP branch below.
		isVip = false;
		if (!AppCommonUtil.isLoggedIn()) {
			findViewById(R.id.activity_usercenter_userinfo_relativelayout).setVisibility(View.GONE);
			findViewById(R.id.activity_usercenter_userinfo_nologinlayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.activity_usercenter_userinfo_relativelayout).setVisibility(View.VISIBLE);
			findViewById(R.id.activity_usercenter_userinfo_nologinlayout).setVisibility(View.GONE);
			// The avatar URL is derived from the user id through PicUtil.
			String url = picUtil.getThumbPath(userInfo.uid);
			ImageLoader.getInstance().cancelDisplayTask(headerHolder);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.melrinia_userinfo_header).showImageForEmptyUri(R.drawable.melrinia_userinfo_header)
					.showImageOnFail(R.drawable.melrinia_userinfo_header).build();
			// The image loader draws into headerHolder, and onLoadingComplete copies the bitmap
			// into the rounded userHeader. On failure or cancel userHeader keeps the default
			// resource set above.
			ImageLoader.getInstance().displayImage(url, headerHolder, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					userHeader.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			userName.setText(userInfo.uname);
			userName.setTextAppearance(this, R.style.user_center_username_style);
			userJifen.setText(String.format(getString(R.string.user_center_jifen_string), userInfo.credit));

			// Any non-empty vip other than "0" counts as VIP. For example "1" switches to the red
			// background, red pull header and expiry text, while "" or "0" keeps the defaults.
			if (!TextUtils.isEmpty(userInfo.vip) && !"0".equals(userInfo.vip)) {
				vipIcon.setVisibility(View.VISIBLE);
				topLayout.setBackgroundResource(R.drawable.melrinia_usercenter_vip_topbg);
				pullToRefreshScrollView.getLoadingLayoutProxy()
						.setBackGroudColor(new ColorDrawable(getResources().getColor(R.color.red_e83543)));
				vipTime.setText(String.format(getString(R.string.user_center_viptime_string), userInfo.vipeday));
				vipTime.setTextAppearance(this, R.style.user_center_detailinfo_red_style);
				isVip = true;
			}
			// Clearing compound drawables first keeps the badge of a previous user from staying on
			// the name.
			userName.setCompoundDrawables(null, null, null, null);
			if ("1".equals(userInfo.isbanzhu)) {
				Drawable rightDrawable = getResources().getDrawable(R.drawable.melrinia_userceneter_topbanzhu);
				// setCompoundDrawables draws nothing useful without bounds, so the drawable is
				// sized to its minimum width and height first.
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				userName.setCompoundDrawables(null, null, rightDrawable, null);
			}
			// The generic title is set first and replaced only when the stored title is non-empty.
			userTitle.setText(R.string.user_center_usertitle_string);
			if (!TextUtils.isEmpty(userInfo.title)) {
				userTitle.setText("" + userInfo.title);
			}
		}

	}

	private void initViews() {
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.activity_usercenter);
		topLayout = (LinearLayout) findViewById(R.id.activity_usercenter_topbag);
		headerHolder = (ImageView) findViewById(R.id.activity_usercenter_userheader_holder);
		userHeader = (RoundedImageView) findViewById(R.id.activity_usercenter_userheader);
		userName = (TextView) findViewById(R.id.activity_usercenter_username);
		userJifen = (TextView) findViewById(R.id.activity_usercenter_userjifen);
		userTitle = (TextView) findViewById(R.id.activity_usercenter_usertitle);
		myInfo = (TextView) findViewById(R.id.activity_usercenter_myinfo);
		vipTime = (TextView) findViewById(R.id.activity_usercenter_viptime);
		vipIcon = (ImageView) findViewById(R.id.activity_usercenter_userheader_vip);
		noticeNewImage = (TextView) findViewById(R.id.activity_usercenter_notice_newimage);
		messageNewImage = (TextView) findViewById(R.id.activity_usercenter_mymessage_newimage);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.activity_usercenter_userinfo_scrollview);
		// A pull-down refresh makes a request only when logged in; loadUserInfo's onFinish ends
		// the refresh animation.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				UserInfoStore.getUserInfo();
				// When logged out, no request is made and onRefreshComplete() is called at once, the same call
				// onFinish makes after a request.
				if (!AppCommonUtil.isLoggedIn()) // 未登录
				{
					pullToRefreshScrollView.onRefreshComplete();
				} else {
					loadUserInfo();
				}
			}
		});
		// Refresh is triggered only by pulling down from the top of the list.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		findViewById(R.id.activity_usercenter_mycollection_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_mycomment_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_myinfo_relativelayout).setOnClickListener(this);
		// The user-info block is registered as a click target, yet onClick has no case for its id,
		// so its clicks fall to the default branch.
		findViewById(R.id.activity_usercenter_userinfo_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_userheader).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_userjifen).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_userjifenlayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_userinfoarrow).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_mythread_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_scan).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_vip_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_setting).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_logintip_img).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_buffer_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_notice_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_courseorder_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_mymessage_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_push_relativelayout).setOnClickListener(this);
		findViewById(R.id.activity_usercenter_coupon_relativelayout).setOnClickListener(this);
		userName.getPaint().setFakeBoldText(true); // 加粗
		OverScrollUtils.setOverScrollMode(this.scrollView, 2);
	}

	/**
	 * Login is checked again here, so a call made while logged out does nothing and leaves the
	 * refresh running.
	 */
	private void loadUserInfo() {
		if (AppCommonUtil.isLoggedIn()) {
			final UrlConfig urls = new UrlConfig();
			String s = String.format(urls.userInfoGetUrl, "");
			HttpHelper.get(s, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after both success and failure, so the pull-to-refresh spinner
					// always stops once a request ends.
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					if (!TextUtils.isEmpty(response)) {
						LogUtil.log(response);
						LoginResponse loginResponse = null;
						try {
							// If parsing throws, a toast is shown and loginResponse stays null, so
							// nothing is saved or posted.
							loginResponse = app.getGson().fromJson(response, LoginResponse.class);
						} catch (Exception e) {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.info_json_error), 1000);
						}
						if ((loginResponse != null) && (loginResponse.res != null)) {
							UserInfoStore.saveUserInfo(loginResponse.res);
							UserInfoStore.saveUserInfo(loginResponse.res);
							// Posting this event makes onEvent(OnLoginChangedEvent) in this
							// activity reload the saved info and redraw the card; isChangeHeader
							// is set false.
							OnLoginChangedEvent event = new OnLoginChangedEvent();
							event.isLoginChanged = true;
							event.isChangeHeader = false;
							EventBus.getDefault().post(event);
							// The last-open time of the user center is stored only after a
							// successful save.
							AccountPreferences.getInstance(app).setAppUsercenterLastOpenTime(System.currentTimeMillis());
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
					super.onFailure(error, content);
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		// The whole click is dropped when TimeUtil reports a fast repeat click, so double taps do
		// not open two screens.
		if (!TimeUtil.isFastClick()) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.activity_usercenter_scan:
				// 扫描
				intent = new Intent(this, CaptureActivity.class);
				startActivity(intent);
				break;
			case R.id.activity_usercenter_setting:
				// 设置
				intent = new Intent(this, SettingActvity.class);
				startActivity(intent);
				break;
			case R.id.activity_usercenter_logintip_img:

				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				break;
			// Avatar, arrow and my-info row share one branch: logged-out users go to
			// PerfectInformationActivity, logged-in users to MyInfoActivity.
			case R.id.activity_usercenter_userheader: // 头像
			case R.id.activity_usercenter_userinfoarrow: // 箭头
			case R.id.activity_usercenter_myinfo_relativelayout:
				// 我的信息
				intent = new Intent();
				if (!AppCommonUtil.isLoggedIn()) {
					intent.setClass(this, PerfectInformationActivity.class);
				} else {
					intent.setClass(this, MyInfoActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.activity_usercenter_userjifenlayout: // 积分layout
			case R.id.activity_usercenter_userjifen:

				startClassActivity(UserCenterIntegralActivity.class);
				break;
			case R.id.activity_usercenter_vip_relativelayout:
				// 成为vip

				intent = new Intent(this, BrowserActivity.class);
				// The VIP page is opened in the in-app browser with the current subject id
				// appended as the channelid query value.
				intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl + "?channelid=" + TikuUrls.subjectIdG);
				startActivity(intent);
				break;
			case R.id.activity_usercenter_mycollection_relativelayout:
				// 我的收藏
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_collect_string));
				} else
					startClassActivity(MyCollectionActivity.class);
				break;
			case R.id.activity_usercenter_mythread_relativelayout:
				// 我的帖子
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_mythread_string));
				} else
					startClassActivity(MyThreadActivity.class);
				break;
			case R.id.activity_usercenter_mycomment_relativelayout:
				// 我的评论
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_comment_string));
				} else
					startClassActivity(MyCommentActivity.class);
				break;
			case R.id.activity_usercenter_notice_relativelayout:
				// 系统通知
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_sysnotice_string));
				} else {
					// Zeroing post and posting OnResetNoticeShowEvent clears this badge and lets
					// other subscribers update; the notice screen opens even when homeNoticeModel
					// is null.
					if (app.homeNoticeModel != null) {
						app.homeNoticeModel.post = 0;
						updateBadges();
						EventBus.getDefault().post(new OnResetNoticeShowEvent());
					}
					Intent i = new Intent(this, SystemNoticeActicity.class);
					startActivity(i);
				}
				break;
			case R.id.activity_usercenter_mymessage_relativelayout:
				// 我的消息
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.user_center_messagenologin_string));
				} else { // 已登录
					// The message badge is reset the same way, but only when there are unread
					// messages.
					if (app.unreadCount > 0) {
						app.unreadCount = 0;
						updateBadges();
						EventBus.getDefault().post(new OnResetNoticeShowEvent());
					}
					intent = new Intent();
					intent.setClass(this, ConversationActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.activity_usercenter_push_relativelayout:
				// 我的推送
				intent = new Intent(this, BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", new UrlConfig().pushUrl);
				startActivity(intent);
				break;
			case R.id.activity_usercenter_buffer_relativelayout:
				// 我的缓存

				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.user_center_buffernologin_string));
				} else {
					// Here vip is read as a number: "2" opens the download manager, while "0"
					// shows the not-VIP toast.
					if (Integer.parseInt(userInfo.vip) > 0) {
						// 下载
						startClassActivity(DownLoadManagerActivity.class);
					} else {
						ToastUtil.showToast(getApplicationContext(),
								getString(R.string.user_center_notviptips_string), 1000);
					}
				}
				break;
			case R.id.activity_usercenter_courseorder_relativelayout:
				// 课程订单
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_order_string));
				} else {
					startActivity(new Intent(UserCenterActivity.this, MyCourseOrderHallActivity.class));
				}
				break;
			case R.id.activity_usercenter_coupon_relativelayout:
				// 我的优惠券
				sendView(GAHelper.ga_view_usercenter + AnalyticsUtils.pathSeparator + "优惠劵");
				if (!AppCommonUtil.isLoggedIn()) {
					commonUtil.checkLoginOrShowDialog(UserCenterActivity.this,
							getString(R.string.news_dialog_order_string));
				} else {
					startActivity(new Intent(UserCenterActivity.this, CouponActivity.class));
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Starts the given activity class with an otherwise empty intent.
	 */
	private void startClassActivity(Class<?> c) {
		Intent intent = new Intent();
		intent.setClass(this, c);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Removes this activity from the default EventBus so its onEvent handlers receive no posts
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Back presses are handed to the parent MainActivity, which requires this screen to be hosted
	 * inside it.
	 */
	@Override
	public void onBackPressed() {
		((MainActivity) this.getParent()).onBackPressed();

	}
}
