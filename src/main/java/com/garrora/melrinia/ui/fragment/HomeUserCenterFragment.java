/*
 * Drives the user-center screen. It inflates one layout, keeps a reference to each widget it uses,
 * and fills them from the user record held by UserInfoStore, showing a logged-out panel, a plain
 * logged-in header or a VIP-styled header. Pull-to-refresh fetches the user record from the
 * server, saves it and posts an OnLoginChangedEvent; this fragment receives that event through
 * EventBus and redraws through refreshUserInfo. Badge counts live on the KYApplication instance
 * and are shared with other subscribers through OnResetNoticeShowEvent. Row taps go through one
 * onClick switch that gates most destinations on login, and the exam row first asks the server
 * which exam screen to open.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ExaminateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.coach.MyCourseOrderHallActivity;
import com.garrora.melrinia.ui.activity.examinate.SubInfoEditActivity;
import com.garrora.melrinia.ui.activity.examinate.SubNewsActivity;
import com.garrora.melrinia.ui.activity.huanxin.ConversationActivity;
import com.garrora.melrinia.ui.activity.school.DownLoadManagerActivity;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;
import com.garrora.melrinia.ui.activity.ucenter.CouponActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyCollectionActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyCommentActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyThreadActivity;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.garrora.melrinia.ui.activity.ucenter.SettingActvity;
import com.garrora.melrinia.ui.activity.ucenter.SystemNoticeActicity;
import com.garrora.melrinia.ui.activity.ucenter.UserCenterIntegralActivity;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.AppGuidUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.PicUtil;

import de.greenrobot.event.EventBus;

/**
 * The fragment is its own click listener: initListeners attaches it to every tappable row, and
 * onClick dispatches on the view id.
 */
public class HomeUserCenterFragment extends NewBaseFragment implements
		View.OnClickListener {
	private LinearLayout topBagLayout;
	/**
	 * headerHolder is the target that ImageLoader loads the avatar into; the loaded bitmap is then
	 * copied onto userHeader.
	 */
	private ImageView headerHolder, vipIcon;
	private RoundedImageView userHeader;
	private TextView userName, userIntegral, userTitle, userInfoText, vipTime,
			noticeNewBadge, messageNewBadge;
	private ScrollView scrollView;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Shared application object that holds the notice model and the unread message count, which
	 * refreshBadges reads and onClick resets.
	 */
	private KYApplication app;
	/**
	 * Cached copy of the stored user record, reloaded on every refreshUserInfo; the buffer row in
	 * onClick reads its vip value.
	 */
	private UserBasicInfoModel userInfo;
	private PicUtil picUtil;
	/**
	 * Instance used only for its checkLoginOrShowDialog prompt when a logged-out user taps a row
	 * that needs login.
	 */
	private AppCommonUtil toastHelper = new AppCommonUtil();
	/**
	 * Root of the inflated layout. initViews, initListeners and refreshUserInfo look up every
	 * widget through it, so createContentView must have run first.
	 */
	private View rootView3;
	private boolean isVip = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoadingLayout().setLoadingBackground(android.R.color.transparent);
		pageName = getString(R.string.user_center_title_string);
		// refreshBadges dereferences app and both badge views, so initViews and initData must
		// already have set them by this point.
		refreshBadges();
		GAHelper.sendView("" + GAHelper.ga_view_usercenter
				+ "");
		// Any exception thrown while registering is discarded, so the screen still works but then
		// gets none of the onEvent callbacks below.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}

	}

	@Override
	protected View createContentView() {
		rootView3 = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_usercenter, null);
		return rootView3;
	}

	@Override
	protected void initViews() {
		topBagLayout = (LinearLayout) rootView3
				.findViewById(R.id.activity_usercenter_topbag);
		headerHolder = (ImageView) rootView3
				.findViewById(R.id.activity_usercenter_userheader_holder);
		userHeader = (RoundedImageView) rootView3
				.findViewById(R.id.activity_usercenter_userheader);
		userName = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_username);
		userIntegral = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_userjifen);
		userTitle = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_usertitle);
		userInfoText = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_myinfo);
		vipTime = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_viptime);
		vipIcon = (ImageView) rootView3
				.findViewById(R.id.activity_usercenter_userheader_vip);
		noticeNewBadge = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_notice_newimage);
		messageNewBadge = (TextView) rootView3
				.findViewById(R.id.activity_usercenter_mymessage_newimage);
		refreshScrollView = (PullToRefreshScrollView) rootView3
				.findViewById(R.id.activity_usercenter_userinfo_scrollview);
		// A pull by a logged-out user ends the spinner at once. Otherwise fetchUserInfo runs, and
		// its onFinish ends the spinner whether or not the request succeeded.
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						UserInfoStore.getUserInfo();
						if (!AppCommonUtil.isLoggedIn()) {
							refreshScrollView.onRefreshComplete();
						} else {
							fetchUserInfo();
						}
					}

				});
		// Only a downward pull from the top starts a refresh.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView = refreshScrollView.getRefreshableView();
		// Fake bold draws the name heavier without needing a bold font variant.
		userName.getPaint().setFakeBoldText(true);
		OverScrollUtils.setOverScrollMode(scrollView, 2);
	}

	@Override
	protected void initData() {
		app = KYApplication.getInstance();
		picUtil = new PicUtil(getActivity());
		// The first fill of the widgets happens here. Later fills come from the login-change and
		// cache-clear events.
		refreshUserInfo();
		showExamGuide();
	}

	/**
	 * The guide appears until it has been dismissed once; the flag is saved only in onGuideFinishEvent, so
	 * closing the app while it is up shows it again next time.
	 */
	private void showExamGuide() {
		boolean showed = ((KYApplication) application).getUserPreferences()
				.isExamGuideShown();
		if (!showed) {
			new AppGuidUtil().showGuidLayout(getView(), R.layout.view_exam_gui_layout,
					new AppGuidUtil.OnGuideFinishListener() {

						@Override
						public void onGuideFinishEvent() {
							// Finishing the guide opens the exam flow at once, the same path as
							// tapping the exam row, so a logged-out user gets the login prompt
							// here as well.
							openExam();
							((KYApplication) application)
									.getUserPreferences()
									.setExamGuideShown(true);
						}
					});
		}
	}

	@Override
	protected void initListeners() {
		rootView3.findViewById(R.id.activity_usercenter_mycollection_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_mycomment_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_myinfo_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_userinfo_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_userheader).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_userjifen).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_userjifenlayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_userinfoarrow).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_mythread_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_vip_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_setting).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_scan).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_logintip_img).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_buffer_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_notice_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_courseorder_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_mymessage_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_push_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_coupon_relativelayout).setOnClickListener(this);
		rootView3.findViewById(R.id.activity_usercenter_myexam_relativelayout).setOnClickListener(this);
	}

	/**
	 * EventBus 2 finds these handlers by their onEvent name and parameter type. Each one returns
	 * when the fragment is detached, because the handlers it calls touch views and resources.
	 */
	public void onEvent(ClearCacheEvent event) {
		if (!isAdded()) {
			return;
		}

		if (event != null) {
			refreshUserInfo();
		}
	}

	/**
	 * Only events whose isLoginChanged flag is set cause a redraw. fetchUserInfo always sets the
	 * flag, so a successful pull-to-refresh ends up here.
	 */
	public void onEvent(OnLoginChangedEvent event) {
		if (!isAdded()) {
			return;
		}

		if (event != null && event.isLoginChanged) {
			refreshUserInfo();
		}
	}

	/**
	 * This fragment posts this event itself after clearing a count in onClick, so it receives its
	 * own event and recomputes badges that it has already updated.
	 */
	public void onEvent(OnResetNoticeShowEvent event) {
		if (!isAdded()) {
			return;
		}

		if (event != null) {
			refreshBadges();
		}
	}

	/**
	 * Both badges are hidden first, then each is shown with its number only when the count is
	 * positive. For example, post = 3 shows "3", while post = 0 or a null notice model leaves the
	 * notice badge hidden.
	 */
	private void refreshBadges() {
		messageNewBadge.setVisibility(View.GONE);
		noticeNewBadge.setVisibility(View.GONE);
		// 系统通知提示显示
		if (app.homeNoticeModel != null && app.homeNoticeModel.post > 0) {
			noticeNewBadge.setText("" + app.homeNoticeModel.post);
			noticeNewBadge.setVisibility(View.VISIBLE);
		}

		if (app.unreadCount > 0) {
			messageNewBadge.setText("" + app.unreadCount);
			messageNewBadge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each widget is first reset to the logged-out, non-VIP default and then overridden for the
	 * current user. Without the reset, VIP colors or a moderator icon from an earlier account
	 * would persist after logout or an account switch.
	 */
	private void refreshUserInfo() {
		userInfo = UserInfoStore.getUserInfo();
		System.out.println("userInfoEntity" + userInfo);
		// Cancels any avatar load still running, so a slow earlier request cannot overwrite the
		// placeholder set on the next line.
		ImageLoader.getInstance().cancelDisplayTask(headerHolder);
		userHeader.setImageResource(R.drawable.melrinia_userinfo_header);
		if (userInfo != null) {
			userInfoText.setText(String.format(
					getString(R.string.user_center_userinfo_string),
					userInfo.getDefaultSchoolName(), userInfo.spename));
		}
		vipIcon.setVisibility(View.GONE);
		vipTime.setText(getString(R.string.user_center_notvip_string));
		vipTime.setTextAppearance(getContext(),
				R.style.user_center_detailinfo_style);
		topBagLayout.setBackgroundResource(R.drawable.melrinia_usercenter_topbg);
		refreshScrollView.getLoadingLayoutProxy().setBackGroudColor(
				new ColorDrawable(getResources().getColor(
						R.color.blue_3494e8)));
		isVip = false;

		if (!AppCommonUtil.isLoggedIn()) {
			rootView3.findViewById(R.id.activity_usercenter_userinfo_relativelayout)
					.setVisibility(View.GONE);
			rootView3.findViewById(R.id.activity_usercenter_userinfo_nologinlayout)
					.setVisibility(View.VISIBLE);
		} else {
			rootView3.findViewById(R.id.activity_usercenter_userinfo_relativelayout)
					.setVisibility(View.VISIBLE);
			rootView3.findViewById(R.id.activity_usercenter_userinfo_nologinlayout)
					.setVisibility(View.GONE);

			// From here on, userInfo is dereferenced without a null check, so this branch relies
			// on a stored record existing whenever the user is logged in.
			String headerUrl = picUtil.getThumbPath(userInfo.uid);
			ImageLoader.getInstance().cancelDisplayTask(headerHolder);
			DisplayImageOptions options = ImageOptionsFactory.create(
					R.drawable.melrinia_userinfo_header,
					R.drawable.melrinia_userinfo_header,
					R.drawable.melrinia_userinfo_header);
			// The load targets headerHolder, but only a successful load is copied to userHeader,
			// and only while the fragment is attached. A failed or cancelled load leaves the
			// placeholder in place.
			ImageLoader.getInstance().displayImage(headerUrl, headerHolder,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (isAdded()) {
								userHeader.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			userName.setText((userInfo.uname));
			userName.setTextAppearance(getContext(),
					R.style.user_center_username_style);
			userIntegral.setText(String.format(
					getString(R.string.user_center_jifen_string),
					userInfo.credit));
			// Any vip value other than empty or "0" counts as VIP here. For example, "1" switches
			// to the red header and shows vipeday, while "" or "0" keeps the blue default. The
			// buffer row in onClick applies its own numeric test instead.
			if (!TextUtils.isEmpty(userInfo.vip) && !"0".equals(userInfo.vip)) {
				vipIcon.setVisibility(View.VISIBLE);
				topBagLayout
						.setBackgroundResource(R.drawable.melrinia_usercenter_vip_topbg);
				refreshScrollView.getLoadingLayoutProxy().setBackGroudColor(
						new ColorDrawable(getResources().getColor(
								R.color.red_e83543)));
				vipTime.setText(String.format(
						getString(R.string.user_center_viptime_string),
						(userInfo.vipeday)));
				vipTime.setTextAppearance(getContext(),
						R.style.user_center_detailinfo_red_style);
				isVip = true;
			}
			// The compound drawable is cleared before the check, so the moderator icon disappears
			// when the flag is no longer "1".
			userName.setCompoundDrawables(null, null, null, null);
			if ("1".equals(userInfo.isbanzhu)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.melrinia_userceneter_topbanzhu);
				// setCompoundDrawables uses the drawable's own bounds, so they must be set first
				// or the icon has zero size and does not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				userName.setCompoundDrawables(null, null, drawable, null);
			}

			// The default title string is used whenever the record has no title.
			userTitle.setText(R.string.user_center_usertitle_string);
			if (!TextUtils.isEmpty(userInfo.title)) {
				userTitle.setText("" + userInfo.title);
			}
		}
	}

	/**
	 * Both guards return without ending the refresh spinner. Only the request callback's onFinish
	 * calls onRefreshComplete.
	 */
	private void fetchUserInfo() {
		if (!isAdded()) {
			return;
		}
		if (!AppCommonUtil.isLoggedIn()) {
			return;
		}
		String uid = "";
		String requestUrl = String.format(new UrlConfig().userInfoGetUrl, uid);
		// The request is tagged with this fragment's toString().
		HttpManager.getRequest(this.toString(), requestUrl,
				new RequestCallback() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						LoginResponse info = (LoginResponse) responseBody;
						handleLoginResponse(statusCode, info);
					}

					@Override
					public void onFinish() {
						if (!isAdded()) {
							return;
						}
						refreshScrollView.onRefreshComplete();
					}

					// Only a response carrying a non-null res updates anything. It saves the
					// record, records the fetch time and posts the login-changed event that makes
					// this fragment, and any other subscriber, redraw from the saved data.
					public void handleLoginResponse(int statusCode, LoginResponse response) {
						if (!isAdded()) {
							return;
						}
						if (response != null && response.res != null) {
							UserBasicInfoModel userEntity = response.res;
							UserInfoStore.saveUserInfo(userEntity);
							UserInfoStore.saveUserInfo(userEntity);
							OnLoginChangedEvent event = new OnLoginChangedEvent();
							event.isLoginChanged = true;
							event.isChangeHeader = false;
							EventBus.getDefault().post(event);
							app.getUserPreferences().setLastFetchTime(
									System.currentTimeMillis());
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Repeated taps that TimeUtil.isFastClick() reports as too close together are dropped, so
		// one tap opens only one screen.
		if (TimeUtil.isFastClick()) {
			return;
		}
		if (!isAdded()) {
			return;
		}

		// vip is used only by the buffer case, which resets it before parsing.
		int vip = 0;
		switch (v.getId()) {
		case R.id.activity_usercenter_scan:
			launchActivity(CaptureActivity.class, null);
			break;
		case R.id.activity_usercenter_setting:
			Intent settingIntent = new Intent(getContext(),
					SettingActvity.class);
			startActivity(settingIntent);
			break;
		case R.id.activity_usercenter_logintip_img:
			Intent intent = new Intent();
			intent.setClass(getContext(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_usercenter_userheader:
		case R.id.activity_usercenter_userinfoarrow:
		case R.id.activity_usercenter_myinfo_relativelayout:
			// The header, the arrow and the info row all lead to the same place: MyInfoActivity
			// when logged in, PerfectInformationActivity otherwise.
			intent = new Intent();
			if (!AppCommonUtil.isLoggedIn()) {
				intent.setClass(getContext(), PerfectInformationActivity.class);
			} else {
				intent.setClass(getContext(), MyInfoActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.activity_usercenter_userjifenlayout:
		case R.id.activity_usercenter_userjifen:
			openActivity(UserCenterIntegralActivity.class);
			break;
		case R.id.activity_usercenter_vip_relativelayout:
			// The VIP page URL carries the current subject id as its channelid query parameter.
			String url = new UrlConfig().vipUrl + "?channelid="
					+ TikuUrls.subjectIdG;
			Intent intentBrowser = new Intent(getContext(), BrowserActivity.class);
			intentBrowser.putExtra("BROWSER_URL_INFO", url);
			startActivity(intentBrowser);
			break;
		case R.id.activity_usercenter_myexam_relativelayout:
			openExam();
			break;
		case R.id.activity_usercenter_mycollection_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_collect_string));
			} else {
				openActivity(MyCollectionActivity.class);
			}
			break;
		case R.id.activity_usercenter_mythread_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_mythread_string));
			} else {
				openActivity(MyThreadActivity.class);
			}
			break;
		case R.id.activity_usercenter_mycomment_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_comment_string));
			} else {
				openActivity(MyCommentActivity.class);
			}
			break;
		case R.id.activity_usercenter_notice_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_sysnotice_string));
			} else {
				// The notice count is zeroed on the shared model before leaving the screen, the
				// local badge is redrawn, and the reset event is broadcast so other screens
				// showing the count update too. With a null model the screen still opens, but no
				// event is posted.
				if (app.homeNoticeModel != null) {
					app.homeNoticeModel.post = 0;
					refreshBadges();
					EventBus.getDefault()
							.post(new OnResetNoticeShowEvent());
				}
				Intent noticeIntent = new Intent(getContext(),
						SystemNoticeActicity.class);
				startActivity(noticeIntent);
			}
			break;
		case R.id.activity_usercenter_mymessage_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.user_center_messagenologin_string));
			} else {
				// The reset and broadcast happen only when there was an unread count, so opening
				// messages with nothing unread posts no event.
				if (app.unreadCount > 0) {
					app.unreadCount = 0;
					refreshBadges();
					EventBus.getDefault()
							.post(new OnResetNoticeShowEvent());
				}

				Intent messageIntent = new Intent();
				messageIntent.setClass(getContext(), ConversationActivity.class);
				startActivity(messageIntent);
			}
			break;
		case R.id.activity_usercenter_push_relativelayout:
			intentBrowser = new Intent(getContext(), BrowserActivity.class);
			intentBrowser.putExtra("BROWSER_URL_INFO", new UrlConfig().pushUrl);
			startActivity(intentBrowser);
			break;
		case R.id.activity_usercenter_buffer_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.user_center_buffernologin_string));
			} else {
				// Here VIP means that userInfo.vip parses to a positive integer. A value that
				// fails to parse leaves vip at 0, which shows the not-VIP toast. For example, "2"
				// opens the download manager and "abc" does not.
				vip = 0;
				try {
					vip = Integer.parseInt(userInfo.vip);
				} catch (Exception e) {
				}
				if (vip > 0) {
					openActivity(DownLoadManagerActivity.class);
				} else {
					ToastUtil
							.show(getString(R.string.user_center_notviptips_string),
									1000);
				}
			}
			break;
		case R.id.activity_usercenter_courseorder_relativelayout:
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_order_string));
			} else {
				intent = new Intent(getContext(), MyCourseOrderHallActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.activity_usercenter_coupon_relativelayout:
			// The analytics view is sent before the login check, so it is recorded for logged-out
			// taps as well.
			GAHelper.sendView(""
					+ GAHelper.ga_view_usercenter + "优惠劵");
			if (!AppCommonUtil.isLoggedIn()) {
				toastHelper.checkLoginOrShowDialog(getContext(),
						getString(R.string.news_dialog_order_string));
			} else {
				intent = new Intent(getContext(), CouponActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the exam row and the guide's finish callback. The server is asked for exam info
	 * only when the user is logged in.
	 */
	private void openExam() {
		if (!AppCommonUtil.isLoggedIn()) {
			toastHelper.checkLoginOrShowDialog(getContext(),
					getString(R.string.news_dialog_myexa_string));
		} else {
			requestExaminateInfo();
		}
	}

	/**
	 * Reads the stored record rather than the cached userInfo field and stops with a toast when
	 * there is none. Its uid is formatted into the request URL.
	 */
	private void requestExaminateInfo() {
		UserBasicInfoModel info = UserInfoStore.getUserInfo();
		if (null == info) {
			ToastUtil.show("数据异常", 0);
			return;
		}
		String requestUrl = String.format(new UrlConfig().tiaojiGetUrl, info.uid);
		HttpManager.getRequest(this.toString(), requestUrl,
				new RequestCallback() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// This local info shadows the stored user record of the outer method, and
						// from here on refers only to the response.
						ExaminateInfoResponse info = (ExaminateInfoResponse) responseBody;
						handleExaminateInfo(statusCode, info);
					}

					@Override
					public void onStart() {
						if (!isAdded()) {
							return;
						}
						getLoadingLayout().showProgress();
					}

					public void handleExaminateInfo(int statusCode,
							ExaminateInfoResponse response) {
						if (!isAdded()) {
							return;
						}
						// A null response does nothing. A response without res shows the server's
						// errmsg. Otherwise the result is passed on under the "info" key, to
						// SubInfoEditActivity when tiaoji is null and to SubNewsActivity when it
						// is set.
						if (response != null) {
							if (response.res == null) {
								showToast(response.errmsg);
							} else {
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", response.res);
								if (response.res.tiaoji == null) {
									launchActivity(SubInfoEditActivity.class,
											bundle);
								} else {
									launchActivity(SubNewsActivity.class,
											bundle);
								}
							}
						}
					}

					// onStart and onFinish bracket the request with the loading layout's progress
					// indicator, and both skip the change once the fragment is detached.
					@Override
					public void onFinish() {
						if (!isAdded()) {
							return;
						}
						getLoadingLayout().hideProgress();
					}

				});
	}

	/**
	 * The isAdded guard matters because starting an activity from a fragment that is not attached
	 * to an activity throws.
	 */
	private void openActivity(Class<?> active) {
		if (!isAdded()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getContext(), active);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops the bus from keeping a reference to this destroyed fragment and
		// from delivering further events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
