/*
 * Shows one question's detail page by loading a bundled HTML page into a WebView and letting that
 * page call back into Java through a JavaScript bridge named java2js. The NewsInfo passed to
 * newInstance is read back in shouldInitialize. The page then pulls it as JSON through
 * getNewsDetail. It asks for images through loadimages, and each image is pushed back as a local
 * cached file. Link taps are routed by PageClient instead of being loaded in place. Clicks on the
 * extend link or on related items are sent to the UI thread, where they open the ad target or
 * another NewsDetailActivity.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AdClickReporter;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.UrlRouter;

import java.io.File;

public class AskedQuestionsDetailFragment extends NewBaseFragment {
    private WebView webView;
    private NewsInfo newsInfo;
    /**
     * Returned to the page by getWebViewScale; nothing in this class assigns it, so the page
     * always reads 1.0.
     */
    private float webViewScale = 1.0f;


    private AppCommonUtil downloadHelper = new AppCommonUtil();
    private UrlRouter urlHandler = new UrlRouter();

    /**
     * The "NewsInfo" key used here must match the key shouldInitialize reads back; NewsInfo has to
     * be Serializable for the Bundle.
     */
    public static AskedQuestionsDetailFragment newInstance(NewsInfo newsInfo) {
        AskedQuestionsDetailFragment fragment = new AskedQuestionsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("NewsInfo", newsInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isValid()) {
            // Sets the inherited pageName only when the base class reports the fragment valid.
            pageName = getString(R.string.newsdetail_activity_newsinfo_title_string);
        }

    }


    @Override
    public boolean shouldInitialize() {
        // Relies on the fragment having been built through newInstance; without those arguments
        // getArguments() returns null and this line throws.
        newsInfo = (NewsInfo) getArguments().getSerializable("NewsInfo");
        return true;
    }

    @Override
    public View createContentView() {
        // Inflated with a null parent, so the root layout's own layout params are not applied
        // against a container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_detail, null);
    }

    @Override
    public void initViews() {


        webView = findView(R.id.fragment_newsdetail_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    @Override
    public void initListeners() {

        // On each ACTION_DOWN it asks the host NewsDetailActivity to hide its comment input; if
        // the host is some other activity the cast throws and the exception is swallowed.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            ((NewsDetailActivity) getActivity()).hideCommentInput();
                        } catch (Exception ex) {
                        }
                        break;
                }

                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles taps normally.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The settings, bridge and clients are set only while the fragment is attached, because
        // JsBridge needs getActivity().
        if (isAdded()) {
            OverScrollUtils.setOverScrollMode(webView, 2);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            // The bridge is registered before loadUrl, so scripts in the page can reach java2js
            // from the first load.
            webView.addJavascriptInterface(new JsBridge(getActivity()), "java2js");
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new PageClient());
            webView.setDownloadListener(new DownloadListenerImpl());
            webView.loadUrl("file:///android_asset/newsdetail/askedquestionsdetail.html");

        }
    }

    private void openExtend() {
        // Does nothing unless there is an extend object with a non-empty url; the click itself is
        // handed to AdClickReporter.
        if (isAdded() && newsInfo != null && newsInfo.extend != null && !TextUtils.isEmpty(newsInfo.extend.url)) {
            AdClickReporter adClickHandler = new AdClickReporter();
            adClickHandler.onAdClick(getActivity(), newsInfo.extend);
        }

    }

    private void openRelatedNews(int relatedIndex) {

        // The size check keeps the index below the list size, e.g. with three related items only
        // indexes up to 2 open a page. The selected item's id is passed to NewsDetailActivity
        // under EXTRA_ID.
        if (isAdded() && newsInfo != null && newsInfo.related != null && newsInfo.related.size() > relatedIndex) {
            ToastUtil.show(relatedIndex + "", 1000);
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(NewsDetailActivity.EXTRA_ID, newsInfo.related.get(relatedIndex).id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void loadImages(String[] urls) {
        if (urls != null && urls.length != 0) {
            // Each URL gets its own asynchronous load; results come back in any order and are
            // matched on the page by URL.
            for (final String url : urls) {
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                        try {
                            if (loadedImage != null && isAdded()) {
                                final File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
                                if (file != null) {
                                    final String fileUri = "file://" + file.getPath();
                                    if (isAdded()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Passes the captured request url, not imageUri, so
                                                // the page's setImage can find the element that
                                                // asked for that exact URL.
                                                webView.loadUrl("javascript:setImage('" + url + "','" + fileUri + "')");
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAdded()) {
                try {
                    //满足约定格式的协议,怕出崩溃先捕获
                    if (url.startsWith("melrinia://?")) {
                        urlHandler.handleUrl(view.getContext(), url);
                        return true;
                    }

                    //非http链接交给系统打开
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }

                } catch (Exception ex) {
                }

                //默认这么来打开
                UrlTurnModel model = UrlRouter.parseUrl(url);
                urlHandler.openModel(getActivity(), model);
            }
            // Always returns true, so the WebView never navigates itself; each link is handled by
            // the code above or dropped when the fragment is detached.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at each page start and finish, so the bridge-driven
            // page keeps working on every load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }

    private class DownloadListenerImpl implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the WebView; the URL is handed to AppCommonUtil.openUri
            // with the current activity.
            downloadHelper.openUri(getActivity(), url);
        }
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread. So the ones
     * that start activities from the fragment post their work with runOnUiThread.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 打开图片大图模式
         *
         * @param urls         图片URL数组
         * @param currentIndex 当前图片位置
         */
        @JavascriptInterface
        public void openImage(String[] urls, String currentIndex) {
            Intent intent = new Intent();
            LogUtil.log(currentIndex);
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, urls);
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, currentIndex);
            intent.setClass(context, ShowImageActivity.class);
            // context is the activity captured when initData built the bridge; currentIndex is
            // passed through as a string for ShowImageActivity.
            context.startActivity(intent);
        }

        /**
         * 加载图片
         */
        @JavascriptInterface
        public void loadimages(String[] urls) {
            loadImages(urls);
        }

        /**
         * 获取新闻详情
         */
        @JavascriptInterface
        public String getNewsDetail() {
            // Serializes the current newsInfo with the gson instance from the base class; a null
            // newsInfo serializes to the JSON null literal.
            return gson.toJson(newsInfo);
        }

        /**
         * 获取比例
         */
        @JavascriptInterface
        public float getWebViewScale() {
            return webViewScale;
        }

        /**
         * 评论点击
         */
        @JavascriptInterface
        public void commentClick() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * 扩展链接点击
         */
        @JavascriptInterface
        public void onExtendClick() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // openExtend checks isAdded itself, so a click that arrives after detach is
                    // ignored.
                    openExtend();
                }
            });
        }

        /**
         * 相关新闻
         */
        @JavascriptInterface
        public void onRelatedClick(final int index) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // index comes straight from the page script; openRelatedNews checks it against
                    // the related list size.
                    openRelatedNews(index);
                }
            });
        }


    }
}
