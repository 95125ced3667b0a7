/*
 * Shows a web page whose address comes from the fragment arguments, using a JS-bridge WebView, and
 * drives the title bar, progress bar, share menu, bottom navigation and fullscreen video around
 * it. The first load happens in onActivityCreated, or inside HomeTabActivity the first time the
 * fragment becomes visible, and every load writes cookies and shared headers first. Page callbacks
 * from the web clients store the title, share fields and download URL in fields, save history and
 * push device data into localStorage. Pages call back through the "java2js" interface object and a
 * bridge handler, and most of those actions first check that the page has the start URL's host.
 * Share fields arrive asynchronously from injected scripts and are read later by the popup menu's
 * click listener.
 */
package com.garrora.melrinia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.JsBridgeCommit;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.image.ImageManager;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.JsBridgeAppInfo;
import com.garrora.melrinia.bean.JsBridgeBottomNav;
import com.garrora.melrinia.bean.JsBridgeShareInfo;
import com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent;
import com.garrora.melrinia.bean.OnRefreshBrowserEvent;
import com.garrora.melrinia.ui.activity.CheckVersion;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.view.BrowserToolPopupWindow;
import com.garrora.melrinia.utils.BaseWebViewHandleErrorClient;
import com.garrora.melrinia.utils.MyCommonUtil;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.garrora.qz.network.utils.QZSystemUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.user.device.helper.DeviceInfoHelper;
import com.garrora.user.device.helper.NetInfoHelper;
import com.garrora.user.device.helper.SysInfoHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：网页内容加载
 * 1.需要在onActivityCreated之后，手动执行一次加载
 * 2.根据所在Activity判定是否需要在显示时加载内容
 */

public class BrowserFragment extends KyBaseFragment implements View.OnClickListener {

    /**
     * 参数说明:本地注册的handler，给H5端调用
     */
    private static final String Local_Handler_Name = "submitFromH5";
    /**
     * 参数说明:h5注册的handler，本地调用
     */
    private static final String H5_Handler_Name = "functionInH5";
    /**
     * Assigned only in initOthers; the share popup, the login dialog and pushParamsToLocalStorage
     * dereference it, so those paths need initOthers to have run first.
     */
    private Activity mActivity;
    //显示WebView内容的容器（网页服务返回来的数据）
    private BridgeWebView mWebView;
    private LinearLayout mWebViewContent;
    //要加载的地址
    private String mWebUrl;

    /**
     * Both clients are created in setWebSettingConfig; hideCustomView calls the chrome client's
     * onHideCustomView directly instead of waiting for the WebView to do it.
     */
    private CustomWebViewClient mWebViewClient;
    private CustomWebChromeClient mWebChromeClient;
    /**
     * Non-null only while a fullscreen custom view is showing; inCustomView reads it, and
     * onShowCustomView refuses a second view while it is set.
     */
    private View mCustomView;
    //在webview基础上进行了进度条的自定义显示
    private LinearLayout mProgressLayout;
    private TextView mProgress;
    //右上角的更多按钮，弹出对应的浮动菜单
    private ImageView mMoreImg;
    /**
     * Read from the BROWSER_IS_SPE_RANK argument and false when that argument is absent.
     */
    public boolean isRank = false;
    //网页标题
    private String mReceivedTitle = "";
    // 关闭按钮
    private ImageView mCloseImg;
    //标题栏布局
    private RelativeLayout mTitleLayout;
    //标题文字
    private TextView mTitleView;
    //标题栏根控件
    private View mTitleRoot;
    //内容布局，全屏视频时隐藏
    private LinearLayout mContentLayout;
    private ImageView mBackImg;
    //底部导航栏
    private LinearLayout mBottomNavLayout;
    private Bundle mSaveState;

    /**
     * 页面提供的下载地址
     */
    private String mDownloadUrl;
    /**
     * 分享扩展字段-获取到分享的一些属性
     */
    private String mShareUrl = "";
    private String imageUrl = "";
    private String mShareTitle = "";
    private String mShareText = "";
    /**
     * "0" hides the share row of the popup and any other value shows it; getShareButton resets it
     * to "1" before each page query.
     */
    private String mShareButton = "1";
    /**
     * Default share image from the share service, set in initOthers and passed as the image to
     * every share target, whatever the page supplies.
     */
    private String tempImageUrl = "";

    //全屏显示的布局
    private FrameLayout customViewContainer;
    /**
     * Kept from onShowCustomView so that onHideCustomView can tell the WebView that the custom
     * view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending single-Uri file chooser callback from the openFileChooser overloads;
     * handleChooseImageResult delivers to it once and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    // 5.0选择图片
    private ValueCallback<Uri[]> uploadMessageAboveL;

    //来源信息，非空时设置source_search cookie
    private String cookies = "";

    /**
     * 是否在WebView页面暂停状态（onPause/onResume）
     */
    private boolean mIsWebViewPause = false;
    // 是否要跳出用于下载
    private boolean isJumpOutDownload = false;//如果点了跳转到外部浏览器下载的，要标记跳出，再回退上一个页面

    //是否已经加载过内容
    private boolean mIsHaveLoad = false;
    /**
     * Created lazily on the first openImageChooser call and reused after that.
     */
    private PhotoPickManager mPhotoPickManager;
    /**
     * Rebuilt on every doShare call; onBackPressed dismisses it, and the getShareButton callback
     * may hide its share row after it is shown.
     */
    private BrowserToolPopupWindow menuWindow;
    /**
     * 分享弹出窗的点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every exit path of this listener reports the click to the tracking helper exactly
            // once, so the early returns repeat that call.
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Share and operate actions need an attached activity, so taps that arrive after the
            // fragment is detached do nothing.
            if (!isAdded()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 隐藏弹出窗
            menuWindow.dismiss();

            // Any exception from a share or operate action is turned into the share-exception
            // toast, and the click is still tracked below.
            try {
                switch (v.getId()) {
                    case R.id.share_select_wechat:// 微信好友
                        // A share starts only when title, text and URL are all non-empty. The
                        // UI-thread part of JavascriptInterface.getShareInfo fills empty ones from
                        // the page title, a string resource and the current URL, so after that
                        // callback has run all three are normally set.
                        if (!(TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText))) {
                            ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl,
                                    tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER,
                                    ShearEnum.SharePlatType.WEICHAT);
                            String situation = GAHelper.ga_event_action_share_weixin_haoyou;
                            sendGaEvent(situation);
                        }
                        break;
                    case R.id.share_select_wechatm:// 微信朋友圈
                        if (!(TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText))) {
                            ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl,
                                    tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER,
                                    ShearEnum.SharePlatType.WEIMENT);
                            String situation = GAHelper.ga_event_action_share_weixin_pengyou;
                            sendGaEvent(situation);
                        }
                        break;
                    case R.id.share_select_qq: // qq好友
                        if (!(TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText))) {
                            ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.QQ);
                            String situation = GAHelper.ga_event_action_share_qq_haoyou;
                            sendGaEvent(situation);
                        }
                        break;
                    case R.id.share_select_qzome: // qq空间
                        if (!(TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText))) {
                            ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.QZONE);
                            String situation = GAHelper.ga_event_action_share_qq_zone;
                            sendGaEvent(situation);
                        }
                        break;
                    case R.id.share_select_sina:// 新浪微博
                        if (!(TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText))) {
                            ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl,
                                    tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER,
                                    ShearEnum.SharePlatType.SINA);
                            String situation = GAHelper.ga_event_action_share_weibo_sina;
                            sendGaEvent(situation);
                        }
                        break;
                    case R.id.share_select_cancle:
                    // Cancel and the outer area need only the dismiss that already ran above; this
                    // repeated call is wrapped so that any exception it throws is ignored.
                    case R.id.pop_top_layout: {
                        try {
                            menuWindow.dismiss();
                        } catch (Exception e) {

                        }
                    }
                    break;
                    case R.id.operate_refresh:
                        // While isWebviewRefreshing is true this item stops the current load;
                        // otherwise reloadPage reloads, but only when the network is available.
                        if (isWebviewRefreshing) {
                            mWebView.stopLoading();
                        } else {
                            reloadPage();
                        }
                        break;
                    case R.id.operate_suggest:
                        goToSuggestList();
                        break;
                    case R.id.operate_collection:
                        // Collecting needs a logged-in user; otherwise a login dialog with the
                        // prompt text is shown. A page with no title yet is not collected.
                        if (!ArouterTurn.getLoginService().isUserLogin()) {
                            ArouterTurn.getLoginService().showNoLoginDialog(mActivity, "登录后收藏");
                        } else {
                            if (!TextUtils.isEmpty(mWebView.getTitle())) {
                                doCollection();
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                CustomToast.makeText(R.string.activity_share_exception_string, Toast.LENGTH_SHORT);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Shared instance used by the web client; other call sites in this class create their own
     * UrlAnalysisUtility.
     */
    UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();
    private boolean isWebviewRefreshing = false;
    private MyCommonUtil myCommonUtil = new MyCommonUtil();//工具类

    /**
     * Runs only when the base class reports that checkIntentParams succeeded. It registers for
     * EventBus events, clears WebView cookies before any page loads, and does the first load here
     * only when the host is not HomeTabActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        try {
            // EventBus throws when an object registers twice, and that exception is swallowed
            // here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        //清除cookie信息
        MyCommonUtil.clearWebViewCookie();

        Logger.e("Load URL-" + mWebUrl);
        // Inside HomeTabActivity the first load is left to setUserVisibleHint, so that hidden tabs
        // do not load their pages.
        if (!isCheckVisible() && !mIsHaveLoad) {
            autoLoad();
        }
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser, null);
        return rootView;
    }

    /**
     * Called by the pager, possibly before the fragment is attached, hence the isAdded guard. It
     * loads once, on the first visible call inside HomeTabActivity, and only after the argument
     * check has passed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        //用户点开页面则需要加载内容
        if (isCheckVisible() && isVisibleToUser && !mIsHaveLoad) {
            if (getIsInitParamsSuccess()) {
                autoLoad();
            }
        }
    }

    /**
     * Reads the URL, the rank flag and the source info from the arguments. An empty or missing URL
     * shows an error toast, finishes the host activity and returns false, which stops
     * onActivityCreated and setUserVisibleHint from loading. The cookies field may be null when
     * its argument is absent, and TextUtils.isEmpty treats that as empty.
     */
    @Override
    protected boolean checkIntentParams() {
        if (getArguments() != null) {
            mWebUrl = getArguments().getString("BROWSER_URL_INFO");
            isRank = getArguments().getBoolean("BROWSER_IS_SPE_RANK", false);
            cookies = getArguments().getString("BROWSER_FROM_INFO");
        }

        if (TextUtils.isEmpty(mWebUrl)) {
            CustomToast.makeText("数据错误", 1000);
            getActivity().finish();
            return false;
        }
        return true;
    }

    /**
     * Builds the BridgeWebView in code with the activity as its context and adds it full size into
     * the layout container, then binds the title bar, progress, fullscreen and bottom navigation
     * views.
     */
    @Override
    protected void initView() {

        //webView相关
        mWebViewContent = (LinearLayout) findView(R.id.activity_browser_webviewlayout);
        mWebView = new BridgeWebView(getActivity());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mWebViewContent.addView(mWebView, webParams);
        mProgressLayout = (LinearLayout) findView(R.id.activity_browser_progress_layout);
        mProgress = (TextView) findView(R.id.activity_browser_progress);
        // 滚动条覆盖在内容之上
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //全屏
        customViewContainer = (FrameLayout) findView(R.id.customViewContainer);
        // 内容相关布局
        mContentLayout = (LinearLayout) findView(R.id.activity_browser_contentlayout);
        //底部导航栏
        mBottomNavLayout = (LinearLayout) findView(R.id.activity_browser_navlayout);
        //顶部标题栏
        mBackImg = (ImageView) findView(R.id.activity_browser_title_back);
        mCloseImg = (ImageView) findView(R.id.activity_browser_title_close);
        mTitleView = (TextView) findView(R.id.activity_browser_title);
        mMoreImg = (ImageView) findView(R.id.activity_browser_title_more);
        mTitleLayout = (RelativeLayout) findView(R.id.activity_browser_title_layout);
        mTitleRoot = findView(R.id.activity_browser_title_root);


        // Both calls configure mWebView, so they must come after it is created above.
        setWebSettingConfig();
        setJSBridgeHandler();
        //判断页面加载时指定样式
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void setListener() {
        mMoreImg.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
    }

    /**
     * Takes the default share image, caches the activity and, inside HomeTabActivity, hides the
     * back and close buttons and sets the title layout's top margin to the status bar height.
     */
    @Override
    protected void initOthers() {
        tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
        mActivity = getActivity();
        //在主页tab页不显示返回和关闭按钮
        if (mActivity instanceof HomeTabActivity) {
            mCloseImg.setVisibility(View.GONE);
            mBackImg.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams paramsLayout = (ViewGroup.MarginLayoutParams) mTitleLayout.getLayoutParams();
            paramsLayout.topMargin = Utility.getSystemStatusBarHeight();
        }
    }

    /**
     * Back goes through the activity's back handling, which can reach this fragment's
     * onBackPressed; close finishes the activity at once; more opens the share menu anchored to
     * the root layout.
     */
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.activity_browser_title_back:
                getActivity().onBackPressed();
                break;
            case R.id.activity_browser_title_close:
                getActivity().finish();
                break;
            case R.id.activity_browser_title_more:
                doShare(R.id.activity_browser_rootlayout);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 执行urlString的加载
     */
    private void loadUrl(String urlString) {
        if (mWebView == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (TextUtils.isEmpty(urlString)) {
            urlString = mWebUrl;
        }
        myCommonUtil.setCookies(urlString, getActivity());
        urlString = setQZCookie(urlString);

        // When source info was passed in the arguments, for example any non-empty
        // BROWSER_FROM_INFO, a source_search value of "1" is written as a cookie for the URL being
        // loaded.
        if (!TextUtils.isEmpty(cookies)) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("source_search", "1");
            CookiesUtil.getInstance().setCookies(urlString, headerMap);
        }
        Map<String, String> webViewHeader = MyCommonUtil.getWebViewHeader();
        JSHookAop.loadUrl(mWebView, urlString, webViewHeader);
        mWebView.loadUrl(urlString, webViewHeader);
    }

    /**
     * 加载初始地址并标记已加载
     */
    private void autoLoad() {
        loadUrl(mWebUrl);
        mIsHaveLoad = true;
    }


    /**
     * 判定所在Activity是否是主页，如果是则需要在显示时加载
     */
    private boolean isCheckVisible() {
        return getActivity() instanceof HomeTabActivity;
    }

    /**
     * 判定页面是否与起始页同一域名，只有这样的页面可使用app的接口和设备信息
     */
    private boolean isStartHostPage(String url) {
        String host = Uri.parse(mWebUrl).getHost();
        return !TextUtils.isEmpty(host) && url != null && host.equals(Uri.parse(url).getHost());
    }

    /**
     * 设置webview中缓存操作的处理
     */
    private void setWebSettingConfig() {

        // WebView相关设置 start

        mWebViewClient = new CustomWebViewClient(mWebView);
        mWebChromeClient = new CustomWebChromeClient();

        // Any exception here skips the remaining settings in the block; the JavaScript interface,
        // clients and download listener below are still installed.
        try {
            WebSettings settings = mWebView.getSettings();
            // 支持js
            settings.setJavaScriptEnabled(true);
            // 支持手势触摸
            settings.setLightTouchEnabled(true);
            // 缓存相关设置
            settings.setAppCacheEnabled(true);
            // 支持viewport
            settings.setUseWideViewPort(true);
            // 缩小内容以适应屏幕
            settings.setLoadWithOverviewMode(true);
            // 支持缩放
            settings.setSupportZoom(true);
            // 显示放大缩小按钮
            settings.setBuiltInZoomControls(true);
            // web站点的dom storage api 是否可用
            settings.setDomStorageEnabled(true);

            // 缓存大小及路径
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            settings.setAppCachePath(requireActivity().getApplicationContext().getCacheDir().getAbsolutePath());
            // 是否可以访问文件系统
            settings.setAllowFileAccess(true);
            // 使用插件
            settings.setPluginState(WebSettings.PluginState.ON);

            // 提高渲染优先级
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            // 允许JS自动打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 媒体播放无需用户手势触发
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            //不允许https页面加载http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // 关闭网页安全提示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.setSafeBrowsingEnabled(false);
            }
            // Applied after the explicit settings above, so MyCommonUtil can override any of them;
            // reloadPage applies it again before each reload.
            myCommonUtil.setWebSettings(getActivity(), settings);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }

        } catch (Exception e) {
        }

        // The name must match the window.java2js calls in the scripts injected by getShareInfo,
        // getShareButton and checkDownload.
        mWebView.addJavascriptInterface(new JavascriptInterface(getActivity()), "java2js"); // 用于js和java交互

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // Every download is sent out of the app; see MyWebViewDownLoadListener.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // WebView相关设置 end

    }


    /**
     * The event label combines the OTHER share content type value with the current page title. No
     * event is sent when the title is null, which receiveTitle can store.
     */
    private void sendGaEvent(String eventAction) {
        if (mReceivedTitle != null) {
            GAHelper.sendEvent(GAHelper.ga_event_category_share, eventAction, GAHelper.getLabel(ShearEnum.ShareContentTypeEnum.getTypeEnum(ShearEnum.ShareContentTypeEnum.OTHER.getValue()).getValue(), mReceivedTitle));
        }
    }


    /**
     * 分享操作
     */
    public void doShare(int layoutId) {

        try {
            getShareInfo();
            Log.i("getShareInfo", "doShare==== mShareTitle= " + mShareTitle + " mShareText= " + mShareText + " mShareUrl= " + mShareUrl);
            getShareButton();
            Log.i("getShareInfo", "doShare==== mShareButton= " + mShareButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

        menuWindow = new BrowserToolPopupWindow(mActivity, onClickListener);

        if (TextUtils.isEmpty(mDownloadUrl)) {
            menuWindow.setDownloadView(mDownloadUrl);
        }

        // Only the exact value "0" hides the share row; null, "1" or any other value shows it.
        if (!TextUtils.isEmpty(mShareButton) && mShareButton.equals("0")) {
            menuWindow.setVisibility(false);
        } else {
            menuWindow.setVisibility(true);
        }

        menuWindow.showAtLocation((View) mActivity.findViewById(layoutId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享按钮是否需要分享：1:显示0：禁止
     */
    private void getShareButton() {
        mShareButton = "1";
        if (!isAdded()) {
            return;
        }
        JSHookAop.loadUrl(mWebView,"javascript:window.java2js.getShareButton(document.getElementById('shareButton') && document.getElementById('shareButton').value);");
        mWebView.loadUrl("javascript:window.java2js.getShareButton(document.getElementById('shareButton') && document.getElementById('shareButton').value);");
    }

    /**
     * 从页面获取分享信息
     */
    private void getShareInfo() {
        if (!isAdded()) {
            return;
        }
        JSHookAop.loadUrl(mWebView,"javascript:window.java2js.getShareInfo(document.getElementById('shareTitle') && document.getElementById('shareTitle').value,document.getElementById('shareDesc') && document.getElementById('shareDesc').value,document.getElementById('shareUrl') && document.getElementById('shareUrl').value);");
        mWebView.loadUrl("javascript:window.java2js.getShareInfo(document.getElementById('shareTitle') && document.getElementById('shareTitle').value,document.getElementById('shareDesc') && document.getElementById('shareDesc').value,document.getElementById('shareUrl') && document.getElementById('shareUrl').value);");
    }

    /**
     * 检测是否需要：下载 按钮
     */
    private void checkDownload() {
        mDownloadUrl = "";
        JSHookAop.loadUrl(mWebView,"javascript:window.java2js.getDownloadInfo(document.getElementById('downloadurl').value)");
        mWebView.loadUrl("javascript:window.java2js.getDownloadInfo(document.getElementById('downloadurl').value)");
    }


    /**
     * Any download the WebView starts is handed to an external browser. The flag makes onResume
     * step back when the user returns to the app.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (!isAdded()) {
                return;
            }
            isJumpOutDownload = true;
            myCommonUtil.startBrowser(getActivity(), url);
        }

    }

    private class CustomWebViewClient extends BaseWebViewHandleErrorClient {

        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        protected boolean onCustomShouldOverrideUrlLoading(String url) {
            Logger.e("Override URL=" + url);
            myCommonUtil.setCookies(url, getActivity());

            setQZCookie(url);

            if (url.startsWith("https")) {
                if (urlAnalysisUtility.checkIsCustomParent(getActivity(), url)) {
                    return true;
                } else if (shouldLoadingUrl()) {
                    loadUrl(url);
                    return true;
                } else {
                    myCommonUtil.setCookies(url, getActivity());
                    setQZCookie(url);
                    return false;
                }
            } else if (url.startsWith("weixin:")) {
                if (SGUtils.checkWxInstalled(getContext())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getInstance().showTextToast(requireActivity(), "未检测到微信客户端，请安装后重试。");
                }
                return true;
            } else {
                return urlAnalysisUtility.analysisUrl(getActivity(), url);
            }

        }

        /**
         * API 26 and above returns false, so https navigations are left to the WebView; for
         * example API 25 returns true and the URL is loaded again through loadUrl.
         */
        public boolean shouldLoadingUrl() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //sdk不小于26，则不处理此种类型
                return false;
            }
            return true;
        }


        /**
         * 重写WebViewClient的onReceivedSslError，当加载https时出现证书错误时执行此函数，调用handler.proceed()会忽略错误继续加载页面，handler.cancel()会取消加载页面
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            handler.cancel();// Android默认的处理方式
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html");
            view.loadUrl("file:///android_asset/ssl_error_page.html");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        protected void onCustomPageFinishd(WebView view, String url) {
            super.onCustomPageFinishd(view, url);

            checkDownload();
            getShareInfo();
            receiveTitle(view.getTitle());

            saveBorwserHisorty();

            mWebView.setFocusable(false);
            mWebView.setFocusableInTouchMode(true);

            //页面加载完成后，协议有效且页面与起始页同一域名时向页面localStorage写入设备信息
            if (ArouterTurn.getLoginService().checkTreatyValid() && isStartHostPage(url)) {
                pushParamsToLocalStorage();
            }
        }

    }

    /**
     * 向js中localStorage存储数据
     */
    public void pushParamsToLocalStorage() {
        Log.i("LocalStorage", "LocalStorage execute start");
        String systemVersion = SysInfoHelper.getInstance(mActivity.getApplication()).getSysVersion();
        String deviceName = DeviceInfoHelper.getInstance(mActivity.getApplication()).getModel();
        String deviceId = DeviceInfoHelper.getInstance(mActivity.getApplication()).getTalDeviceId();
        String deviceModel = DeviceInfoHelper.getInstance(mActivity.getApplication()).getModel();
        String networkState = NetInfoHelper.getInstance(mActivity.getApplication()).getNetworkState();
        String ipAddress = NetInfoHelper.getInstance(mActivity.getApplication()).getLocalIP();
        String wifiName = NetInfoHelper.getInstance(mActivity.getApplication()).getWifiName();
        String macAddress = NetInfoHelper.getInstance(mActivity.getApplication()).getWifiMac();
        String manufacturer = Build.MANUFACTURER;
        String iccid = "";
        String imei = DeviceInfoHelper.getInstance(mActivity.getApplication()).getAndroidId();
        String imsi = NetInfoHelper.getInstance(mActivity.getApplication()).getImsi();
        //拼接设备信息
        StringBuilder cookieValue = new StringBuilder();
        cookieValue.append("systemVersion").append("=").append(systemVersion).append("&")
                .append("deviceName").append("=").append(deviceName).append("&")
                .append("deviceId").append("=").append(deviceId).append("&")
                .append("deviceModel").append("=").append(deviceModel).append("&")
                .append("networkState").append("=").append(networkState).append("&")
                .append("ipAddress").append("=").append(ipAddress).append("&")
                .append("ssid").append("=").append(wifiName).append("&")
                .append("macAddress").append("=").append(macAddress).append("&")
                .append("appList").append("=").append("").append("&")
                .append("manufacturer").append("=").append(manufacturer).append("&")
                .append("iccid").append("=").append(iccid).append("&")
                .append("imei").append("=").append(imei).append("&")
                .append("imsi").append("=").append(imsi);
        // 转义反斜杠和单引号，避免破坏脚本字符串
        String value = cookieValue.toString().replace("\\", "\\\\").replace("'", "\\'");

        // Below API 19 there is no evaluateJavascript, so the script is run as a javascript: URL;
        // later versions use evaluateJavascript with no result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String script = "javascript:localStorage.setItem('" + "deviceGlobalInfo" + "','" +
                    value + "');";
            JSHookAop.loadUrl(mWebView,script);
            mWebView.loadUrl(script);
        } else {// for 4.4 and later
            String key = "deviceGlobalInfo";
            mWebView.evaluateJavascript("window.localStorage.setItem('" + key + "','" + value + "');", null);
        }
        Log.i("LocalStorage", "LocalStorage execute end");
    }

    /**
     * 获取WEB的标题
     *
     * @param title 新标题
     */
    private void receiveTitle(String title) {
        mReceivedTitle = title;
        mTitleView.setText(title);

        // 标题中包含企业微信地址时回退或刷新
        if (title != null && title.contains("work.weixin.qq.com")) {
            if (mWebView != null) {
                //如果可以返回就后退一页，而不是刷新
                if (!mWebView.canGoBack()) {
                    mWebView.reload();
                } else {
                    mWebView.goBack();
                }
            }

        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * 通用更新进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Each progress value from 0 to 100 resizes the progress bar; see setLoadProgress.
            setLoadProgress(newProgress);
        }

        /** 获取Web的标题*/

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            receiveTitle(title);

        }

        /**
         * This overload ignores the requested orientation and forwards to the two-argument
         * version, which always switches to landscape.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            customViewContainer.addView(mCustomView);
            mContentLayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewCallback = callback;
            setFullScreen();
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null) {
                return;
            }
            try {
                mContentLayout.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                customViewContainer.removeView(mCustomView);
                mCustomView = null;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                quitFullScreen();
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                getActivity().finish();
                e.printStackTrace();
            }
        }

        /**
         * 选图回调方法
         *
         * @param uploadMsg
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback valueCallback,
                                    String acceptType) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> valueCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageAboveL = valueCallback;
            openImageChooser();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture,
                                      Message resultMsg) {
            try {
                WebView.HitTestResult result = view.getHitTestResult();
                String url = result.getExtra();
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }


    /**
     * 设置阅读更新进度
     *
     * @param newProgress
     */
    private void setLoadProgress(int newProgress) {

        int width = mProgressLayout.getWidth() * newProgress / 100;
        ViewGroup.LayoutParams layoutParams = mProgress
                .getLayoutParams();
        layoutParams.width = width;
        mProgress.setLayoutParams(layoutParams);

    }


    private void openImageChooser() {
        if (!Utility.haveSDCard()) {
            CustomToast.makeText("SD卡不可用", 1000);
            handleChooseImageResult(null);
            return;

        }

        if (mPhotoPickManager == null) {
            mPhotoPickManager = new PhotoPickManager(getActivity());
        }

        String temppath = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.BROWSER_IMAGE_DIR).getPath() + "/";
        File file = new File(temppath);
        // The compression target folder must exist before the picker writes into it.
        if (!file.exists())
            file.mkdirs();
        PictureSelectionModel selectionModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        selectionModel.isCamera(true)
                .maxSelectNum(1)
                .enableCrop(false)
                .compress(true)
                .compressSavePath(temppath)
                .minimumCompressSize(500)
                .cutOutQuality(80);

        mPhotoPickManager.startImage(selectionModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                if (selectList == null || selectList.size() == 0) {
                    CustomToast.makeText("未获取图片", 1000);
                    handleChooseImageResult(null);
                    return;
                }
                LocalMedia localMedia = selectList.get(0);
                if (TextUtils.isEmpty(localMedia.getCompressPath())) {
                    CustomToast.makeText("未获取图片", 1000);
                    handleChooseImageResult(null);
                } else {
                    try {
                        if (localMedia.getCompressPath().startsWith("content://")) {
                            handleChooseImageResult(Uri.parse(localMedia.getCompressPath()));
                        } else {
                            handleChooseImageResult(Uri.fromFile(new File(localMedia.getCompressPath())));
                        }
                    } catch (Exception e) {
                        handleChooseImageResult(null);
                    }

                }
            }
        });


    }


    /**
     * 处理掉选择图片的各种情况.回传文件等操作由此完成
     */
    private void handleChooseImageResult(Uri Data) {
        if (Data != null) {

            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{Data});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(Data);
                uploadMessage = null;
            }

        } else {
            // 收到null的时候必须释放cb，不然下次点击这个file控件的时候就不会再弹出了
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsWebViewPause = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && mIsWebViewPause) {
            mWebView.onResume();
        }

        mIsWebViewPause = false;

        // After a download sent the user to a browser, returning calls this fragment's own
        // onBackPressed, which steps back in WebView history when possible; its boolean result is
        // ignored.
        if (isJumpOutDownload) {
            //退到之前
            onBackPressed();
            isJumpOutDownload = false;
        }

    }

    @Override
    public void onDestroy() {
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroy();

        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null)
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }

    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inCustomView()) {
            hideCustomView();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @category 取消全屏设置
     */
    private void quitFullScreen() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 注册handler，供h5在需要的时候进行调用
     */
    private void setJSBridgeHandler() {
        mWebView.registerHandler(Local_Handler_Name, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("handler---------------:" + data);
                if (isStartHostPage(mWebView.getUrl())) {
                    handleJSCommit(data, function);
                }
            }
        });
    }

    /**
     * 描述处理js提交相关逻辑
     */
    private void handleJSCommit(Object data, CallBackFunction function) {
        if (data == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        JsBridgeCommit commit = null;
        String dataJsonStr = data.toString();
        try {
            commit = KYApplication.getInstance().getGson().fromJson(dataJsonStr, JsBridgeCommit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commit == null) {
            return;
        }
        JsBridgeCommit.JSCommitActEnum commitActEnum = JsBridgeCommit.JSCommitActEnum.getJSCommitActEnum(commit.act);
        if (commitActEnum == null) {
            toast("未知数据请求类型");
            return;
        }
        switch (commitActEnum) {
            case TURN:
                //跳转到某个指定的地址
                UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();
                urlAnalysisUtility.analysisUrl(getActivity(), commit.content);
                break;
            case BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case RELOAD:
                //WebView内部刷新
                reloadPage();
                break;
            case CONTROL_TITLE:
                //是否显示标题栏 0:不显示 1:显示
                if ("1".equals(commit.content)) {
                    mTitleRoot.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
                if ("0".equals(commit.content)) {
                    mTitleRoot.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.GONE);
                }
                break;
            case CLOSEPAGE:
                //关闭页面
                getActivity().onBackPressed();
                break;
            case POPUP_OPERATE:
                //弹出底部浮动菜单
                doShare(R.id.activity_browser_rootlayout);
                break;
            case DOWNLOADURL:
                //设置下载地址
                mDownloadUrl = commit.content;
                break;
            // "0" uses INVISIBLE rather than GONE, so the more button keeps its place in the title
            // bar while it is disabled.
            case OPERATE_BTN:
                //是否显示更多 0:不显示 1:显示
                if ("1".equals(commit.content)) {
                    mMoreImg.setVisibility(View.VISIBLE);
                    mMoreImg.setEnabled(true);
                }
                if ("0".equals(commit.content)) {
                    mMoreImg.setVisibility(View.INVISIBLE);
                    mMoreImg.setEnabled(false);
                }
                break;
            case PROGRESS_ANIM:
                //是否展示进度动画 0:不展示 1:展示
                if ("1".equals(commit.content)) {
                    getStatusTip().showProgress();
                }
                if ("0".equals(commit.content)) {
                    getStatusTip().hideProgress();
                }
                break;
            case TIPINFO:
                //toast弹框
                toast(commit.content);
                break;
            // Logs out, then posts OnLoginChangedEvent, which this fragment also receives through
            // onLoginChangeEvent and uses to reload its page, then opens the login screen.
            case LOGOUT:
                //登出
                ArouterTurn.getLoginService().doUserLogout();
                //发送登录状态变更事件
                OnLoginChangedEvent event = new OnLoginChangedEvent();
                event.isLoginChanged = true;
                EventBus.getDefault().post(event);
                ArouterTurn.goToLogin(false);
                break;
            case UPDATE_USER_DATA:
                //更新资料
                EventBus.getDefault().post(new OnAutoRefreshUserInfoEvent());
                break;
            case BOTTOM_NAV:
                //是否展示底部导航栏
                showBottonNAV(commit.content);
                break;
            // The only action that answers through the callback; with no callback nothing is
            // returned. The reply is the JSON of channel, app id, version code, uid, device brand
            // and model, and system version.
            case GET_APP_INFO:
                //返回App基础信息
                if (function == null) {
                    return;
                }
                JsBridgeAppInfo appInfo = new JsBridgeAppInfo();
                appInfo.appch = KYApplication.getInstance().getAppChannel();
                appInfo.apptype = Constant.ANDROID_APP_ID;
                appInfo.appversion = String.valueOf(CheckVersion.getVersionCode(getActivity()));
                appInfo.uid = ArouterTurn.getLoginService().getUID();
                appInfo.device = QZSystemUtil.getDeviceBrand(KYApplication.getInstance().getApplicationContext()) + " " + QZSystemUtil.getSystemModel(KYApplication.getInstance().getApplicationContext());
                appInfo.sysver = QZSystemUtil.getSystemVersion(KYApplication.getInstance().getApplicationContext());
                function.onCallBack(KYApplication.getInstance().getGson().toJson(appInfo));
                break;
            default:
                break;
        }
    }


    /**
     * 根据服务端参数展示底部导航栏
     */
    private void showBottonNAV(String tempModuleJsonString) {
        mBottomNavLayout.setVisibility(View.GONE);
        mBottomNavLayout.removeAllViews(); //先移除所有view
        if (TextUtils.isEmpty(tempModuleJsonString)) {
            return;
        }
        //进行url解码
        try {
            // URL decoding also turns "+" into spaces; if decoding fails, the original string is
            // parsed unchanged.
            tempModuleJsonString = URLDecoder.decode(tempModuleJsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ArrayList navList = null;
        try {
            navList = KYApplication.getInstance().getGson().fromJson(tempModuleJsonString, new TypeToken<ArrayList<JsBridgeBottomNav>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navList == null) {
            toast("导航展示失败");
            return;
        }
        //按屏幕宽度比例设置每项宽度
        int screenWidth = Utility.getSystemDisplayMetrics().widthPixels;
        // Gson fills the raw list from the TypeToken, so each element is cast to JsBridgeBottomNav
        // here.
        for (Object object : navList) {
            final JsBridgeBottomNav tempNav = (JsBridgeBottomNav) object;
            //加载导航项布局
            View navView = LayoutInflater.from(getActivity()).inflate(R.layout.view_browser_nav_item, mBottomNavLayout, false);
            TextView textView = (TextView) navView.findViewById(R.id.browser_nav_item_text);
            ImageView navImg = (ImageView) navView.findViewById(R.id.browser_nav_item_img);
            textView.setVisibility(View.GONE);
            navImg.setVisibility(View.GONE);
            //提取比例
            double tempRatio = 0;
            try {
                tempRatio = Double.parseDouble(tempNav.ratio);
            } catch (Exception ex) {
            }
            navView.getLayoutParams().width = (int) (screenWidth * tempRatio);
            //如果json里面没有背景色，则不设置背景色
            if (!TextUtils.isEmpty(tempNav.background)) {
                try {
                    navView.setBackgroundColor(Color.parseColor(tempNav.background));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("1".equals(tempNav.type)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(tempNav.content);
                if (!TextUtils.isEmpty(tempNav.textcolor)) {
                    try {
                        textView.setTextColor(Color.parseColor(tempNav.textcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("2".equals(tempNav.type)) {
                //直接填入图片链接即可
                navImg.setVisibility(View.VISIBLE);
                ImageManager.loadImageBitmap(Glide.with(this), navImg, tempNav.content,
                        R.drawable.melrinia_browser_nav_img_default, R.drawable.melrinia_browser_nav_img_default, true);
            } else {
                //未知类型则跳过
                continue;
            }
            // A tap on an item sends its target to analysisUrl, with the same double-click guard
            // and tracking as other click handlers.
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();
                    urlAnalysisUtility.analysisUrl(getActivity(), tempNav.target);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });

            mBottomNavLayout.addView(navView);
        }
        mBottomNavLayout.setVisibility(mBottomNavLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 提供给web端调用js方法
     */
    class JavascriptInterface {

        private Context context;
        private boolean isload;

        public JavascriptInterface(Context context) {
            this.context = context;
            isload = true;
        }

        @android.webkit.JavascriptInterface
        public void onSuccess(final String url) {

            if (!isAdded()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || !isStartHostPage(mWebView.getUrl())) {
                        return;
                    }
                    // 解析跳转地址
                    UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();
                    urlAnalysisUtility.analysisUrl(context, url);
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void onSuggestSuccess(final String suggestId) {

            if (!isAdded()) {
                return;
            }
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isStartHostPage(mWebView.getUrl())) {
                        ArouterTurn.getUCenterService().saveSuggestionInfo(suggestId, System.currentTimeMillis());
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getShareInfo(final String sharetitle, final String shareInfo, String shareurl) {
            if (!isAdded()) {
                return;
            }
            mShareTitle = sharetitle;
            mShareText = shareInfo;
            mShareUrl = shareurl;
            Log.i("getShareInfo", "JavascriptInterface==== mShareTitle= " + mShareTitle + " mShareText= " + mShareText + " mShareUrl= " + mShareUrl);
            if (!TextUtils.isEmpty(mShareUrl)) {
                if (mShareUrl.startsWith("//")) {
                    mShareUrl = "http:" + mShareUrl;
                }
            }

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!isAdded()) {
                        return;
                    }

                    if (mWebView != null) {
                        if (TextUtils.isEmpty(mShareTitle)) {
                            mShareTitle = mWebView.getTitle();
                        }
                        if (TextUtils.isEmpty(mShareText)) {
                            mShareText = getString(R.string.activity_browser_share_string);
                        }
                        if (TextUtils.isEmpty(mShareUrl)) {
                            mShareUrl = mWebView.getUrl();
                        }
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getShareButton(String shareButton) {
            if (!isAdded()) {
                return;
            }
            mShareButton = shareButton;
            Log.i("getShareInfo", "JavascriptInterface==== mShareButton= " + mShareButton);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    if (menuWindow != null && "0".equals(mShareButton)) {
                        menuWindow.setVisibility(false);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getDownloadInfo(final String downloadurl) {
            if (!isAdded()) {
                return;
            }
            mDownloadUrl = downloadurl;
        }

        @android.webkit.JavascriptInterface
        public void redirectMelrinia(final String url, final String isCloss) {

            if (!isAdded()) {
                return;
            }

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || !isStartHostPage(mWebView.getUrl())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // 解析跳转地址
                        UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();
                        urlAnalysisUtility.analysisUrl(context, url);
                    }
                    if ("1".equals(isCloss)) {
                        requireActivity().finish();
                    }
                }
            });
        }

    }

    /**
     * 使用JS桥交互
     */
    private void getShareInfoUseBridge() {
        JsBridgeCommit commit = new JsBridgeCommit();
        commit.act = JsBridgeCommit.JSCommitActEnum.GET_SHARE_INFO.getValue();
        mWebView.callHandler(H5_Handler_Name, KYApplication.getInstance().getGson().toJson(commit), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JsBridgeShareInfo shareInfo = null;
                try {
                    shareInfo = KYApplication.getInstance().getGson().fromJson(data, JsBridgeShareInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareInfo == null) {
                    return;
                }
                toast(shareInfo.toString());
            }
        });
    }


    /**
     * Saves the current URL with the last received title; pages with no URL are skipped.
     */
    private void saveBorwserHisorty() {
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) return;
        ArouterTurn.getUCenterService().saveBrowserUrl(url, mReceivedTitle);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onBackPressed() {
        //如果是全屏则切换为取消视频窗口的全屏
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else if (getStatusTip().isShowing()) {
            getStatusTip().hideProgress();
            return true;
        } else if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            return true;
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            //不拦截
            return false;
        }
    }

    /**
     * Set between the collection service's onStart and onFinish so that repeated taps do not start
     * a second collect while one is running.
     */
    private boolean isOnDoCollecting = false;

    private void doCollection() {
        if (isOnDoCollecting)
            return;
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) return;
        ArouterTurn.getCollectionService().collectUrl(false, url, mWebView.getTitle(), new CommonOperateListener() {
            @Override
            public void onStart() {
                isOnDoCollecting = true;
            }

            @Override
            public void onFinish() {
                isOnDoCollecting = false;
            }

            @Override
            public void onResult(boolean isSuccess) {
            }
        });


    }

    /**
     * 提交建议跳转
     */
    private void goToSuggestList() {

        ArouterTurn.goToSuggestionNewActivity();

    }

    /**
     * 重新加载 WebView
     */
    private void reloadPage() {
        if (!isAdded()) {
            return;
        }
        if (mWebView != null && Utility.isNetworkAvailable(getContext())) {
            myCommonUtil.setWebSettings(mActivity, mWebView.getSettings());
            mWebView.reload();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(OnLoginChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null && mWebView != null && (event.isLoginChanged || event.isChangeProfile)) {
            loadUrl(mWebView.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBrowserEvent(OnRefreshBrowserEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null && mWebView != null) {
            //重新加载当前页面
            loadUrl(mWebView.getUrl());
        }
    }

    /**
     * For URLs whose domain contains the partner string, first writes cookies for the test or
     * production passport URL with this URL as backurl, chosen by BaseAppKeyService.isTest. Then
     * it always writes cookies for the URL itself and returns it unchanged.
     */
    private String setQZCookie(String QZUrl) {
        String domain = CookiesUtil.Companion.getInstance().getDomain(QZUrl);
        if (domain.contains("partner.example")) {
            if (BaseAppKeyService.isTest()) {
                CookiesUtil.getInstance().setCookies("https://test-passport.example?backurl=" + QZUrl, null);
            } else {
                CookiesUtil.getInstance().setCookies("https://passport.example?backurl=" + QZUrl, null);
            }
        }
        CookiesUtil.getInstance().setCookies(QZUrl, null);
        return QZUrl;
    }
}
