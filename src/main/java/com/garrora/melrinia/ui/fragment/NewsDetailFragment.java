/*
 * Shows a news article in a WebView that loads a bundled HTML page, which then talks to native
 * code through the "java2js" bridge. The page gets the article as gson JSON from getNewsDetail and
 * asks for its images through loadimages. Each image is fetched with ImageLoader, and once it is
 * in the disk cache the page's setImage is called with the original URL and a local file URI. Page
 * clicks on comments, extend info and related items come back through the bridge and run on the UI
 * thread. Link navigation is never left to the WebView itself: UrlWebClient routes each URL to the
 * app router, an external intent, or an app page.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.daldaza.BaseFragment;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForContentResponse;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity1;
import com.garrora.melrinia.ui.view.PullDownListView;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AdClickReporter;

import java.io.File;
import java.util.Locale;

/**
 * 资讯详情Fragment
 */
public class NewsDetailFragment extends BaseFragment {

    /**
     * The response is stored under "NewsInfo" and cast back to NewsInfo in onCreateView, so it
     * must be a NewsInfo.
     */
    public static NewsDetailFragment newInstance(InquiryDetailForContentResponse response) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("NewsInfo", response);
        fragment.setArguments(args);
        return fragment;
    }


    PullDownListView listView;
    View headerView;

    private NewsInfo newsInfo;

    private WebView webView;

    /**
     * Text scale given to the page through getWebViewScale; nothing here changes it from 1.
     */
    private float webViewScale = 1;

    private AppCommonUtil commentHelper = new AppCommonUtil();

    private UrlRouter urlHelper = new UrlRouter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        newsInfo = (NewsInfo) getArguments().getSerializable("NewsInfo");
        return inflater.inflate(R.layout.fragment_news_detail_content, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initWebView();
        initTouchListener();

        sendView(getString(R.string.newsdetail_activity_newsinfo_title_string));
    }

    private void initViews() {
        listView = (PullDownListView) getView().findViewById(R.id.activity_inquiry_listview);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_detail, null);
        // The WebView lives in the separately inflated header layout, not in the fragment's root
        // view.
        webView = (WebView) headerView.findViewById(R.id.fragment_newsdetail_webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void initWebView() {
        if (!isAdded()) { // 如果Fragment已经脱离activity，直接return
            return;
        }

        OverScrollUtils.setOverScrollMode(webView, 2);
        // JavaScript must be on for the bundled page and for the java2js interface it calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(getActivity()), "java2js");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new UrlWebClient());
        webView.setDownloadListener(new DownloadHandler());

        webView.loadUrl("file:///android_asset/newsdetail/newsdetail_1.html");
    }

    private void initTouchListener() {
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down hides the comment input of the NewsDetailActivity1 host. Exceptions
                // from the cast or call are swallowed, and returning false keeps the WebView's own
                // scrolling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            ((NewsDetailActivity1) getActivity()).hideCommentInput();
                        } catch (Exception e) {

                        }
                        break;
                }
                return false;
            }
        });
    }

    // 处理文件下载
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the WebView; the URL is handed to openUri with the
            // current activity.
            commentHelper.openUri(getActivity(), url);
        }
    }

    /**
     * 拓展信息
     */
    private void openExtend() {
        if (!isAdded()) {
            return;
        }
        // The extend block is reported only when it exists and has a non-empty url.
        if (newsInfo != null && newsInfo.extend != null && !TextUtils.isEmpty(newsInfo.extend.url))
            new AdClickReporter().onAdClick(getActivity(), newsInfo.extend);
    }

    /**
     * 相关资讯
     */
    private void openRelated(int position) {
        if (!isAdded()) { // 如果Fragment已经脱离activity，直接return
            return;
        }

        // position is the index sent by the page; it must be below the related list size or
        // nothing opens.
        if (newsInfo != null && newsInfo.related != null && newsInfo.related.size() > position) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewsDetailActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putString(NewsDetailActivity1.newsIdExtra, newsInfo.related.get(position).id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 异步下载多个图片，下载完成后调用js方法加载图片
     */
    private void loadImages(String[] urls) {
        // Null or empty arrays do nothing. Otherwise each URL starts its own independent load, so
        // images can finish in any order.
        if (urls == null || urls.length == 0) {
            return;
        }
        for (final String url : urls) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    try {
                        if (loadedImage == null || !isAdded()) {
                            return;
                        }
                        File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
                        if (file != null) {
                            final String localUri = "file://" + file.getPath();
                            if (isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Both values are escaped because they are placed inside
                                        // single-quoted JavaScript literals in a javascript: URL.
                                        webView.loadUrl("javascript:setImage('" + escapeJsString(url) + "','" + escapeJsString(localUri) + "')");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

            });
        }
    }

    /**
     * 将字符串转换为js单引号字符串字面量中的内容
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        // Only an initial capacity hint; an escaped character takes six output characters.
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Its methods are called from page JavaScript on a WebView background thread, which is why UI
     * work is posted with runOnUiThread.
     */
    public class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String[] urls, String currentImage) {// 打开原图
            Intent intent = new Intent();
            LogUtil.log(currentImage);
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, urls);
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, currentImage);
            intent.setClass(context, ShowImageActivity.class);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void loadimages(String[] urls) {// 加载文章中所有图片
            loadImages(urls);
        }

        @JavascriptInterface
        public String getNewsDetail() {// 获取文章内容
            // The whole NewsInfo is serialized with gson; the page builds the article from this
            // JSON.
            return gson.toJson(newsInfo);
        }

        @JavascriptInterface
        public float getWebViewScale() {// 获取文章WebView的文字比例
            return webViewScale;
        }

        @JavascriptInterface
        public void commentClick() {// 评论点击
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((NewsDetailActivity1) getActivity()).showCommentPage();
                }
            });
        }

        @JavascriptInterface
        public void onExtendClick() {// 拓展信息点击
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    openExtend();
                }
            });
        }

        @JavascriptInterface
        public void onRelatedClick(final int position) {// 相关资讯点击
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    openRelated(position);
                }
            });
        }
    }

    private class UrlWebClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every branch means the WebView never navigates away from the
            // bundled page.
            if (!isAdded()) { // 如果Fragment已经脱离activity，直接return
                return true;
            }

            try {
                // App scheme links go to UrlRouter.handleUrl.
                if (url.startsWith("melrinia://?")) {
                    urlHelper.handleUrl(view.getContext(), url);
                    return true;
                }
                // Non-web schemes open through an ACTION_VIEW intent. If startActivity throws, for
                // example when no app handles the scheme, the exception is swallowed and the URL
                // falls through to the router below.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {

            }

            // Web links are parsed into a UrlTurnModel and opened as an app page by the router.
            UrlTurnModel pageInfo = UrlRouter.parseUrl(url);
            urlHelper.openModel(getActivity(), pageInfo);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again at the start and end of each page load, keeping the
            // bridge page working.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }
}
