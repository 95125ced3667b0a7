/*
 * Drives the user-center tab: a header image that zooms when pulled down, a title bar whose
 * background fades in as the page scrolls, a profile block and a grid of navigation rows. Profile
 * and badge views are rebuilt from UserInfoStore and the application object by updateUserInfo and
 * updateMessageBadges. These run once during setup and again whenever a ClearCacheEvent,
 * OnLoginChangedEvent or OnResetNoticeShowEvent arrives on the main thread. Pulling past a
 * threshold and releasing, while logged in, reloads the profile from the server. The save step
 * then posts an OnLoginChangedEvent, which this fragment receives itself and uses to redraw. A
 * single onClick dispatches every row, and most rows show a login prompt instead of navigating
 * when the user is logged out.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.animation.animator.PropertyAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.pulltozoomview.ISVScrollListener;
import com.daldaza.widget.pulltozoomview.PullToZoomBase;
import com.daldaza.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ExaminateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.examinate.SubInfoEditActivity;
import com.garrora.melrinia.ui.activity.examinate.SubNewsActivity;
import com.garrora.melrinia.ui.activity.huanxin.ConversationActivity;
import com.garrora.melrinia.ui.activity.ucenter.AskedQuestionsActivity;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;
import com.garrora.melrinia.ui.activity.ucenter.CouponActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyCollectionActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyCommentActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyDownLoadActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyOrderActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyThreadActivity;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.garrora.melrinia.ui.activity.ucenter.SettingActvity;
import com.garrora.melrinia.ui.activity.ucenter.SystemNoticeActicity;
import com.garrora.melrinia.ui.activity.ucenter.UserCenterIntegralActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;
import com.garrora.melrinia.utils.UserNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the click listener for every navigation row, so each new row needs both a
 * setOnClickListener call in initListeners and a case in onClick.
 */
public class HomeMineFragment extends NewBaseFragment implements View.OnClickListener {

    /**
     * Assigned in createContentView and read by initListeners to look up the clickable rows.
     */
    private View rootView;
    // 用户中心页面的顶部的那张背景图，可伸缩的
    private PullToZoomScrollViewEx pullZoomView;
    // 下拉伸缩的阀值，为头部高度的1／4，超过该值松手后刷新用户信息
    private int zoomThreshold;
    private ImageView zoomImage;
    private View topMarginView;
    private MyAppTitle appTitle;
    // 标题栏可以滑动的高度范围
    private float scrollRange = -1;
    private float lastAlpha = -1;
    /**
     * Latest vertical offset of the inner scroll view, overwritten on every scroll callback.
     */
    private int scrollY;
    // 默认头部的高度
    private int headerHeight;
    // 刷新请求是否在进行当中
    private boolean requesting = false;
    private View userInfoLayout;
    private View noLoginLayout;
    private RoundedImageView userHeader;
    private TextView userPoints;
    private TextView userName;
    private TextView myInfo;
    private TextView vipTime;
    private ImageView vipBadge;
    private TextView messageNewImage;
    private TextView noticeNewImage;
    /**
     * Snapshot taken by updateUserInfo. onClick reads it for the avatar case, so it is only as
     * current as the last redraw.
     */
    private UserBasicInfoModel userInfo;
    private KYApplication app;
    private PicUtil picUtil;

    /**
     * Registration sits here and unregistration in onDestroy, so events are delivered for the
     * fragment's whole lifetime, including while it is detached. This is why each subscriber
     * checks isAdded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // EventBus throws if the same subscriber registers twice. Any exception from this call
            // is swallowed, so a repeated onActivityCreated does not crash.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        zoomImage = findView(R.id.mine_top_zoomimg);
        topMarginView = findView(R.id.fragemnt_mine_topmargin);
        userInfoLayout = findView(R.id.activity_usercenter_userinfo_relativelayout);
        noLoginLayout = findView(R.id.activity_usercenter_userinfo_nologinlayout);
        userHeader = findView(R.id.activity_usercenter_userheader);
        userName = findView(R.id.activity_usercenter_username);
        userPoints = findView(R.id.activity_usercenter_userjifen);
        myInfo = findView(R.id.activity_usercenter_myinfo);
        vipTime = findView(R.id.activity_usercenter_viptime);
        vipBadge = findView(R.id.activity_usercenter_userheader_vip);
        noticeNewImage = findView(R.id.activity_usercenter_notice_newimage);
        messageNewImage = findView(R.id.activity_usercenter_mymessage_newimage);
        // Every view used later by updateUserInfo and updateMessageBadges must be looked up here,
        // because those methods dereference the fields without null checks.
        this.pullZoomView = findView(R.id.fragemnt_mine_scrollview);
        userName.getPaint().setFakeBoldText(true);
        // 关闭Scroll选项
        OverScrollUtils.setOverScrollMode((ViewGroup) pullZoomView.getPullRootView(), View.OVER_SCROLL_NEVER);
        OverScrollUtils.setOverScrollMode(pullZoomView, View.OVER_SCROLL_NEVER);
        pullZoomView.getPullRootView().setVerticalScrollBarEnabled(false);
        // 初始化标题栏
        initTitle();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        initHeaderLayout();
        pullZoomView.getPullRootView().setFillViewport(true);
        // The page starts at the top, so the title background begins fully transparent over the
        // header image.
        setBackgroundAlpha(0);
    }

    /**
     * 设置可伸缩头部的尺寸
     */
    private void initHeaderLayout() {
        // The header height is the title-bar top margin plus 190 dp converted to pixels. For
        // example, a 75 px margin on a 3x-density screen gives 75 + 570 = 645 px. initTitle gives
        // the title's own top margin view the same dimen, so the header extends under the title
        // bar.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin)
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getContext().getResources()
                .getDisplayMetrics());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The header is as wide as the whole display, read from the default display's metrics.
        int mScreenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, headerHeight);
        pullZoomView.setHeaderLayoutParams(headerParams);
    }

    @Override
    protected void initData() {
        // app and picUtil are assigned before the two update calls because updateUserInfo reads
        // picUtil and updateMessageBadges reads app.
        app = KYApplication.getInstance();
        picUtil = new PicUtil(getActivity());
        updateUserInfo();
        pageName = getString(R.string.user_center_title_string);
        updateMessageBadges();
        // 统计
        GAHelper.sendView("" + GAHelper.ga_view_usercenter + "");
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.activity_usercenter_mycollection_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_mycomment_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_myinfo_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_userheader).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_userjifen).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_mythread_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_vip_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_xk_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_logintip_img).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_notice_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_courseorder_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_mymessage_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_push_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_coupon_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_myexam_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_suggest_relativelayout).setOnClickListener(this);
        rootView.findViewById(R.id.activity_usercenter_download_relativelayout).setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);

        // Pull-to-refresh works in two steps. Distances reported while pulling arm the triggered
        // flag, and the release callback acts on it.
        pullZoomView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            // Kept inside the anonymous listener, so it lasts across gestures until a release
            // clears it.
            boolean triggered = false;

            @Override
            public void onPullZooming(int dis) {
                if (!triggered) {
                    // The threshold is computed lazily on the first pull and then kept. With a 645
                    // px header it is 645 / 4 = 161 px, so a pull of 162 px or more arms the
                    // refresh.
                    if (0 == zoomThreshold) {
                        zoomThreshold = headerHeight / 4;
                    }
                    // Math.abs is used because the reported distance may be negative depending on
                    // the pull direction.
                    if (Math.abs(dis) > zoomThreshold) {
                        triggered = true;
                    }
                }
            }

            @Override
            public void onPullZoomEnd() {
                // If a request is already running, the flag is left set, so the next release may
                // start a refresh without passing the threshold again. A logged-out user's armed
                // pull is cleared without any request.
                if (triggered && !requesting) {
                    if (AppCommonUtil.isLoggedIn()) {
                        refreshLoginInfo();
                    }
                    triggered = false;
                }
            }

            public void onPullZoomStart() {
            }
        });

        // The title background stays transparent until the content is within scrollRange pixels of
        // its maximum scroll, then fades in quickly.
        pullZoomView.setISVScrollListener(new ISVScrollListener() {

            @Override
            public void onScrollChanged(int scrollViewX, int scrollViewY, int scrollViewOldX, int scrollViewOldY, int scrollYMax) {
                scrollY = pullZoomView.getPullRootView().getScrollY();
                // The title height is 0 before layout, so it is measured here on the first scroll
                // event. It is widened by 10%, giving for example 100 px * 1.1 = 110 px.
                if (scrollRange < 0) {
                    scrollRange = appTitle.getHeight();
                    scrollRange *= 1.1f;
                }
                // Take scrollYMax 500 and scrollRange 110. At scrollY 445 the alpha is 1.2 - 55 /
                // 110 = 0.7. At 390 it is 0.2, and below 390 it is 0. From about 478 upward the
                // result reaches 1 or more and is clamped later. The 1.2 offset makes the bar
                // appear at 20% opacity rather than fading in from zero.
                float alpha = (scrollY <= scrollYMax && scrollY >= scrollYMax - scrollRange) ? 1.2f - (scrollYMax - scrollY)
                        / scrollRange
                        : 0;
                // At or past the maximum the value is forced to full opacity regardless of the
                // formula.
                alpha = scrollY >= scrollYMax ? 1 : alpha;
                setBackgroundAlpha(alpha);
            }
        });
    }

    /**
     * Clamps the value into 0..1 and applies it only to the title's background view, so the title
     * text and buttons stay opaque. A zero-duration animator applies the value at once.
     */
    private void setBackgroundAlpha(float alpha) {
        alpha = alpha <= 0 ? 0 : alpha;
        alpha = alpha >= 1 ? 1 : alpha;
        if (lastAlpha != alpha) {
            PropertyAnimator animator = PropertyAnimator.ofFloat(appTitle.getBackGroundView(), "alpha", alpha);
            animator.setDuration(0);
            animator.start();
        }
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        // The five booleans choose which parts of the custom title bar are visible, in the order
        // MyAppTitle defines.
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_usercenter_setting);
        appTitle.setLeftButton(R.drawable.melrinia_usercenter_scan, "");
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // TimeUtil.isFastClick debounces rapid taps so double taps do not open the scanner
                // twice. The settings button below uses the same guard.
                if (!TimeUtil.isFastClick())
                    launchActivity(CaptureActivity.class, null);
            }
        });
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    Intent mIntent = new Intent(getContext(), SettingActvity.class);
                    startActivity(mIntent);
                }
            }
        });
        // Sizes the title's top spacer with the same dimen used in initHeaderLayout, keeping the
        // title bar and the header image aligned.
        appTitle.getTopMarginView().getLayoutParams().height = getResources().getDimensionPixelSize(
                R.dimen.home_tab_top_margin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClearCacheEvent event) {
        // Clearing the cache can change what UserInfoStore returns, so the profile block is
        // rebuilt.
        if (isAdded() && event != null) {
            updateUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event) {
        // Only events flagged as a real login change trigger a redraw. refreshLoginInfo posts such
        // an event after saving fresh data, and this handler then redraws the view.
        if (isAdded() && event != null && event.isLoginChanged) {
            updateUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnResetNoticeShowEvent event) {
        // onClick posts this same event after clearing the unread count, so this fragment also
        // receives its own post and recomputes the badges a second time.
        if (isAdded() && event != null) {
            updateMessageBadges();
        }
    }

    /**
     * Both badges are hidden first and only re-shown for positive counts, so a count dropping to
     * zero clears the badge. The notice badge sums two counters: post 2 and newsreply 3 show "5".
     * With no notice model, only the message badge can appear.
     */
    private void updateMessageBadges() {
        messageNewImage.setVisibility(View.GONE);
        noticeNewImage.setVisibility(View.GONE);
        if (app.homeNoticeModel != null) {
            int tipcount = app.homeNoticeModel.post + app.homeNoticeModel.newsreply;
            if (tipcount > 0) {
                noticeNewImage.setText(tipcount + "");
                noticeNewImage.setVisibility(View.VISIBLE);
            }
        }
        if (app.unreadCount > 0) {
            messageNewImage.setText(app.unreadCount + "");
            messageNewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // The view is first reset to the non-VIP, logged-out look: blue bar, default header image
        // and "not VIP" text. The branches below then override only what differs, so logging out
        // or losing VIP status reverts every colour and image.
        userInfo = UserInfoStore.getUserInfo();
        myInfo.setText(String.format(getString(R.string.user_center_userinfo_string),
                userInfo.getDefaultSchoolName(), userInfo.spename));
        vipBadge.setVisibility(View.INVISIBLE);
        vipTime.setText(getString(R.string.user_center_notvip_string));
        android.support.v4.widget.TextViewCompat.setTextAppearance(vipTime, R.style.user_center_detailinfo_style);
        appTitle.setAppTitleBackground(R.color.blue_3494e8);
        topMarginView.setBackgroundResource(R.color.blue_3494e8);
        zoomImage.setImageResource(R.drawable.melrinia_usercenter_topbg);
        if (!AppCommonUtil.isLoggedIn()) {
            userInfoLayout.setVisibility(View.INVISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            userHeader.setImageResource(R.drawable.melrinia_userinfo_header);
        } else {
            // 已登录
            userInfoLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.INVISIBLE);
            // 判断是否有头像，没有就采用默认的头像
            String thumbPath = picUtil.getThumbPath(userInfo.uid);
            // Both Glide disk and memory caching are disabled so a newly uploaded avatar at the
            // same thumbnail path is fetched again on each redraw. The placeholder and error
            // images fall back to the default avatar, and the bitmap is scaled to 120x120 before
            // cropping.
            Glide.with(this).asBitmap().load(thumbPath).centerCrop().override(120, 120).placeholder(R.drawable.melrinia_userinfo_header)
                    .error(R.drawable.melrinia_userinfo_header).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).dontAnimate().into(userHeader);
            userName.setText(userInfo.uname);
            android.support.v4.widget.TextViewCompat.setTextAppearance(userName, R.style.user_center_username_style);
            // A VIP switches the header image, the title and spacer colours and the expiry text to
            // the red style, all of which were reset to blue above.
            if (com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip)) {
                vipBadge.setVisibility(View.VISIBLE);
                zoomImage.setImageResource(R.drawable.melrinia_usercenter_vip_topbg);
                appTitle.setAppTitleBackground(R.color.red_e83543);
                topMarginView.setBackgroundResource(R.color.red_e83543);
                vipTime.setText(String.format(getString(R.string.user_center_viptime_string), userInfo.vipeday));
                android.support.v4.widget.TextViewCompat.setTextAppearance(vipTime, R.style.user_center_detailinfo_red_style);
            }

            // The right-side badge is cleared before the check so it does not linger after the
            // flag changes. Only the exact string "1" shows it.
            userName.setCompoundDrawables(null, null, null, null);
            if ("1".equals(userInfo.isbanzhu)) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.melrinia_userceneter_topbanzhu);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userName.setCompoundDrawables(null, null, drawable, null);
            }

            // The points line shows the user's title when present, or a fixed fallback string when
            // it is null or empty.
            if (!TextUtils.isEmpty(userInfo.title)) {
                userPoints.setText(String.format(getString(R.string.user_center_jifen_string), userInfo.credit,
                        userInfo.title));
            } else {
                userPoints.setText(String.format(getString(R.string.user_center_jifen_string), userInfo.credit,
                        getString(R.string.user_center_usertitle_string)));
            }
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshLoginInfo() {
        // The guard is repeated here so callers other than the pull listener cannot start a
        // request while logged out, detached or with a request in flight.
        if (isAdded() && AppCommonUtil.isLoggedIn() && !requesting) {
            // 重新登录接口
            String url = String.format(new UrlConfig().userInfoGetUrl, "");
            // This request shares its tag with requestExaminateInfo.
            HttpClient.get("HOME_MINEFRAGMENT_QEQUEST", url, new HttpResponseCallback<LoginResponse>() {

                @Override
                public void onSuccess(int statusCode, LoginResponse response) {
                    // Results that arrive after the fragment is detached are dropped. Nothing is
                    // saved unless the response body carries res.
                    if (isAdded() && response != null && response.res != null) {
                        // 更新用户基本信息
                        UserInfoStore.saveUserInfo(response.res);
                        UserInfoStore.saveUserInfo(response.res);
                        com.garrora.melrinia.util.AppSettings.getInstance(app).updateLastLoginTime();
                        // Posting rather than calling updateUserInfo directly lets every
                        // subscriber react. This fragment redraws through its own
                        // OnLoginChangedEvent handler.
                        OnLoginChangedEvent event = new OnLoginChangedEvent();
                        event.isLoginChanged = true;
                        event.isChangeHeader = false;
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onStart() {
                    // The busy flag is raised when the client starts the request, not when it is
                    // queued, and onFinish lowers it. isLazyLoad also clears it whenever it hides
                    // a visible progress indicator.
                    requesting = true;
                    // 显示加载进度条
                    getLoadingLayout().showProgress();
                }

                @Override
                public void onFinish() {
                    // The flag is cleared even when the fragment is detached, but the progress
                    // view is touched only while attached.
                    requesting = false;
                    if (isAdded()) {
                        getLoadingLayout().hideProgress();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Every row passes through the same debounce and attachment check, so a tap arriving after
        // detachment does nothing.
        if (!TimeUtil.isFastClick() && isAdded()) {
            Intent intent;
            switch (view.getId()) {
                case R.id.activity_usercenter_mycollection_relativelayout:
                    // 我的收藏
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_collect_string));
                    } else {
                        startTargetActivity(MyCollectionActivity.class);
                    }
                    break;
                case R.id.activity_usercenter_mythread_relativelayout:
                    // 我的话题
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_mythread_string));
                    } else {
                        startTargetActivity(MyThreadActivity.class);
                    }
                    break;
                case R.id.activity_usercenter_mycomment_relativelayout:
                    // 我的评论
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_comment_string));
                    } else {
                        startTargetActivity(MyCommentActivity.class);
                    }
                    break;
                // This row and the VIP and push rows below open the built-in browser without any
                // login check. The URL is passed in the BROWSER_URL_INFO extra.
                case R.id.activity_usercenter_xk_relativelayout:
                    intent = new Intent(getContext(), BrowserActivity.class);
                    // The channel id is appended as the only query parameter.
                    intent.putExtra("BROWSER_URL_INFO", AppUrls.xkUrl + "?channelid="
                            + AppUrls.channelId);
                    startActivity(intent);
                    break;
                case R.id.activity_usercenter_vip_relativelayout:
                    // vip中心
                    intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipMemberUrl);
                    startActivity(intent);
                    break;
                case R.id.activity_usercenter_notice_relativelayout:
                    // 系统消息
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_sysnotice_string));
                    } else {
                        startActivity(new Intent(getContext(), SystemNoticeActicity.class));
                    }
                    break;
                case R.id.activity_usercenter_myinfo_relativelayout:
                    // 我的信息
                    intent = new Intent();
                    // Both branches open a screen. Logged-out users get the information-completion
                    // page instead of the profile page.
                    if (!AppCommonUtil.isLoggedIn()) {
                        intent.setClass(getContext(), PerfectInformationActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getContext(), MyInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.activity_usercenter_logintip_img:
                    // 点击重新登录
                    intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.activity_usercenter_userheader:
                    // 跳转到会员头像详情页
                    if (AppCommonUtil.isLoggedIn() && userInfo != null && com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip)) {
                        UserNavigator.openUserPage(getContext(), userInfo.uid, userInfo.vip);
                    }
                    break;
                // The points row navigates without a login check, unlike most other rows.
                case R.id.activity_usercenter_userjifen:
                    startTargetActivity(UserCenterIntegralActivity.class);
                    break;
                case R.id.activity_usercenter_courseorder_relativelayout:
                    // 课程订单
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_order_string));
                    } else {
                        startActivity(new Intent(getContext(), MyOrderActivity.class));
                    }
                    break;
                case R.id.activity_usercenter_mymessage_relativelayout:
                    // 我的消息
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_messagenologin_string));
                    } else {
                        // The unread count lives on the application object. It is zeroed before
                        // the conversation screen opens, and the badge here is refreshed at once.
                        // The event then tells other subscribers to refresh theirs.
                        if (app.unreadCount > 0) {
                            app.unreadCount = 0;
                            updateMessageBadges();
                            // 发送消息更新广播
                            EventBus.getDefault().post(new OnResetNoticeShowEvent());
                        }
                        intent = new Intent();
                        intent.setClass(getContext(), ConversationActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.activity_usercenter_push_relativelayout:
                    // 推送
                    intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", new UrlConfig().pushUrl);
                    startActivity(intent);
                    break;
                case R.id.activity_usercenter_download_relativelayout:
                    // 下载
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_mydownloadnologin_string));
                    } else {
                        startTargetActivity(MyDownLoadActivity.class);
                    }
                    break;
                case R.id.activity_usercenter_coupon_relativelayout:
                    // 折价券
                    GAHelper.sendView("" + GAHelper.ga_view_usercenter + "");
                    if (!AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_couponnologin_string));
                    } else {
                        startActivity(new Intent(getContext(), CouponActivity.class));
                    }
                    break;
                case R.id.activity_usercenter_myexam_relativelayout:// 我的考研
                    handleExaminateClick();
                    break;
                case R.id.activity_usercenter_suggest_relativelayout:
                    startTargetActivity(AskedQuestionsActivity.class);
                    break;
            }
        }
    }

    /**
     * 我的考研条目点击事件
     */
    private void handleExaminateClick() {
        // Logged-out users get a prompt. Logged-in users trigger a network request, and the target
        // screen is chosen from its result.
        if (!AppCommonUtil.isLoggedIn()) {
            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.news_dialog_myexa_string));
        } else {
            requestExaminateInfo();
        }
    }

    /**
     * 我的考研信息请求
     */
    private void requestExaminateInfo() {
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        // Without a stored user the method shows a toast and returns without sending a request.
        if (user == null) {
            ToastUtil.show("", Toast.LENGTH_SHORT);
            return;
        }
        String url = String.format(new UrlConfig().tiaojiGetUrl, user.uid);
        HttpClient.get("HOME_MINEFRAGMENT_QEQUEST", url, new HttpResponseCallback<ExaminateInfoResponse>() {

            @Override
            public void onSuccess(int statusCode, ExaminateInfoResponse response) {
                // A response without res is reported through its error message. Otherwise the
                // payload is passed on as the serializable "info" extra.
                if (isAdded() && response != null) {
                    if (response.res == null) {
                        showToast(response.errmsg);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", response.res);
                        // A null tiaoji part opens the edit screen so the user can fill in the
                        // information. Otherwise the news screen opens.
                        if (response.res.tiaoji == null) {
                            launchActivity(SubInfoEditActivity.class, bundle);
                        } else {
                            launchActivity(SubNewsActivity.class, bundle);
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // Unlike refreshLoginInfo, this request does not set the requesting flag, so it
                // can overlap a pull refresh.
                if (isAdded()) {

                    getLoadingLayout().showProgress();
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    getLoadingLayout().hideProgress();
                }
            }
        });
    }

    /**
     * 点击基本导航条目跳转(统一条件判断)
     */
    private void startTargetActivity(Class<?> targetClass) {
        // Guards against starting an activity from a detached fragment, where getContext could be
        // null.
        if (isAdded()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), targetClass);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistration comes before super.onDestroy, so no event handler runs during or after
        // base-class teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only when a progress indicator was showing. In that case it hides the indicator
     * and clears the requesting flag, so a later pull can start a new refresh.
     */
    @Override
    public boolean isLazyLoad() {
        boolean isdoLazy = false;
        if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
            requesting = false;
            isdoLazy = true;
        }
        return isdoLazy;
    }
}
