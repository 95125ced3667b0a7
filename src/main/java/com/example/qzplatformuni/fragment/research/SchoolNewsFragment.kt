/*
 * Shows a web page inside the fragment. initView reads the page address from the arguments,
 * configures the WebView's settings and client in initWebView, then loads the address. Both
 * methods find the WebView through requireView(), so they need the inflated view. Link taps inside
 * the page go through CustomWebViewClient: when logged in they are passed to UrlAnalysisUtility,
 * otherwise the login screen opens. Certificate errors cancel the load and show a page bundled in
 * the app assets.
 */
package com.example.qzplatformuni.fragment.research

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.UrlAnalysisUtility
import com.example.qzplatformuni.R
import com.example.qzplatformuni.util.MyCommonUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.daldaza.widget.webview.NestedScrollWebView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class SchoolNewsFragment : KyBaseFragment() {
    /**
     * Stays empty until initView reads it; a missing argument also leaves it empty, and an empty
     * address is still passed to setCookies and loadUrl.
     */
    private var url = ""
    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_research_news, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Only acts when the fragment becomes visible; nothing is reverted when it is hidden.
            Utility.setLightStatusBar(activity, true)
        }
    }

    override fun initView() {
        // Must be assigned before initWebView runs, because initWebView passes url to setCookies.
        url = arguments?.getString("BROWSER_URL_INFO") ?: ""
        initWebView()

        val webView = requireView().findViewById<NestedScrollWebView>(R.id.webview)
        // The JSHookAop call receives the same WebView and address right before the real load.
        JSHookAop.loadUrl(webView, url)
        webView.loadUrl(url)
    }

    override fun initOthers() {

    }

    override fun setListener() {

    }

    private fun initWebView() {
        // Any exception from the view lookup or a setter is printed and swallowed, so settings
        // applied before the failure stay and the page still loads.
        try {
            val mWebWettings =
                requireView().findViewById<NestedScrollWebView>(R.id.webview).settings
            //支持获取手势焦点
            mWebWettings.javaScriptEnabled = true
            mWebWettings.lightTouchEnabled = true
            //支持缓存
            mWebWettings.setAppCacheEnabled(true)
            mWebWettings.useWideViewPort = true

            mWebWettings.loadWithOverviewMode = true
            //支持缩放
            mWebWettings.setSupportZoom(true)
            //显示放大缩小控件
            mWebWettings.builtInZoomControls = true
            mWebWettings.domStorageEnabled = true
            // 8 * 1024 * 1024 = 8,388,608 bytes of application cache.
            mWebWettings.setAppCacheMaxSize(8 * 1024 * 1024)
            //缓存位置
            mWebWettings.setAppCachePath(requireActivity().applicationContext.cacheDir.absolutePath)
            //允许采取文件
            mWebWettings.allowFileAccess = true
            //允许插件
            mWebWettings.pluginState = WebSettings.PluginState.ON
            //渲染优先级
            mWebWettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            //允许js代码
            mWebWettings.javaScriptCanOpenWindowsAutomatically = true
            //视频播放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets media start without a user tap.
                mWebWettings.mediaPlaybackRequiresUserGesture = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources.
                mWebWettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebWettings.safeBrowsingEnabled = false
            }
            // The client holds the hosting Activity, not the fragment, for navigation and login
            // calls.
            requireView().findViewById<NestedScrollWebView>(R.id.webview).webViewClient =
                CustomWebViewClient(requireActivity() as Activity)
            val commonUtil = MyCommonUtil()
            // Runs after every setter above on the same settings object, so any value it sets
            // replaces the one set here.
            commonUtil.setWebSettings(activity, mWebWettings)
            commonUtil.setCookies(url, BaseApplication.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides what happens to link taps and certificate errors for the page;
     * shouldOverrideUrlLoading reads the login state on every tap.
     */
    class CustomWebViewClient(private val activity: Activity) : WebViewClient() {
        var urlAnalysisUtility: UrlAnalysisUtility = UrlAnalysisUtility()
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning true stops the WebView from loading the address itself; when logged in,
            // analysisUrl's result decides this. A null request turns into the string "null"
            // through the safe call.
            return if (BaseAppKeyService.isLogin()) {
                urlAnalysisUtility.analysisUrl(activity as Context, request?.url.toString())
            } else {
                ArouterTurn.goToLoginWithActivity(false, activity)
                true
            }
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Cancelling rejects the connection instead of proceeding, and the bundled error page
            // is loaded in its place.
            handler.cancel()
            //自定义加载错误的html页面
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html")
            view.loadUrl("file:///android_asset/ssl_error_page.html")
        }
    }
}
