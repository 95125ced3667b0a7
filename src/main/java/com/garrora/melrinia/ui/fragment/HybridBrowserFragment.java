/*
 * Hosts a web page in a BridgeWebView, loading the "webUrl" argument as soon as the activity is
 * created, or on first visibility when the host is HomeTabActivity. Pages reach the app two ways:
 * JSON commands through the JsBridge handler, and calls on the "java2js" JavaScript interface.
 * Commands that navigate, close or log out run only while the current page has the same host as
 * the start URL. Each finished page feeds its share fields, download URL, title and history entry,
 * which the share popup later reads. Upload file choosing, fullscreen video, reloads from EventBus
 * events and layered back-press handling are also handled here.
 */
package com.garrora.melrinia.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil;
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
import com.daldaza.base.BaseHybridFragment;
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
import com.garrora.xueersi.hybrid.api.web.TalHybridClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the three title-bar buttons; clicks inside the share
 * popup go through the separate onClickListener field instead.
 */
public class HybridBrowserFragment extends BaseHybridFragment implements View.OnClickListener {

    /**
     * Start URL from the "webUrl" argument. It is also the fallback when loadUrl gets an empty URL
     * and the reference host for isStartHostPage.
     */
    private String mWebUrl;

    private Bundle mSaveState;

    /**
     * Both clients are built in setWebSettingConfig; mWebViewClient is also handed out through
     * getViewClient for TalHybridClient.attachWebView.
     */
    private CustomWebViewClient mWebViewClient;
    private CustomWebChromeClient mWebChromeClient;

    /**
     * Created in code in initView rather than inflated, which is why onDestroy detaches and
     * destroys it by hand.
     */
    private BridgeWebView mWebView;
    private LinearLayout mProgressLayout;
    private LinearLayout mWebViewContent;
    private LinearLayout mContentLayout;
    private LinearLayout mBottomNavLayout;
    /**
     * Holds the fullscreen custom view from the chrome client while mContentLayout is hidden.
     */
    private FrameLayout customViewContainer;
    private TextView mTitleView;
    private TextView mProgress;
    private ImageView mMoreImg;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private RelativeLayout mTitleLayout;
    private View mTitleRoot;

    /**
     * Non-null exactly while a custom view is shown; inCustomView, onBackPressed and onStop all
     * key off it.
     */
    private View mCustomView;

    /**
     * Told through onCustomViewHidden once the custom view has been torn down in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private Activity mActivity;
    /**
     * Rebuilt on every doShare call; onBackPressed and the popup listener use the latest instance
     * to dismiss it.
     */
    private BrowserToolPopupWindow menuWindow;

    /**
     * Pending upload callbacks from the WebView, one for the legacy openFileChooser path and one
     * for onShowFileChooser. handleChooseImageResult answers whichever is set and then clears it,
     * so a second result is a no-op.
     */
    private ValueCallback<Uri> uploadMessage;
    private PhotoPickManager mPhotoPickManager;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Filled from the page's "downloadurl" element or the DOWNLOADURL bridge command, and reset to
     * "" by checkDownload at the start of each page-finished pass.
     */
    private String mDownloadUrl;
    /**
     * Read by the refresh item in the popup to choose between stopLoading and reloadPage.
     */
    private boolean isWebviewRefreshing = false;

    private MyCommonUtil myCommonUtil = new MyCommonUtil();

    /**
     * Handler name the page registers for callHandler from the app side; Local_Handler_Name is the
     * name this fragment registers for page-to-app commands.
     */
    private static final String H5_Handler_Name = "functionInH5";
    private static final String Local_Handler_Name = "submitFromH5";

    public boolean isRank = false;


    /**
     * Latest title from receiveTitle; it labels history entries and analytics events. It can
     * become null when WebView.getTitle returns null.
     */
    private String mReceivedTitle = "";

    private String mShareUrl = "";

    private String imageUrl = "";
    private String mShareTitle = "";
    private String mShareText = "";
    /**
     * Default share image fetched in initOthers; every share in the popup uses it as the image.
     */
    private String tempImageUrl = "";

    /**
     * Lets onResume call mWebView.onResume only when this fragment's own onPause paused it.
     */
    private boolean mIsWebViewPause = false;


    /**
     * Set when a download is handed to an external browser; the next onResume runs onBackPressed
     * once and clears it.
     */
    private boolean isJumpOutDownload = false;
    /**
     * Guarantees autoLoad runs once, whichever of onActivityCreated or setUserVisibleHint reaches
     * it first.
     */
    private boolean mIsHaveLoad = false;



    /**
     * Nothing runs if argument checking failed. Outside HomeTabActivity the page loads here right
     * away; inside it, loading waits for setUserVisibleHint.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        if(!getIsInitParamsSuccess()){
            return;
        }
        // EventBus throws when the same subscriber registers twice, so a repeated call is
        // swallowed rather than crashing the fragment.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        // Cookies are cleared before the first load, so the cookies loadUrl sets next start from a
        // clean store.
        MyCommonUtil.clearWebViewCookie();
        Logger.e("Load URL-"+mWebUrl);

        if (!isCheckVisible()&&!mIsHaveLoad) {
            // The WebView and its client are attached to TalHybridClient only on this
            // immediate-load path, just before the first load.
            TalHybridClient.attachWebView(mWebView, getViewClient());
            autoLoad();

        }

    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are not turned
        // into layout params here.
        return inflater.inflate(R.layout.fragment_browser, null);
    }

    /**
     * Lazy-load path for tabs inside HomeTabActivity. It needs all four conditions: hosted there,
     * now visible, not yet loaded, and arguments valid. The isAdded check comes first because the
     * hint can arrive before the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isAdded()){
            return;
        }
        if(!(isCheckVisible()&&isVisibleToUser&&!mIsHaveLoad&&getIsInitParamsSuccess()))return;
        autoLoad();


    }

    /**
     * 宿主是否为HomeTabActivity，是则在页面可见时才加载
     * @return
     */
    private boolean isCheckVisible(){
        return getActivity() instanceof HomeTabActivity;
    }

    /**
     * 页面是否与起始页同一域名，只有这样的页面可使用app的接口
     */
    private boolean isStartHostPage(String url) {
        String host = Uri.parse(mWebUrl).getHost();
        return !TextUtils.isEmpty(host) && url != null && host.equals(Uri.parse(url).getHost());
    }
    /**
     * The loaded flag is set even when loadUrl returned early because the fragment was not added
     * or the WebView was missing.
     */
    private void autoLoad() {
        loadUrl(mWebUrl);
        mIsHaveLoad = true;
    }

    /**
     * Reads "webUrl" from the arguments. When it is missing or empty, this shows a toast, finishes
     * the host activity and returns false, which stops onActivityCreated and setUserVisibleHint
     * from loading.
     */
    @Override
    protected boolean checkIntentParams() {

        if (getArguments() != null) {
            mWebUrl = getArguments().getString("webUrl");
        }

        if (TextUtils.isEmpty(mWebUrl)) {
            CustomToast.makeText("数据错误", 1000);
            getActivity().finish();
            return false;
        }

        return true;
    }

    /**
     * The WebView is built with the activity context and added to the placeholder layout at full
     * size. Settings and the bridge handler are set only after it exists, because both dereference
     * mWebView.
     */
    @Override
    protected void initView() {

        mWebViewContent = (LinearLayout) findView(R.id.activity_browser_webviewlayout);
        mWebView = new BridgeWebView(getActivity());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewContent.addView(mWebView, tLayoutParams);
        mProgressLayout = (LinearLayout) findView(R.id.activity_browser_progress_layout);
        mProgress = (TextView) findView(R.id.activity_browser_progress);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        customViewContainer = (FrameLayout) findView(R.id.customViewContainer);
        mContentLayout = (LinearLayout) findView(R.id.activity_browser_contentlayout);
        mBottomNavLayout = (LinearLayout) findView(R.id.activity_browser_navlayout);
        mBackImg = (ImageView) findView(R.id.activity_browser_title_back);
        mCloseImg = (ImageView) findView(R.id.activity_browser_title_close);
        mTitleView = (TextView) findView(R.id.activity_browser_title);
        mMoreImg = (ImageView) findView(R.id.activity_browser_title_more);
        mTitleLayout = (RelativeLayout) findView(R.id.activity_browser_title_layout);
        mTitleRoot = findView(R.id.activity_browser_title_root);

        setWebSettingConfig();

        setJSBridgeHandler();

        // Makes the status-tip loading overlay transparent so the page stays visible under the
        // progress indicator that PROGRESS_ANIM toggles.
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
     * The default share image is fetched once here. Inside HomeTabActivity the back and close
     * buttons are hidden and the title bar is pushed below the status bar by its height.
     */
    @Override
    protected void initOthers() {
        tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
        mActivity = getActivity();
        if (mActivity instanceof HomeTabActivity) {
            mCloseImg.setVisibility(View.GONE);
            mBackImg.setVisibility(View.GONE);
            ((LinearLayout.MarginLayoutParams) mTitleLayout.getLayoutParams()).topMargin = Utility.getSystemStatusBarHeight();
        }

    }

    /**
     * A fast repeat tap is dropped, but it is still reported to analytics. Both the early return
     * and the normal path call trackViewOnClick.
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
                // Opens the share and tools popup anchored to the bottom centre of the fragment's
                // root layout.
                doShare(R.id.activity_browser_rootlayout);
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void setWebSettingConfig() {
        mWebViewClient = new CustomWebViewClient(mWebView);
        mWebChromeClient = new CustomWebChromeClient();

        // Every setting sits in one try block, so an exception skips the remaining settings
        // silently. The JavaScript interface, clients and download listener below are still
        // installed.
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLightTouchEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDomStorageEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets page media start without a user tap; this API only exists from
                // JELLY_BEAN_MR1 on.
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            // An HTTPS page may not load plain-HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                settings.setSafeBrowsingEnabled(false);
            }
            // Applied after the settings above, so it has the last word on any setting it also
            // touches; reloadPage applies it again before each reload.
            myCommonUtil.setWebSettings(getActivity(), settings);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies must be allowed per WebView from Lollipop on, where the
                // default is to block them.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }
        } catch (Exception e) {
        }

        // The name "java2js" must match the window.java2js calls in the scripts built by
        // getShareInfo and checkDownload.
        mWebView.addJavascriptInterface(new JavascriptInterface(getActivity()), "java2js");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Skipped when no title has been received as a null title; the label combines the OTHER
     * content-type value with the page title.
     */
    private void sendGaEvent(String actionType) {
        if (mReceivedTitle == null) {
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_share, actionType, GAHelper.getLabel(ShearEnum.ShareContentTypeEnum.getTypeEnum(ShearEnum.ShareContentTypeEnum.OTHER.getValue()).getValue(), mReceivedTitle));
    }

    /**
     * Refreshes the share fields, then builds a fresh popup each time and shows it at the bottom
     * centre of the view with id layoutId in mActivity. mActivity is set in initOthers, so this
     * must not run before that.
     */
    public void doShare(int layoutId) {
        getShareInfo();
        menuWindow = new BrowserToolPopupWindow(mActivity,
                onClickListener);
        if (TextUtils.isEmpty(mDownloadUrl)) {
            menuWindow.setDownloadView(mDownloadUrl);
        }
        menuWindow.showAtLocation((View) mActivity.findViewById(layoutId),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {
        // Fields are reset before the isAdded check, so a detached fragment is left with empty
        // share data.
        mShareTitle = "";
        mShareText = "";
        mShareUrl = "";
        if(!isAdded()){
            return;
        }
        try {
            // The script runs asynchronously. The fallbacks below usually see the reset values,
            // and when JavascriptInterface.getShareInfo arrives later it overwrites them. If one
            // of the three element ids is missing, reading .value throws inside the page, no
            // callback comes, and the fallbacks stay.
            JSHookAop.loadUrl(mWebView,"javascript:window.java2js.getShareInfo(document.getElementById('shareTitle').value,document.getElementById('shareDesc').value,document.getElementById('shareUrl').value);");
            mWebView.loadUrl("javascript:window.java2js.getShareInfo(document.getElementById('shareTitle').value,document.getElementById('shareDesc').value,document.getElementById('shareUrl').value);");
        } catch (Exception e) {
        }
        // Fallbacks: the title comes from the WebView, the text from a string resource, and the
        // URL is the current page URL.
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

    /**
     * 检查app下载地址
     */
    private void checkDownload() {

        // Reset on every page finish. If the page has no "downloadurl" element, the script fails
        // in the page and the value stays "" until a DOWNLOADURL command sets it.
        mDownloadUrl = "";

        try {
            JSHookAop.loadUrl(mWebView,"javascript:window.java2js.getDownloadInfo(document.getElementById('downloadurl').value)");
            mWebView.loadUrl("javascript:window.java2js.getDownloadInfo(document.getElementById('downloadurl').value)");
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when the WebView is missing or the fragment is detached, and an empty argument
     * falls back to the start URL. Cookies are written before loadUrl so the very first request
     * carries them, together with the extra headers from MyCommonUtil.
     */
    private void loadUrl(String loadUrl) {

        if (mWebView == null||!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(loadUrl)) {
            loadUrl = mWebUrl;
        }

        myCommonUtil.setCookies(loadUrl, getActivity());

        setQZCookie(loadUrl);
        Map<String, String> webViewHeader = MyCommonUtil.getWebViewHeader();
        JSHookAop.loadUrl(mWebView,loadUrl, webViewHeader);
        mWebView.loadUrl(loadUrl, webViewHeader);

    }

    /**
     * When the URL's domain contains the partner host, cookies are first synced for the passport
     * URL with the page as backurl. BaseAppKeyService.isTest picks the test or the production
     * passport. Cookies for the URL itself are synced in every case. The argument comes back
     * unchanged and callers ignore it.
     */
    private String setQZCookie(String loadUrl) {
        if (CookiesUtil.Companion.getInstance().getDomain(loadUrl).contains("partner-site.example")) {
            if (BaseAppKeyService.isTest()) {
                CookiesUtil.getInstance().setCookies("https://test-passport.login.example?backurl="+loadUrl, null);
            } else {
                CookiesUtil.getInstance().setCookies("https://passport.login.example?backurl="+loadUrl, null);
            }
        }
        CookiesUtil.getInstance().setCookies(loadUrl, null);
        return loadUrl;
    }

    private void goToSuggestList() {
            ArouterTurn.goToSuggestionNewActivity();
    }

    /**
     * Pausing sets the flag so onResume only resumes a WebView this fragment paused itself.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mIsWebViewPause = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            mWebView.onPause();

        }
    }

    @Override
    protected WebViewClient getViewClient() {
        return mWebViewClient;
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB&&mIsWebViewPause) {
            mWebView.onResume();
        }
        mIsWebViewPause = false;

        // After a download was sent to an external browser, returning here steps back once through
        // onBackPressed, which may pop the WebView history.
        if(isJumpOutDownload){
            onBackPressed();
            isJumpOutDownload = false;
        }
    }


    /**
     * Views are removed first. The WebView is then hidden, emptied and detached from its parent
     * before destroy, since destroy expects it to be out of the view hierarchy.
     */
    @Override
    public void onDestroy() {
        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }

            mWebView.destroy();

        }

    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Delegates to the chrome client, whose onHideCustomView does nothing when no custom view is
     * showing.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while fullscreen tears the custom view down, so orientation and window flags
        // are restored before the user returns.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }




    /**
     * Scales the bar to the measured width of its container, multiplying before dividing to keep
     * integer precision. With a 720 px container and progress 45, the bar is 720 * 45 / 100 = 324
     * px. Before layout the width is 0, so the bar stays empty.
     */
    private void setLoadProgress(int progress) {
        int totleWidth = mProgressLayout.getWidth();
        totleWidth = totleWidth * progress / 100;
        android.view.ViewGroup.LayoutParams tParams = mProgress.getLayoutParams();
        tParams.width = totleWidth;
        mProgress.setLayoutParams(tParams);

    }

    /**
     * Every outcome here ends in handleChooseImageResult, including failures passing null, so the
     * pending WebView callback is always answered. An unanswered onShowFileChooser callback keeps
     * the page from opening another chooser.
     */
    private void openImageChooser() {

        if (!Utility.haveSDCard()) {
            CustomToast.makeText("SD卡不可用", 1000);
            handleChooseImageResult(null);
            return;
        }

        if (mPhotoPickManager == null) {
            mPhotoPickManager = new PhotoPickManager(getActivity());
        }

        // Compressed picks go to a folder under the app's external Pictures directory, created on
        // demand; the trailing slash is part of the path handed to the picker.
        String tPath = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.BROWSER_IMAGE_DIR).getPath()
                + "/";
        File tFile = new File(tPath);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }
        // One image, with the camera allowed, no cropping, and compression into tPath.
        PictureSelectionModel tP = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        tP.isCamera(true);
        tP.maxSelectNum(1);
        tP.enableCrop(false);
        tP.compress(true);
        tP.compressSavePath(tPath);
        tP.minimumCompressSize(500);
        tP.cutOutQuality(80);

        mPhotoPickManager.startImage(tP, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSuccess, List<LocalMedia> selectList) {
                // An empty list or a missing compressed path counts as no image and cancels the
                // upload.
                if (selectList == null || selectList.size() == 0) {
                    CustomToast.makeText("未获取图片", 1000);
                    handleChooseImageResult(null);
                    return;
                }
                LocalMedia tM = selectList.get(0);
                if (TextUtils.isEmpty(tM.getCompressPath())) {
                    CustomToast.makeText("未获取图片", 1000);
                    handleChooseImageResult(null);
                    return;
                }
                try {
                    // Content URIs are passed through as-is; anything else is treated as a file
                    // path and wrapped with Uri.fromFile.
                    if(tM.getCompressPath().startsWith("content://")){
                        handleChooseImageResult(Uri.parse(tM.getCompressPath()));
                    }else{
                        handleChooseImageResult(Uri.fromFile(new File(tM.getCompressPath())));
                    }
                } catch (Exception e) {
                    handleChooseImageResult(null);
                }
            }
        });


    }

    /**
     * A null URI cancels by sending null to the pending callback, checking the legacy one first. A
     * real URI goes to the array callback first, as a one-element array, otherwise to the legacy
     * one. Each callback is cleared after use, so a late second result does nothing.
     */
    private void handleChooseImageResult(Uri imgUri) {

        if (imgUri == null) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            return;
        }

        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(new Uri[]{imgUri});
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(imgUri);
            uploadMessage = null;
        }

    }

    /**
     * Called both from onReceivedTitle and on page finish, where the title may be null. When the
     * title contains one particular host string, the page is left at once: back if there is
     * history, otherwise reload.
     */
    private void receiveTitle(String title) {

        mReceivedTitle = title;
        mTitleView.setText(title);
        if(title != null && title.contains("work.weixin.qq.com")){

            if(mWebView!=null){
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    mWebView.reload();
                }
            }

        }

    }


    //重新加载页面
    private void reloadPage() {
        // Does nothing while offline, giving no feedback. Settings are re-applied before the
        // reload so it uses the current configuration.
        if(!isAdded()){
            return;
        }

        if (mWebView != null && Utility.isNetworkAvailable(getContext())) {
            myCommonUtil.setWebSettings(mActivity, mWebView.getSettings());
            mWebView.reload();
        }
    }

    /**
     * Runs on every page finish, so each finished page, redirects included, gets a history entry
     * with the latest received title.
     */
    private void saveBorwserHisorty() {

        String tUrl = mWebView.getUrl();


        if (TextUtils.isEmpty(tUrl)  ) {
            return;
        }

        ArouterTurn.getUCenterService().saveBrowserUrl(tUrl,mReceivedTitle);


    }


    /**
     * @return false  - 证明没有处理   true -证明已经处理
     */
    @Override
    public boolean onBackPressed() {        //当前页面处理返回键
        // Checked in order: fullscreen video, the progress overlay, the share popup, then WebView
        // history. Each layer consumes one press, so one press never closes two layers.
        if (inCustomView()) {
            hideCustomView();
            return true;
        }
        if(getStatusTip().isShowing()){
            getStatusTip().hideProgress();
            return true;
        }
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            return true;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    /**
     * Set and cleared by the collection service through onStart and onFinish; taps while a request
     * is in flight are ignored.
     */
    private boolean isOnDoCollecting = false;

    private void doCollection() {

        if(isOnDoCollecting){
            return;
        }

        String targetUrl = mWebView.getUrl();
        if (TextUtils.isEmpty(targetUrl) ) {
            return;
        }

        ArouterTurn.getCollectionService().collectUrl(false,targetUrl,mWebView.getTitle(), new CommonOperateListener() {
            @Override
            public void onStart() {
                isOnDoCollecting =true;
            }

            @Override
            public void onFinish() {
                isOnDoCollecting =false;
            }

            @Override
            public void onResult(boolean success) {

            }
        });


    }

    /**
     * Only adds FLAG_FULLSCREEN; quitFullScreen clears it together with FLAG_LAYOUT_NO_LIMITS.
     */
    private void setFullScreen(){
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void quitFullScreen(){

        final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // Clears the flag on a copy of the attributes and writes them back, then also drops
        // FLAG_LAYOUT_NO_LIMITS in case it had been set.
        attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setJSBridgeHandler() {

        // Every message is logged. It is acted on only while the current page shares the start
        // URL's host; otherwise it is dropped and its callback never answered.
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
     * The payload is parsed as a JsBridgeCommit with fields act and content. Bad JSON or a null
     * result ends silently, while an unknown act shows a toast. Toggle commands take content "1"
     * or "0"; any other value leaves the state unchanged.
     */
    private void handleJSCommit(Object data, CallBackFunction function) {

        if (data == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        String tS = data.toString();

        JsBridgeCommit tJSCommit = null;
        try {
            tJSCommit = KYApplication.getInstance().getGson().fromJson(tS, JsBridgeCommit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tJSCommit == null) {
            return;
        }
        JsBridgeCommit.JSCommitActEnum tActEnum = JsBridgeCommit.JSCommitActEnum.getJSCommitActEnum(tJSCommit.act);
        if (tActEnum == null) {
            toast("未知数据请求类型");
            return;
        }

        switch (tActEnum) {
            case LOGOUT:

                // Logs out, then posts OnLoginChangedEvent with isLoginChanged set. This fragment
                // also receives that event and reloads the current URL, before the login screen
                // opens.
                ArouterTurn.getLoginService().doUserLogout();
                OnLoginChangedEvent tEvent = new OnLoginChangedEvent();
                tEvent.isLoginChanged = true;
                EventBus.getDefault().post(tEvent);

                ArouterTurn.goToLogin(false);
                break;
            case TURN:

                // The content is a URL or route that UrlAnalysisUtility interprets and opens.
                UrlAnalysisUtility tUrlAnalysisUtility = new UrlAnalysisUtility();
                tUrlAnalysisUtility.analysisUrl(getActivity(), tJSCommit.content);


                break;
            case RELOAD:

                reloadPage();

                break;
            case BACK:

                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case CLOSEPAGE:

                // Goes through the activity's back handling rather than finishing outright.
                getActivity().onBackPressed();

                break;
            case CONTROL_TITLE:

                // The title bar and progress bar are shown or hidden together.
                if ("1".equals(tJSCommit.content)) {
                    mTitleRoot.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.VISIBLE);

                }
                if ("0".equals(tJSCommit.content)) {
                    mTitleRoot.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.GONE);
                }
                break;
            case POPUP_OPERATE:


                doShare(R.id.activity_browser_rootlayout);

                break;
            case OPERATE_BTN:
                if ("1".equals(tJSCommit.content)) {
                    mMoreImg.setVisibility(View.VISIBLE);
                    mMoreImg.setEnabled(true);
                }
                if ("0".equals(tJSCommit.content)) {
                    // INVISIBLE rather than GONE keeps the button's space in the title layout
                    // while disabling it.
                    mMoreImg.setVisibility(View.INVISIBLE);
                    mMoreImg.setEnabled(false);
                }
                break;
            case DOWNLOADURL:

                // Overrides the value read from the page's "downloadurl" element until the next
                // page finish resets it.
                mDownloadUrl = tJSCommit.content;
                break;
            case TIPINFO:

                toast(tJSCommit.content);

                break;
            case PROGRESS_ANIM:
                if ("1".equals(tJSCommit.content)) {
                    getStatusTip().showProgress();
                }
                if ("0".equals(tJSCommit.content)) {
                    getStatusTip().hideProgress();
                }
                break;
            case BOTTOM_NAV:

                showBottonNAV(tJSCommit.content);


                break;
            case UPDATE_USER_DATA:

               EventBus.getDefault().post(new OnAutoRefreshUserInfoEvent());


                break;
            case GET_APP_INFO:

                // GET_APP_INFO is the only case that answers through the callback; without one
                // there is nobody to reply to.
                if (function == null) {
                    return;
                }
                JsBridgeAppInfo tInfo = new JsBridgeAppInfo();
                tInfo.appch = KYApplication.getInstance().getAppChannel();
                tInfo.apptype = Constant.ANDROID_APP_ID;
                // The version is sent as the version code converted to a string, not a version
                // name.
                tInfo.appversion = String.valueOf(CheckVersion.getVersionCode(getActivity()));
                tInfo.uid = ArouterTurn.getLoginService().getUID();
                tInfo.device = QZSystemUtil.getDeviceBrand(KYApplication.getInstance().getApplicationContext()) + " " + QZSystemUtil.getSystemModel(KYApplication.getInstance().getApplicationContext());
                tInfo.sysver = QZSystemUtil.getSystemVersion(KYApplication.getInstance().getApplicationContext());


                function.onCallBack(KYApplication.getInstance().getGson().toJson(tInfo));

                break;

        }
    }


    /**
     * Clears the bar first, so an empty or unparsable payload leaves it hidden. The content is
     * URL-decoded, then read as a JSON array of JsBridgeBottomNav; if decoding fails, the raw
     * string is parsed instead.
     */
    private void showBottonNAV(String content) {
        mBottomNavLayout.setVisibility(View.GONE);
        mBottomNavLayout.removeAllViews();

        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            content = URLDecoder.decode(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        List<JsBridgeBottomNav> tList = null;
        try {
            tList = KYApplication.getInstance().getGson().fromJson(content, new TypeToken<ArrayList<JsBridgeBottomNav>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tList == null) {
            toast("导航展示失败");
            return;
        }
        // Each item's width is the screen width times its ratio. With a 1080 px screen and ratio
        // "0.25", the item is 270 px wide; an unparsable ratio gives 0 px.
        int totleWidth = Utility.getSystemDisplayMetrics().widthPixels;
        for (JsBridgeBottomNav tempNav : tList) {
            // Inflating against the bar without attaching gives the item LinearLayout params, so
            // getLayoutParams below is non-null.
            View tView = LayoutInflater.from(getActivity()).inflate(R.layout.view_browser_nav_item, mBottomNavLayout, false);
            TextView tInfoView = (TextView) tView.findViewById(R.id.browser_nav_item_text);
            ImageView tImgView = (ImageView) tView.findViewById(R.id.browser_nav_item_img);
            tInfoView.setVisibility(View.GONE);
            tImgView.setVisibility(View.GONE);

            double tRat = 0;
            try {
                tRat = Double.parseDouble(tempNav.ratio);
            } catch (Exception e) {
            }
            tView.getLayoutParams().width = (int) (totleWidth * tRat);

            if (!TextUtils.isEmpty(tempNav.background)) {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". An invalid
                    // value throws, is caught, and the item keeps its default background.
                    tView.setBackgroundColor(Color.parseColor(tempNav.background));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Type "1" shows content as text and type "2" loads content as an image URL; any other
            // type is skipped and never added.
            if ("1".equals(tempNav.type)) {

                tInfoView.setVisibility(View.VISIBLE);
                tInfoView.setText(tempNav.content);
                if (!TextUtils.isEmpty(tempNav.textcolor)) {
                    try {
                        tInfoView.setTextColor(Color.parseColor(tempNav.textcolor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 既非文字也非图片的导航项不展示
                if (!"2".equals(tempNav.type)) {
                    continue;
                }

                tImgView.setVisibility(View.VISIBLE);

                ImageManager.loadImageBitmap(Glide.with(this), tImgView, tempNav.content, R.drawable.melrinia_browser_nav_img_default, R.drawable.melrinia_browser_nav_img_default, true);
            }

            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    UrlAnalysisUtility tUrlAnalysisUtility = new UrlAnalysisUtility();
                    // Each item opens its own target through UrlAnalysisUtility; the loop variable
                    // is captured per iteration.
                    tUrlAnalysisUtility.analysisUrl(getActivity(), tempNav.target);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mBottomNavLayout.addView(tView);

        }

        // The bar shows only if at least one item survived the type filter.
        mBottomNavLayout.setVisibility(mBottomNavLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

    }


    /**
     * Sends a GET_SHARE_INFO act to the page handler named by H5_Handler_Name, then shows the
     * parsed JsBridgeShareInfo as a toast. An unparsable reply is ignored.
     */
    private void getShareInfoUseBridge() {

        JsBridgeCommit tCommit = new JsBridgeCommit();
        tCommit.act = JsBridgeCommit.JSCommitActEnum.GET_SHARE_INFO.getValue();

        mWebView.callHandler(H5_Handler_Name, KYApplication.getInstance().getGson().toJson(tCommit), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

                JsBridgeShareInfo tInfo = null;
                try {
                    tInfo = KYApplication.getInstance().getGson().fromJson(data, JsBridgeShareInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tInfo == null) {
                    return;
                }

                toast(tInfo.toString());


            }
        });

    }

    /**
     * Delivered on the main thread. The current URL is reloaded through loadUrl so cookies and
     * headers are written again; if getUrl is null, loadUrl falls back to the start URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(OnLoginChangedEvent event){
        if(!isAdded()||event==null||mWebView==null){
            return;
        }
        if(event.isLoginChanged||event.isChangeProfile){

            loadUrl(mWebView.getUrl());
        }

    }

    /**
     * Same reload as a login change, but with no condition on the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBrowserEvent(OnRefreshBrowserEvent event) {

        if(!isAdded()||event==null||mWebView==null){
            return;
        }
        loadUrl(mWebView.getUrl());
    }





    /**
     * Builds on BaseWebViewHandleErrorClient, adding app routing, cookie syncing and page-finished
     * bookkeeping.
     */
    private class CustomWebViewClient extends BaseWebViewHandleErrorClient {

        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        protected boolean onCustomShouldOverrideUrlLoading(String urlString) {

            // Returning true means this code handled the URL and the WebView must not load it.
            // Cookies are synced before any decision. HTTPS URLs claimed by checkIsCustomParent
            // stop there. Below API 26, other HTTPS URLs are loaded through loadUrl to add
            // headers; from API 26 the WebView loads them itself. Any other scheme, plain http
            // included, goes to analysisUrl, whose result decides.
            Logger.e("Override URL="+urlString);
            myCommonUtil.setCookies(urlString, getActivity());

            setQZCookie(urlString);
            if (urlString.startsWith("https")) {

                if(urlAnalysisUtility.checkIsCustomParent(getActivity(),urlString)){
                    return true;
                }
                if(shouldLoadingUrl()){

                    loadUrl(urlString);
                    return true;
                }

                myCommonUtil.setCookies(urlString, getActivity());
                setQZCookie(urlString);
                return false;
            }
            return urlAnalysisUtility.analysisUrl(getActivity(), urlString);
        }

        /**
         * True only below API 26, where HTTPS navigations are re-issued through loadUrl with the
         * custom headers.
         */
        public boolean shouldLoadingUrl(){
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.O){
                return true;
            }else{
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request and shows the bundled error page; proceed is
            // never called.
            handler.cancel();
            JSHookAop.loadUrl(view,"file:///android_asset/ssl_error_page.html");
            view.loadUrl("file:///android_asset/ssl_error_page.html");
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        protected void onCustomPageFinishd(WebView view, String url) {
            super.onCustomPageFinishd(view, url);

            // Runs in order after each page finish: reset and read the download URL, refresh share
            // data, update the title, then record history.
            checkDownload();
            getShareInfo();
            receiveTitle(view.getTitle());
            saveBorwserHisorty();

            mWebView.setFocusable(false);
            mWebView.setFocusableInTouchMode(true);
        }



    }

    private class CustomWebChromeClient extends WebChromeClient {

        /**
         * These openFileChooser overloads are not part of the public WebChromeClient API. They
         * match the hidden signatures older WebView versions call by name, and all three funnel
         * into the single-Uri callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
            openFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback; openImageChooser answers it in every
            // outcome.
            uploadMessageAboveL = filePathCallback;
            openImageChooser();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // No new window is created. The hit-test target, such as a tapped link, loads in this
            // WebView instead, and false tells the WebView no window was provided. When there is
            // no hit-test target, nothing loads.
            try {
                String targetUrl = view.getHitTestResult().getExtra();
                if (!TextUtils.isEmpty(targetUrl)) {
                    loadUrl(targetUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            receiveTitle(title);

        }


        @Override
        public void onShowCustomView(
                View view, int requestedOrientation, CustomViewCallback callback) {

            // The requested orientation is ignored because the two-argument version always forces
            // landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second custom view while one is showing is refused at once by telling its callback
            // it was hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            customViewContainer.addView(view);
            mContentLayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewCallback = callback;
            setFullScreen();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing if no custom view is showing. Teardown reverses onShowCustomView, then
            // forces portrait rather than restoring the previous orientation. The WebView's
            // callback is told last.
            super.onHideCustomView();
            if (mCustomView == null)
                return;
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
                // Any failure during teardown finishes the host activity rather than leaving a
                // half-restored screen.
                getActivity().finish();
                e.printStackTrace();
            }

        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads leave the WebView: the URL goes to an external browser, and the flag makes
            // the next onResume step back once.
            if(!isAdded()){
                return;
            }
            isJumpOutDownload = true;
            myCommonUtil.startBrowser(getActivity(), url);
        }
    }

    /**
     * Exposed to pages as "java2js". Its methods are called on a WebView background thread. UI
     * work is posted with runOnUiThread, and isAdded is checked again there because the fragment
     * can detach in between. getShareInfo and getDownloadInfo write fields directly from that
     * thread.
     */
    class JavascriptInterface {

        private Context context;
        private boolean isload;

        public JavascriptInterface(Context context) {
            this.context = context;
            isload = true;
        }

        @android.webkit.JavascriptInterface
        public void onSuccess(final String info) {
            // The info string is routed by UrlAnalysisUtility, but only while the start host's
            // page is showing.
            if(!isAdded()){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isAdded()||!isStartHostPage(mWebView.getUrl())){
                        return;
                    }
                    UrlAnalysisUtility tUrlAnalysisUtility = new UrlAnalysisUtility();
                    tUrlAnalysisUtility.analysisUrl(context, info);

                }
            });


        }


        @android.webkit.JavascriptInterface
        public void onSuggestSuccess(final String info) {
            // Stores the suggestion with the current time in milliseconds, again only on a
            // start-host page.
            if(!isAdded()){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()&&isStartHostPage(mWebView.getUrl())){
                        ArouterTurn.getUCenterService().saveSuggestionInfo(info,System.currentTimeMillis());
                    }
                }
            });

        }

        @android.webkit.JavascriptInterface
        public void getShareInfo(final String sharetitle, final String shareInfo, String shareurl) {

            if(!isAdded()){
                return;
            }

            mShareTitle = sharetitle;
            mShareText = shareInfo;
            mShareUrl = shareurl;

            if(!TextUtils.isEmpty(mShareUrl)&&mShareUrl.startsWith("//")){
                mShareUrl = "http:" + mShareUrl;
            }
        }



        @android.webkit.JavascriptInterface
        public void getDownloadInfo(final String downloadurl) {
            if(!isAdded()){
                return;
            }
            mDownloadUrl = downloadurl;
        }

        @android.webkit.JavascriptInterface
        public void redirectMelrinia(final String url, final String isCloss) {

            // A non-empty url is routed first, then "1" in isCloss finishes the activity; the
            // finish happens even when url is empty. Both wait for the start-host check on the UI
            // thread.
            if(!isAdded()){
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(!isAdded()||!isStartHostPage(mWebView.getUrl())){
                        return;
                    }

                    if (!TextUtils.isEmpty(url)) {
                        UrlAnalysisUtility tUrlAnalysisUtility = new UrlAnalysisUtility();
                        tUrlAnalysisUtility.analysisUrl(context, url);
                    }
                    if ("1".equals(isCloss)) {
                        getActivity().finish();
                    }
                }
            });
        }

    }


    /**
     * Handles every popup item. The popup is dismissed before the switch, and each early return
     * still reports the click. An exception inside the switch shows a share error toast instead of
     * crashing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }


            if (!isAdded()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            menuWindow.dismiss();

            try {
                switch (v.getId()) {
                    case R.id.share_select_wechat://微信好友
                        // Each share platform needs a title, URL and text; if any is empty, the
                        // tap does nothing.
                        if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText)) {
                            break;
                        }
                        ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.WEICHAT);
                        sendGaEvent(GAHelper.ga_event_action_share_weixin_haoyou);
                        break;
                    case R.id.share_select_wechatm://朋友圈
                        if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText)) {
                            break;
                        }
                        ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.WEIMENT);
                        sendGaEvent(GAHelper.ga_event_action_share_weixin_pengyou);
                        break;
                    case R.id.share_select_sina://新浪微博
                        if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText)) {
                            break;
                        }
                        ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.SINA);
                        sendGaEvent(GAHelper.ga_event_action_share_weibo_sina);
                        break;
                    case R.id.share_select_qq://qq好友
                        if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText)) {
                            break;
                        }
                        ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.QQ);
                        sendGaEvent(GAHelper.ga_event_action_share_qq_haoyou);
                        break;
                    case R.id.share_select_qzome://qq空间
                        if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareText)) {
                            break;
                        }
                        ArouterTurn.goToShare(mShareText, mShareTitle, mShareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER, ShearEnum.SharePlatType.QZONE);
                        sendGaEvent(GAHelper.ga_event_action_share_qq_zone);
                        break;
                    case R.id.share_select_cancle://取消
                        try {
                            menuWindow.dismiss();
                        } catch (Exception e) {
                        }
                        break;

                    case R.id.operate_collection:

                        // Collecting needs a logged-in user and a page title; otherwise it shows
                        // the login dialog or quietly does nothing.
                        if(!ArouterTurn.getLoginService().isUserLogin()){
                            ArouterTurn.getLoginService().showNoLoginDialog(mActivity,"登录后收藏");
                            break;
                        }
                        if(TextUtils.isEmpty(mWebView.getTitle())){
                            break;
                        }

                        doCollection();

                        break;
                    case R.id.operate_refresh:


                        // Acts as a toggle: stop while a load is marked in progress, otherwise
                        // reload.
                        if (isWebviewRefreshing) {
                            mWebView.stopLoading();
                        } else {
                            reloadPage();
                        }

                        break;
                    case R.id.operate_suggest:

                        goToSuggestList();

                        break;
                    case R.id.pop_top_layout:

                        try {
                            menuWindow.dismiss();
                        } catch (Exception e) {
                        }

                        break;



                }
            }catch (Exception e){

                CustomToast.makeText(R.string.activity_share_exception_string, Toast.LENGTH_SHORT);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Built at construction, so CustomWebViewClient can use it before any page loads.
     */
    UrlAnalysisUtility urlAnalysisUtility = new UrlAnalysisUtility();

}
