/*
 * Shows one course's detail page as the view half of a controller pair: it forwards taps,
 * scrolling, back presses and login changes to CourseDetailController, and the controller pushes
 * data back through the CourseDetailCallBack methods (banner, texts, prices, SKU panel, union list
 * dialog, page state). The static starter checks its parameters and packs them into intent extras,
 * which checkIntentParams reads and hands to the controller. A WebView built in code shows the
 * HTML detail section: it starts on about:blank and loads the real page when setDetailUrl is
 * called. A tracking value from the caller is carried in a field and passed on to the controller,
 * to pages opened from the WebView and to the union dialog.
 */
package com.tortavex.xue.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseLessonTypeEnum;
import com.tortavex.xue.model.bean.CourseSkuBean;
import com.tortavex.xue.model.bean.CourseSkuTypeBean;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.CourseDetailController;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseDetailCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.CourseDetailBannerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.CourseSkuView;
import com.tortavex.xue.view.dialog.CourseDetailUnionListDialog;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailActivity extends BXBaseWebViewActivity implements CourseDetailCallBack {

    /**
     * Intent extra keys written by startCourseDetailActivity and read in checkIntentParams; both
     * sides must use these same constants.
     */
    private static final String COURSE_DETAIL_GID = "COURSE_DETAIL_GID";
    private static final String COURSE_DETAIL_LTYPE = "COURSE_DETAIL_LTYPE";
    private static final String COURSE_DETAIL_YEAR = "COURSE_DETAIL_YEAR";
    private static final String CUSTOM_BURIED_POINT_DATA = "CUSTOM_BURIED_POINT_DATA";//自定义变量，用于埋点

    /**
     * Presenter for this page: created in onCreate, attached in initOthers and detached in
     * onDestroy. checkIntentParams and initOthers use it without a null check; the other callbacks
     * check it first.
     */
    private CourseDetailController mCourseDetailController;
    //标题栏
    private CTitleBar mTitleBar;
    //课程简介栏
    private NestedScrollView mScrollView;
    private ConvenientBanner mBannerView;
    /**
     * Bound in initViews and filled by the CourseDetailCallBack setters; most of them hide
     * themselves when given empty text.
     */
    private TextView mTitle, mSubTitle, mPrice, mOldPrice, mHours, mTimeRegion, mCountDown, mFormateView, mUnionInfo;
    private RelativeLayout mOldPriceLayout;
    //sku容器
    private CourseSkuView mSkuView;
    //webview相关
    private WebView mWebview;
    /**
     * Holds the WebView that setWebview creates at runtime; the WebView is not part of the layout
     * file.
     */
    private LinearLayout mWebviewContainer;
    //状态管理
    private CStatusView mStatusView;
    //底部购买栏
    private TextView mGoBuy, mGoConsult, mNums;
    /**
     * mBottomUnionBuyLayout replaces mGoBuy when setBottomBuyInfo(true) is called; only one of the
     * two is visible at a time.
     */
    private LinearLayout mNumsLayout, mFormatLayout, mBottomUnionBuyLayout;
    //底部联报购买布局
    private TextView mSingleBuy, mUnionBuy;
    //底部详细布局
    private TextView mBottomPrice, mBottomNum;
    private RelativeLayout mUnionLayout;
    /**
     * Spacer above the info section: given the title bar's height when there is no banner, so the
     * info is not drawn under the title bar, and 0 when the banner is shown.
     */
    private View mInfoTopMargin;
    //联报课程dialog
    private CourseDetailUnionListDialog mCourseDetailUnionListDialog;
    /**
     * Tracking value read from the intent in checkIntentParams. The starter stores "" in place of
     * empty or "null", and the value is appended to WebView navigations and passed to the union
     * dialog.
     */
    private String mCustomBuriedPointData;

    /**
     * 启动课程详情页
     *
     * @param context
     * @param gid
     * @param ltype       课程类型
     * @param year        一对一课程必传
     * @param customData: 自定义变量，用于埋点
     * @return void
     */
    public static void startCourseDetailActivity(Context context, String gid, String ltype, String year, String customData) {
        // Each failed check returns without starting anything and without telling the caller.
        if (context == null) {
            return;
        }
        // Records whether the caller is an Activity, which decides below whether
        // FLAG_ACTIVITY_NEW_TASK is needed.
        boolean isActivity = false;
        if (context instanceof Activity) {
            isActivity = true;
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (TextUtils.isEmpty(ltype)) {
            return;
        }
        // gid is required for every type except one-by-one, and year is required only for
        // one-by-one. Example: a one-by-one ltype with an empty gid and year "2" goes through; any
        // other ltype with an empty gid returns here.
        if (!ltype.equals(String.valueOf(CourseLessonTypeEnum.ONE_BY_ONE.getValue()))) {
            if (TextUtils.isEmpty(gid)) {
                return;
            }
        }
        if (ltype.equals(String.valueOf(CourseLessonTypeEnum.ONE_BY_ONE.getValue()))) {
            if (TextUtils.isEmpty(year)) {
                return;
            }
        }
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(COURSE_DETAIL_GID, gid);
        intent.putExtra(COURSE_DETAIL_LTYPE, ltype);
        intent.putExtra(COURSE_DETAIL_YEAR, year);
        // Empty or literal "null" custom data is normalized to "", so the activity receives either
        // a real value or an empty string.
        intent.putExtra(CUSTOM_BURIED_POINT_DATA, TextUtils.isEmpty(customData) || "null".equals(customData) ? "" : customData);
        // Starting an activity from a non-Activity context (application, service) requires
        // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread, so the controller's reload may touch views directly. Events are
     * ignored while finishing, before the controller exists, or when the login state did not
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(OnLoginChangedEvent event) {
        if (isFinishing()) {
            return;
        }
        if (mCourseDetailController == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (!event.isLoginChanged) {
            return;
        }
        //登录状态变化后重新加载
        mCourseDetailController.onReload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller is created before super.onCreate because checkIntentParams and initOthers
        // use it without a null check. Hooks that the base onCreate calls will therefore find it
        // in place.
        if (mCourseDetailController == null) {
            mCourseDetailController = new CourseDetailController();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean checkIntentParams() {
        mCustomBuriedPointData = getIntent().getStringExtra(CUSTOM_BURIED_POINT_DATA);//优先取出来
        // Passes the raw extras to the controller; gid, ltype and year can be null if an extra was
        // never put.
        mCourseDetailController.initParams(getIntent().getStringExtra(COURSE_DETAIL_GID), getIntent().getStringExtra(COURSE_DETAIL_LTYPE), getIntent().getStringExtra(COURSE_DETAIL_YEAR), mCustomBuriedPointData);
        // Returns the base class's result, so the base class still decides whether the page
        // continues to load.
        return super.checkIntentParams();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.bangxue_course_list_title);//友盟统计标题
    }

    /**
     * Also configures the window here: content is drawn under a transparent status bar.
     */
    @Override
    protected int setLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上修改状态栏
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加 Flag 把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Because content extends under the transparent status bar, initTitleBar offsets the
            // title bar by the status bar height.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_coursedetail;
    }

    @Override
    protected void initViews() {
        mTitleBar = (CTitleBar) findView(R.id.course_detail_titlebar);
        mBannerView = (ConvenientBanner) findView(R.id.course_detail_banner);
        mTitle = (TextView) findView(R.id.course_detail_title);
        mSubTitle = (TextView) findView(R.id.course_detail_subtitle);
        mPrice = (TextView) findView(R.id.course_detail_price);
        mOldPriceLayout = (RelativeLayout) findView(R.id.course_detail_oldprice_layout);
        mOldPrice = (TextView) findView(R.id.course_detail_oldprice);
        mNums = (TextView) findView(R.id.course_detail_nums);
        mTimeRegion = (TextView) findView(R.id.course_detail_timeregion);
        mHours = (TextView) findView(R.id.course_detail_hours);
        mCountDown = (TextView) findView(R.id.course_detail_countdown);
        mStatusView = (CStatusView) findView(R.id.course_detail_statusview);
        mScrollView = (NestedScrollView) findView(R.id.course_detail_scrollview);
        mGoBuy = (TextView) findView(R.id.course_detail_buy);
        mGoConsult = (TextView) findView(R.id.course_detail_consult);
        mInfoTopMargin = findView(R.id.course_detail_infotopmargin);
        mFormatLayout = (LinearLayout) findView(R.id.course_detail_info_format_layout);
        mFormateView = (TextView) findView(R.id.course_detail_info_format);
        mSkuView = (CourseSkuView) findView(R.id.course_detail_skuview);
        mWebviewContainer = (LinearLayout) findViewById(R.id.course_detail_webview_container);
        mNumsLayout = (LinearLayout) findView(R.id.course_detail_numslayout);
        mUnionLayout = (RelativeLayout) findViewById(R.id.course_detail_info_unionlayoiut);
        mUnionInfo = (TextView) findViewById(R.id.course_detail_info_unioninfo);
        mBottomUnionBuyLayout = (LinearLayout) findViewById(R.id.course_detail_unionbuylayout);
        mSingleBuy = (TextView) findViewById(R.id.course_detail_singlebuy);
        mUnionBuy = (TextView) findViewById(R.id.course_detail_unionbuy);
        mBottomPrice = (TextView) findViewById(R.id.course_detail_bottom_price);
        mBottomNum = (TextView) findViewById(R.id.course_detail_bottom_nums);
        // initTitleBar and setWebview use the views bound above, so they must run after the
        // lookups.
        initTitleBar();
        // A transparent loading background keeps the page visible behind the loading indicator.
        getStatusTip().setLoadingBackground(R.color.transparent);
        setWebview();
    }

    /**
     * 类描述：设置webview
     *
     * @return void
     */
    private void setWebview() {
        // Built with the activity as context, full width with wrap_content height, so the outer
        // NestedScrollView scrolls the web content together with the native sections.
        this.mWebview = new WebView(this);
        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebviewContainer.addView(this.mWebview, wlayoutParams);
        this.mWebview.setWebViewClient(new android.webkit.WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigated URL that lacks customBuriedPointData gets it appended with '?' or '&', so
                // the tracking value follows links opened from the detail page.
                if (url != null && !url.contains("customBuriedPointData")) {
                    url += ((url.contains("?") ? "&" : "?") + "customBuriedPointData=" + Uri.encode(mCustomBuriedPointData));
                }
                // https links are not loaded in this WebView: they go to UrlHandle with an
                // AndroidDisplay for this activity, and returning true stops the WebView loading
                // them. Other schemes return false and load in place.
                if (url.startsWith("https:")) {
                    UrlHandle.handleUrl(new AndroidDisplay(CourseDetailActivity.this), url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            /**
             * SSL证书出错时取消请求并显示自定义错误页面。
             */
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling refuses the insecure connection, and then the bundled asset page is
                // shown in place of the failed one.
                handler.cancel(); // Android默认的处理方式
                // Each loadUrl in this file is paired with a JSHookAop.loadUrl call taking the
                // same arguments, so the Sensors Data JS bridge hook sees every navigation.
                JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html");
                view.loadUrl("file:///android_asset/ssl_error_page.html"); // 自定义错误页面
            }

        });

        this.mWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        this.mWebview.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });

        // Settings are applied in order inside one try block; an exception skips the remaining
        // settings, but about:blank is still loaded below.
        try {
            WebSettings webSetting = this.mWebview.getSettings();
            // 支持JS
            webSetting.setJavaScriptEnabled(true);
            webSetting.setLightTouchEnabled(true);
            // 开启应用缓存
            webSetting.setAppCacheEnabled(true);
            // webView图片大小设置 <img>中src设置的图片 默认按真实大小显示 超过手机宽度刚按手机宽度显示。
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            // 支持缩放
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true); // 显示放大缩小
            webSetting.setDomStorageEnabled(true);
            webSetting.setPluginState(WebSettings.PluginState.ON);
            // 提高渲染优先级
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

            // 自定义webview的userAgent
            String ua = webSetting.getUserAgentString();
            // The app's suffix is appended to the stock user agent rather than replacing it.
            webSetting.setUserAgentString(ua + XAppContext.getInstance().getWebViewUserAgent());
            // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSetting.setSafeBrowsingEnabled(false);
            }
            // An https page may not load http subresources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {

        }

        // The WebView starts on about:blank, so it has a page before setDetailUrl supplies the
        // real address.
        String loadUrl = "about:blank";
        JSHookAop.loadUrl(mWebview, loadUrl);
        mWebview.loadUrl(loadUrl);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Back goes through onBackPressed so the controller handles it; the function button shares
        // the course and is logged to analytics first.
        mTitleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_IMG, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {
                if (mCourseDetailController != null) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_share, "");
                    mCourseDetailController.onShareClick();
                }
            }
        });
        mTitleBar.setFunctionButton(R.drawable.melrinia_apptitle_share);
        // Offsets the title bar by the status bar height, because setLayoutId lets content draw
        // under the status bar.
        mTitleBar.setTopMarginHeight(Utility.getSystemStatusBarHeight());
        mTitleBar.setTitleBackgroundResource(R.color.white);
        mTitleBar.setTitleStyleResource(R.style.course_home_title_style);
    }

    @Override
    protected void initOthers() {
        // The controller gets a display wrapper for this activity and this class as its callback;
        // onDestroy detaches the callback.
        mCourseDetailController.attachDisplay(new AndroidDisplay(this));
        mCourseDetailController.attachView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initListener() {
        // Each of these views is handled by onClick below.
        mFormateView.setOnClickListener(this);
        mFormatLayout.setOnClickListener(this);
        mUnionLayout.setOnClickListener(this);
        mGoConsult.setOnClickListener(this);
        mGoBuy.setOnClickListener(this);
        mSingleBuy.setOnClickListener(this);
        mUnionBuy.setOnClickListener(this);
        // One-shot listener: the banner height needs the laid-out screen, and the listener removes
        // itself so the height is computed only once.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //需要先计算好bannerview的高度才能操作，所以要在onlayout后
                countBannerHeight();
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Passes every vertical scroll offset to the controller; getRootScrollLimit and
        // setTitleAlphaValue are the callbacks on this class that relate to that offset.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mCourseDetailController != null) {
                    mCourseDetailController.onRootScrolled(scrollY);
                }
            }
        });
        /**
         * 设置点击事件
         */
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (mCourseDetailController != null) {
                    mCourseDetailController.onEmptyClick();
                }
            }
        });
        //sku events
        mSkuView.setOnCourseSkuListener(new CourseSkuView.OnCourseSkuListener() {
            @Override
            public void onGoConsultClick() {
                GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_consult, "");
                if (mCourseDetailController != null) {
                    mCourseDetailController.onGoConsultClick();
                }
            }

            @Override
            public void onGoBuyClick(CourseSkuBean bean) {
                GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_buy, "");
                if (mCourseDetailController != null) {
                    mCourseDetailController.onGoBuyClick(bean);
                }
            }

            @Override
            public void onClose(CourseSkuBean bean) {
                if (mCourseDetailController != null) {
                    mCourseDetailController.onFormatClose(bean);
                }
            }
        });
    }

    /**
     * 点击事件，过滤快速重复点击
     */
    @Override
    public void onClick(View v) {
        // Both the early return and the normal path end in trackViewOnClick, so each tap is
        // reported to Sensors Data exactly once, even when it is ignored as a double click.
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The id checks are separate ifs, but the ids are distinct, so each tap runs at most one
        // branch.
        if (v.getId() == R.id.course_detail_buy) {
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_buy, "");
            if (mCourseDetailController != null) {
                // The bottom buy button uses whichever SKU is currently selected in mSkuView.
                mCourseDetailController.onGoBuyClick(mSkuView.getSelectedSkuBean());
            }
        }
        if (v.getId() == R.id.course_detail_consult) {
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_consult, "");
            if (mCourseDetailController != null) {
                mCourseDetailController.onGoConsultClick();
            }
        }
        if (v.getId() == R.id.course_detail_info_format || v.getId() == R.id.course_detail_info_format_layout) {
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_format, "");
            if (mCourseDetailController != null) {
                mCourseDetailController.onFormatClick();
            }
        }
        if (v.getId() == R.id.course_detail_info_unionlayoiut) {
            // The two union entry points send different labels, entrance_info here and
            // entrance_navigate for the bottom bar, so analytics can tell them apart.
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_union, "entrance_info");
            if (mCourseDetailController != null) {
                mCourseDetailController.onUnionInfoClick();
            }
        }
        if (v.getId() == R.id.course_detail_singlebuy) {
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_buy, "");
            if (mCourseDetailController != null) {
                mCourseDetailController.onSingleBuyClick();
            }
        }
        if (v.getId() == R.id.course_detail_unionbuy) {
            GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_detail_union, "entrance_navigate");
            if (mCourseDetailController != null) {
                mCourseDetailController.onUnionBuyClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * While a controller exists, super.onBackPressed is not called; the page closes only if the
     * controller calls closeView.
     */
    @Override
    public void onBackPressed() {
        if (mCourseDetailController != null) {
            mCourseDetailController.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the WebView's pause and resume in step with the activity lifecycle.
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached first, so the controller has no view to call into while the views
        // are torn down.
        if (mCourseDetailController != null) {
            mCourseDetailController.detachView(this);
        }
        try {
            if (null != mWebview) {
                // The WebView is removed from its parent before destroy(), as Android requires;
                // errors during teardown are swallowed, so super.onDestroy always runs.
                mWebview.setVisibility(View.GONE);
                mWebview.removeAllViews();
                if (mWebview.getParent() != null) {
                    ((ViewGroup) mWebview.getParent()).removeView(mWebview);
                }
                mWebview.destroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 类描述：算出banner的高度并设置到banner容器上
     *
     * @return void
     */
    private void countBannerHeight() {
        int width;
        int height;
        width = Utility.getSystemDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision. Example: a width of 1080 gives
        // 1080*225 = 243000, and 243000/375 = 648 pixels.
        height = width * 225 / 375;//375:225比例
        mBannerView.getLayoutParams().height = height;
    }

    @Override
    public void showBannerImgs(ArrayList<String> banners) {
        // With no banners, the banner is hidden, the spacer takes the title bar's height and the
        // title background becomes opaque. With banners, the spacer is 0 and the title background
        // is transparent, so the image shows through.
        if (banners == null || banners.size() == 0) {
            mBannerView.setVisibility(View.GONE);
            mInfoTopMargin.getLayoutParams().height = mTitleBar.getHeight();
            setTitleAlphaValue(1.0f);
            return;
        }
        mInfoTopMargin.getLayoutParams().height = 0;
        setTitleAlphaValue(0f);
        mBannerView.setVisibility(View.VISIBLE);
        CourseDetailBannerAdapter holderCreator = new CourseDetailBannerAdapter(R.mipmap.xuetang_coursedetail_banner);
        // With one image the indicator dots are drawn transparent, so no dots are visible.
        if (banners.size() == 1) {
            mBannerView.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
        } else {
            mBannerView.setPageIndicator(new int[]{R.drawable.xuetang_course_banner_dot_default, R.drawable.xuetang_course_banner_dot_select});
        }
        mBannerView.setPages(holderCreator, banners);
        // Redraws the scroll view after the banner's visibility and pages change.
        mScrollView.postInvalidate();
    }

    @Override
    public void setCourseTitle(String title) {
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitle.setText(title);
    }

    @Override
    public void setCourseSubTitle(String subTitle) {
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mSubTitle.setText(subTitle);
    }

    @Override
    public void setCoursePrice(String price) {
        mPrice.setText(price);
        mBottomPrice.setText(price);
    }

    @Override
    public void setCourseOldPrice(String oldPrice) {
        mOldPriceLayout.setVisibility(TextUtils.isEmpty(oldPrice) ? View.GONE : View.VISIBLE);
        mOldPrice.setText(oldPrice);
    }

    @Override
    public void setNums(String nums) {
        // Hidden when empty or exactly "0". For example, "0" hides the count, while "00" or "12"
        // shows it; the bottom count also appends the unit string.
        mNums.setVisibility(TextUtils.isEmpty(nums) || "0".equals(nums) ? View.GONE : View.VISIBLE);
        mNumsLayout.setVisibility(TextUtils.isEmpty(nums) || "0".equals(nums) ? View.GONE : View.VISIBLE);
        mNums.setText(nums);
        mBottomNum.setVisibility(TextUtils.isEmpty(nums) || "0".equals(nums) ? View.GONE : View.VISIBLE);
        mBottomNum.setText(nums + getString(R.string.bangxue_course_detail_nums));
    }

    @Override
    public void setTimeRegion(String timeRegion) {
        mTimeRegion.setVisibility(TextUtils.isEmpty(timeRegion) ? View.GONE : View.VISIBLE);
        mTimeRegion.setText(timeRegion);
    }

    @Override
    public void setCourseHours(String hours) {
        mHours.setVisibility(TextUtils.isEmpty(hours) ? View.GONE : View.VISIBLE);
        mHours.setText(hours);
    }

    @Override
    public void setCountDownText(SpannableString countDownStr) {
        // Null or empty text hides the countdown and leaves the old text in place.
        if (countDownStr == null || TextUtils.isEmpty(countDownStr)) {
            mCountDown.setVisibility(View.GONE);
            return;
        }
        mCountDown.setVisibility(TextUtils.isEmpty(countDownStr) ? View.GONE : View.VISIBLE);
        mCountDown.setText(countDownStr);
    }

    @Override
    public void setDetailUrl(String url) {
        // An empty URL hides the WebView without loading anything; otherwise the page loads with
        // the app's headers from XAppContext.
        if (TextUtils.isEmpty(url)) {
            this.mWebview.setVisibility(View.GONE);
        } else {
            this.mWebview.setVisibility(View.VISIBLE);
            WebView webView = this.mWebview;
            Map<String, String> header = XAppContext.getInstance().getWebViewHeader();
            JSHookAop.loadUrl(webView, url, header);
            webView.loadUrl(url, header);
        }
    }

    @Override
    public void setGoConsultText(String text) {
        mGoConsult.setText(text);
    }

    @Override
    public void setGoBuyText(String text) {
        mGoBuy.setText(text);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            getStatusTip().showProgress();
        } else {
            getStatusTip().hideProgress();
        }
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public void setTitleAlphaValue(float alpha) {
        // Clamps to the range 0 to 1; for example, 1.4 becomes 1 and -0.2 becomes 0.
        if (alpha <= 0f) {
            alpha = 0f;
        }
        if (alpha >= 1f) {
            alpha = 1f;
        }
        // A zero-duration animator sets the title background's alpha at once.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mTitleBar.getTitleBackGroundView(), "alpha", alpha);
        alphaAnimator.setDuration(0);
        alphaAnimator.start();
    }

    @Override
    public int getRootScrollLimit() {
        // Scroll distance before the banner is fully under the title bar. Example: a banner of 648
        // and a title bar of 200 give 448; with the banner hidden the result is 0.
        return mBannerView.getVisibility() == View.VISIBLE ? (mBannerView.getHeight() - mTitleBar.getHeight()) : 0;
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void setFormateSkuText(String skuText) {
        mFormateView.setText(skuText);
    }

    @Override
    public void showFormateSkuLayout(boolean show) {
        mFormatLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSkuViewVisiable() {
        return mSkuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setSkuViewVisiable(boolean showSkuView) {
        mSkuView.showView(showSkuView);
    }

    @Override
    public void setSkuInfo(String tip, ArrayList<CourseSkuTypeBean> list, Map<String, CourseSkuBean> giftMap, Map<String, String> desMap) {
        mSkuView.setInfo(tip, list, giftMap, desMap);
    }

    @Override
    public void tipMassage(String massage) {
        toast(massage);
    }

    @Override
    public void showUnionLayout(boolean show, String union) {
        mUnionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The union text is formatted even when the layout is hidden.
        mUnionInfo.setText(getString(R.string.bangxue_course_detail_unioninfo, union));
    }

    @Override
    public void setBottomBuyInfo(boolean union) {
        // The union buy bar and the single buy button are mutually exclusive.
        mBottomUnionBuyLayout.setVisibility(union ? View.VISIBLE : View.GONE);
        mGoBuy.setVisibility(union ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUnionListDialog(ArrayList<CourseHomeLessonBean> msg) {
        // A previous dialog is dismissed if it is showing, then replaced by a new one anchored at
        // the bottom of the window.
        if (mCourseDetailUnionListDialog != null) {
            if (mCourseDetailUnionListDialog.isShowing()) {
                mCourseDetailUnionListDialog.dismiss();
            }
            mCourseDetailUnionListDialog = null;
        }
        mCourseDetailUnionListDialog = new CourseDetailUnionListDialog(this, msg, mCustomBuriedPointData);
        mCourseDetailUnionListDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        // Null and Success both hide the status overlay; a state that matches no case leaves the
        // overlay as it was.
        if (state == null) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
            return;
        }
        switch (state) {
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
                break;
        }
    }
}
