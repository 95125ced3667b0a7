/*
 * Detail card for one vocabulary or grammar point. Native views show the title, the phonetic text
 * and a collect toggle, while a WebView loads a bundled HTML page for the rest. The page reads its
 * content as JSON through the java2js bridge and requests images by URL. Each image is loaded with
 * Glide, converted to a base64 PNG data URI and pushed back through the page's setImage function.
 * Tapping the phonetic text plays the word through the inherited audio player, and destroyWebView
 * releases both the player and the WebView.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.ui.activity.englishword.EnglishWord;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 功能：考点语法词库内容
 */
public class EnglishWordPointView extends AudioPlayerView {

    private EnglishWordBean wordBean;

    private TextView titleView;
    private TextView phoneticView;

    private WebViewMaxHeight webView;

    private ImageView collectButton;
    private LinearLayout webLayout;
    private EnglishWord englishWord;



    public EnglishWordPointView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_english_word_point_layout, this);

        collectButton = (ImageView) findViewById(R.id.course_exampoint_collection);
        webLayout = (LinearLayout) findViewById(R.id.course_exampoint_webviewlayout);
        titleView = (TextView) findViewById(R.id.course_exampoint_title);
        phoneticView = (TextView) findViewById(R.id.course_exampoint_phonetic_text);
        // The WebView is built with the application context and added in code. It cannot take
        // focus and hides its vertical scrollbar.
        webView = new WebViewMaxHeight(getContext().getApplicationContext());
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webLayout.addView(webView, params);

        // The phonetic text uses a font loaded from the app's assets, and the font is loaded again
        // on each call to initViews.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
        phoneticView.setTypeface(tf);
    }

    public void setWebViewMaxHeight(boolean isDisable){
        webView.setMaxHeight(isDisable);
    }

    @Override
    public void initData() {
        // Clears the previous word's audio before binding new data.
        super.initData();
        if (dataProvider != null) {
            englishWord = new EnglishWord(context);
            wordBean = (EnglishWordBean)dataProvider;
            phoneticView.setText(wordBean.phonetic);
            //标题
            TextViewCompat.setTextAppearance(titleView, R.style.course_exampointinfo_english_title_style);
            titleView.getPaint().setFakeBoldText(true);
            // A null or empty name shows blank text; Html.fromHtml is applied only to real
            // content.
            if (TextUtils.isEmpty(wordBean.name)) {
                titleView.setText("");
            } else {
                titleView.setText(Html.fromHtml(wordBean.name));
            }

            updateCollectIcon();
            bindClickListeners();

            loadWebPage();
        }
    }

    /**
     * 功能: 加载用于显示单词点解内容的webview网页
     */
    private void loadWebPage() {
        // JavaScript and the bridge are set up before loadUrl, so java2js is already registered
        // when the page first runs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PointJsBridge(), "java2js");
        webView.setWebViewClient(new PointWebViewClient());
        webView.setDownloadListener(new WebDownloadListener());

        webView.loadUrl("file:///android_asset/exampoint/englishword.html");
    }

    /**
     * 功能: 释放音频资源, 销毁内容显示区域
     */
    public void destroyWebView() {
        // Audio is released first. A destroyed WebView cannot load pages again, so this view is
        // not reusable afterwards.
        releasePlayer();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 功能: 设置按钮对外点击监听
     */
    private void bindClickListeners() {
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtil.isFastClick())
                    return;
                toggleCollection();
            }
        });
        phoneticView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtil.isFastClick())
                    return;
                playWord();
            }
        });
    }

    /**
     * 功能: 根据数据库收藏状态字段更新收藏此条内容按钮的状态
     */
    private void updateCollectIcon() {
        // Only the value 1 shows the collected icon; any other value shows the add icon.
        if (wordBean.iscoll == 1) {
            collectButton.setImageResource(R.drawable.exam_course_exampoint_allreadycollection);

        } else {
            collectButton.setImageResource(R.drawable.exam_course_exampoint_addcollection);
        }
    }

    /**
     * 功能: 播放单词读音
     */
    private void playWord() {
        playAudio(wordBean.name);
    }

    /**
     * Plays the word's sound, but only when EnglishClockManager reports that network use is
     * allowed.
     */
    public void collectIfLogin() {
        if (EnglishClockManager.getInstance(KYApplication.getInstance()).isNetworkAllowed()) {
            playWord();
        }
    }

    /**
     * 功能: 用户切换收藏状态
     */
    private void toggleCollection() {
        String key;
        // Flips iscoll between 0 and 1, and any non-zero value counts as collected and is reset to
        // 0. The analytics key follows the new state.
        if (wordBean.iscoll == 0) {
            key = AnalyticsUtils.keyCollYes2;
            wordBean.iscoll = 1;
        } else {
            key = AnalyticsUtils.keyCollNo2;
            wordBean.iscoll = 0;
        }

        englishWord.deleteWord(wordBean);

        // The event value combines the prefix "f" with the word name.
        trackEvent(AnalyticsUtils.keyXue2, key, AnalyticsUtils.joinWithUnderscore("f",wordBean.name));

        updateCollectIcon();
    }

    private void trackEvent(String category, String action, String value) {
        AnalyticsUtils.sendEvent(category, action, value);
    }

    /**
     * Methods exposed to the page as the java2js object. The WebView calls them on its own
     * background thread, not on the UI thread.
     */
    public class PointJsBridge {
        @JavascriptInterface
        public String getDetail() {
            // Serializes the bean's content list as a JSON array of EnglishWordBean for the page
            // to render.
            return new GsonBuilder().create().toJson(wordBean.getConentInfo(), new TypeToken<ArrayList<EnglishWordBean>>(){}.getType());
        }
        @JavascriptInterface
        public void onWordRootClick() {
        }
        @JavascriptInterface
        public void loadimages(final String[] urls) {
            // Image work is posted to the UI thread because bridge calls arrive on a background
            // thread.
            if(webView != null) {
                webView.post((new Runnable() {
                    @Override
                    public void run() {
                        loadImages(urls);
                    }
                }));
            }
        }
    }

    /**
     * 功能: 异步加载图片
     * @param urls 图片路径
     */
    private void loadImages(String[] urls) {
        // A null or empty list from the page is ignored.
        if (urls == null || urls.length == 0) {
            return;
        }
        for (final String url : urls) {
            // Each URL loads independently. DiskCacheStrategy.DATA keeps the downloaded source
            // data on disk, so reopening the page does not fetch it again.
            Glide.with(context).asBitmap().load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The URL is passed back unchanged so the page can match the data to the image
                    // it asked for.
                    pushImageToWeb(url, resource);
                }
            });
        }
    }

    /**
     * 功能: 将加载的网络图片显示出来
     * @param url 在webview网页上的那个图片路径
     * @param resource 图片本身
     */
    private void pushImageToWeb(final String url, Bitmap resource) {
        ByteArrayOutputStream bos = null;
        try {
            // Skipped when the view has no context or when Glide delivered no bitmap.
            if (context == null || resource == null) {
                return;
            }
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. NO_WRAP keeps the base64
            // text on one line so it fits inside a single-quoted JavaScript string.
            resource.compress(Bitmap.CompressFormat.PNG, 100, bos);
            String base64Code = "data:image/png;base64," + Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            final String finalBase64Code = base64Code;
            // The javascript: URL is loaded through a post so it runs on the UI thread. It calls
            // the page's setImage with the original URL and the data URI.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setImage('" + url + "','"
                            + finalBase64Code + "')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class PointWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again at page start and page finish, matching the setting made
            // in loadWebPage.
            view.getSettings().setJavaScriptEnabled(true);
            // Requests a new layout once the content has loaded, so this view is measured again
            // with the loaded page.
            requestLayout();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Does nothing, so a download started from the page is dropped.
     */
    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype,
									long contentLength) {
        }
    }
}
