/*
 * Shows one question's answer in a WebView that loads a bundled HTML page and talks to it through
 * a JavaScript bridge. The article id comes in the intent. checkIntentParams hands the id to the
 * presenter and closes the screen if it is rejected; otherwise onCreate starts the presenter,
 * which fetches the data and calls doLoadHTML. The page then reads the data and the scale from the
 * presenter through the java2js bridge and asks for its images to be loaded. Each loaded bitmap is
 * pushed back into the page as a base64 data URI through setImage. Link taps go to the app's URL
 * handler instead of navigating the WebView.
 */
package com.melrinia.kyucenter.ui.qa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.BaseWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity-详情
 */
public class AskedQuestionsDetailActivity extends BaseWebViewActivity implements AskedQuestionsDetailConstract.View {

    public static final String ARTICLE_ID = "ARTICLE_ID";
    private LinearLayout mWebViewLayout;
    private WebView mWebView;
    private MyAppTitle myNewAppTitle;

    private AskedQuestionsDetailConstract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate because checkIntentParams dereferences it and may be called
        // while the base class sets up the screen.
        mPresenter= new AskedQuestionsDetailPresenter(this);
        super.onCreate(savedInstanceState);
        //判断初始化情况
        if (!getIsInitParamsSuccess())
            return;
        // Reached only when the intent was accepted, so the presenter never starts loading without
        // an id.
        mPresenter.onStart();
    }

    @Override
    public boolean checkIntentParams() {
        boolean intentResult;
        // Any exception, whether from reading the extra or from the presenter, counts as a
        // failure, the same as a missing or empty id.
        try {
            intentResult = mPresenter.setInitNewsID(getIntent().getStringExtra(ARTICLE_ID));
        } catch (Exception e) {
            intentResult = false;
        }
        if (!intentResult) {
            // The error toast shows for 1000 ms and the screen closes. Returning false reports the
            // failure to the caller.
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_askedquestion_detail;
    }

    @Override
    public void initViews() {

        myNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, false, true, false, true);
        myNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myNewAppTitle.setAppTitle(getString(R.string.activity_problemandsuggestion));


        mWebViewLayout = (LinearLayout) findView(R.id.askquestiondetail_webview_layout);
        // The WebView is created in code and added to the layout, so onDestroy can remove it from
        // its parent before destroying it.
        mWebView = new WebView(mWebViewLayout.getContext());
        mWebView.setFocusable(false);//让webview不獲取焦點
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(mWebView, params);

        //webview-支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //不允许加载http与https混合内容
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Exposes JavascriptInterface to page script under the name java2js. Only its methods
        // annotated with @android.webkit.JavascriptInterface can be called from script.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "java2js");

    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_problemandsuggestion_detail);
    }

    @Override
    public void initListener() {
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Back goes through the presenter, which answers with doFinish.
                mPresenter.onBackPress();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // This client sends every link to the app's URL handler and shows a bundled page on
        // certificate errors.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        // Cancels the detail request still in flight before the activity finishes.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, as the framework expects for
        // WebView.destroy.
        if (mWebView != null) {
            mWebViewLayout.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();

    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();

    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setPresenter(AskedQuestionsDetailConstract.Presenter presenter) {

    }

    @Override
    public void doOpenImage(String[] images, String nowUrl) {
        // A null images array gives an empty list. nowUrl is passed on unchanged.
        ArrayList<String> list = new ArrayList<>();
        if (images != null) {
            for (String image : images) {
                list.add(image);
            }
        }
        ArouterTurn.gotoShowImageActivity(list,nowUrl);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void doLoadHTML(final String url) {
        // The same URL goes to JSHookAop.loadUrl before the WebView itself loads it.
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);

    }

    @Override
    public void setImageContent(final String imgUrl, Bitmap imgBitmap) {
        //轉換成base64,加載
        ByteArrayOutputStream outputStream = null;
        try {
            // A null bitmap sends nothing to the page; the finally block still runs, with a null
            // stream.
            if (imgBitmap == null)
                return;
            outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output.
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // NO_WRAP keeps the base64 text on one line. The base64 alphabet has no quotes or
            // backslashes, so this value can sit inside a single-quoted JavaScript string without
            // escaping.
            final String imgageBase64 = "data:image/png;base64," + Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            // WebView calls must be made on the UI thread, and this method is reached from an
            // image-load callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = "javascript:" + "setImage" + "(" + "'" + escapeJsString(imgUrl) + "','" + imgageBase64 + "')";
                    JSHookAop.loadUrl(mWebView, content);
                    mWebView.loadUrl(content);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "/:.-_?=&".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                // Four hex digits always suffice, because a Java char is at most 0xffff. A
                // character outside that range arrives as two surrogate chars, and each is escaped
                // on its own.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        }
    }

    /**
     * JAVA与js交互
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * webView-点击图片事件的回调方法
         *
         * @param imageArray
         * @param nowUrl
         */
        @android.webkit.JavascriptInterface
        public void openImage(String[] imageArray, String nowUrl) {

            // Called by page script on the WebView's bridge thread, not the UI thread. The
            // presenter passes the call straight to doOpenImage.
            mPresenter.onImageClick(imageArray, nowUrl);

        }

        /**
         * 多张图片加载
         *
         * @param imagesUrls
         */
        @android.webkit.JavascriptInterface
        public void loadimages(String[] imagesUrls) {
            // Each URL is loaded separately, and the results come back through setImageContent in
            // whatever order they finish.
            mPresenter.loadImages(imagesUrls);
        }

        /**
         * 扩展-点击按钮事件的回调方法
         */
        @android.webkit.JavascriptInterface
        public void onExtendClick() {

        }

        /**
         * 评论-点击按钮事件的回调方法
         */
        @android.webkit.JavascriptInterface
        public void commentClick() {

        }


        @android.webkit.JavascriptInterface
        public void onRelatedClick(final int position) {

        }

        /**
         * 主要是为了对新闻内容的相关处理的js接口
         *
         * @return
         */
        @android.webkit.JavascriptInterface
        public String getNewsDetail() {
            // Returns the detail as JSON. Before the request succeeds, this is the text null.
            return mPresenter.getNewsJsonString();
        }

        /**
         * 获取html-webView的初始缩放比例
         *
         * @return
         */
        @android.webkit.JavascriptInterface
        public float getWebViewScale() {

            // The presenter always returns 1 here.
            return mPresenter.getWebViewScale();
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is handed to the app's URL handler, and returning true stops the
            // WebView from loading it. Exceptions from the handler are swallowed, so a URL the
            // handler cannot take just does nothing.
            try {
                ArouterTurn.getAppService().analysisUrl(view.getContext(), url);
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //每次页面结束强制开启JS解析
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //每次页面开始强制开启JS解析
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than continued, and a bundled error page is shown in
            // its place.
            handler.cancel();
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html");
            view.loadUrl("file:///android_asset/ssl_error_page.html");

        }
    }
}
