/*
 * Binds a news detail screen as a RecyclerView list whose row type comes from the class of each
 * data entry. The article content becomes a WebView page, while TJ entries, title models and
 * comments become custom views, and any other entry becomes a footer. The WebView loads a local
 * HTML asset and talks to it through the object registered as java2js: the page pulls the article
 * as JSON, reports its height and asks for images. Those images are fetched with Glide and pushed
 * back as base64 data URIs through the page's setImage function. Comment loading goes to
 * LoadCommentListener twice: when the page is loaded and again once the page reports its content
 * height.
 */
package com.garrora.melrinia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.holder.NewsViewHolder;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.NewsDetailTitleModel;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForContentResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForPLResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForTJResponse;
import com.garrora.melrinia.iInterface.ViewPositionListener;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.view.NewsDetailItemView;
import com.garrora.melrinia.ui.view.NewsDetailTitleTipView;
import com.garrora.melrinia.ui.view.NewsDetailTitleView;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class NewsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setListener; receives the clicked view and its row position.
     */
    ViewPositionListener clickListener;
    public static final int NEWS_DETAIL_WEBVIEW = 0;
    public static final int NEWS_DETAIL_EXTEND_NAME = 1;
    public static final int NEWS_DETAIL_EXTEND_ITEM = 2;
    public static final int NEWS_DETAIL_ITEM = 3;
    public static final int NEWS_DETAIL_FOOTER = 4;

    /**
     * RUNTIME retention plus IntDef lets lint check that a view type is one of the five constants
     * above.
     */
    @Retention(RetentionPolicy.RUNTIME)

    @IntDef({NEWS_DETAIL_WEBVIEW, NEWS_DETAIL_EXTEND_NAME, NEWS_DETAIL_EXTEND_ITEM, NEWS_DETAIL_ITEM, NEWS_DETAIL_FOOTER})
    public @interface NEWS_DETAIL_TYPE {
    }

    /**
     * webView的缩放比例
     */
    private float webViewScale = 1.0f;
    /**
     * isGetHeight is false for the call made when the page is first loaded and true for the call
     * made when the page reports its content height.
     */
    public interface LoadCommentListener {
        public void loadComment(WebView webView, boolean isGetHeight);
    }
    private UrlRouter urlAnalysisUtility = new UrlRouter();
    private LoadCommentListener listener;
    private List<BaseDataProvider> mData;
    private Activity context;


    public NewsDetailAdapter(Activity context, LoadCommentListener listener, List<BaseDataProvider> data) {
        this.context = context;
        this.listener = listener;
        this.mData = data;
    }


    public void setListener(ViewPositionListener listener) {
        this.clickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, @NEWS_DETAIL_TYPE int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case NEWS_DETAIL_WEBVIEW:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_newsdetail_header_webview, viewGroup, false);
                viewHolder = new WebViewHolder(view);
                break;
            case NEWS_DETAIL_EXTEND_NAME: {
                view = new NewsDetailTitleTipView(viewGroup.getContext());
                viewHolder = new NewsViewHolder(view);
                break;
            }
            case NEWS_DETAIL_EXTEND_ITEM: {
                view = new NewsDetailTitleView(viewGroup.getContext());
                viewHolder = new NewsViewHolder(view);
                break;
            }
            case NEWS_DETAIL_ITEM: {
                view = new NewsDetailItemView(viewGroup.getContext());
                viewHolder = new NewsViewHolder(view);
                break;
            }
            case NEWS_DETAIL_FOOTER: {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_inquiry_detail_booter_layout, viewGroup, false);
                viewHolder = new FooterViewHolder(view);
                break;
            }
        }
        // Only the three custom-view types get an Integer tag in onBindViewHolder; a missing or
        // non-integer tag makes the cast throw, and the position stays 0.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = 0;
                try {
                    position = (int) view.getTag();
                } catch (Exception ex) {

                }
                if (clickListener != null)
                    clickListener.onViewPosition(view, position);
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case NEWS_DETAIL_WEBVIEW: {
                // isLoadedWebView is adapter-wide, so the WebView is configured and the asset
                // loaded only once; later binds of the content row leave the page as it is.
                if (!isLoadedWebView) {
                    WebView webView = ((WebViewHolder) viewHolder).webView;
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    // The cast holds because getItemViewType returns NEWS_DETAIL_WEBVIEW only for
                    // InquiryDetailForContentResponse entries; the page reaches this object as
                    // window.java2js.
                    webView.addJavascriptInterface(new JavascriptInterface((InquiryDetailForContentResponse) mData.get(position), webView), "java2js");

                    WebChromeClient client = new WebChromeClient();
                    webView.setWebChromeClient(client);

                    webView.setWebViewClient(new CustomWebViewClient(webView));

                    webView.setDownloadListener(new MyWebViewDownLoadListener());
                    webView.loadUrl("file:///android_asset/newsdetail/ky_article.html");
                    // First comment load, made before the page has reported its height.
                    listener.loadComment(webView, false);
                    isLoadedWebView = true;
                }
            }
            break;
            case NEWS_DETAIL_EXTEND_NAME:
            case NEWS_DETAIL_EXTEND_ITEM:
            case NEWS_DETAIL_ITEM: {
                NewsViewHolder holder = (NewsViewHolder) viewHolder;
                // This tag is what the click listener from onCreateViewHolder reads as the
                // position.
                holder.baseView.setTag(position);
                holder.baseView.setData(mData.get(position));
            }
            break;
            case NEWS_DETAIL_FOOTER: {
                ((FooterViewHolder) viewHolder).rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when this footer was bound.
                        clickListener.onViewPosition(view, position);
                    }
                });
            }
            break;
        }
    }

    @NEWS_DETAIL_TYPE
    @Override
    public int getItemViewType(int position) {
        // The checks run in this order and the first match wins; InquiryDetailForPLResponse
        // entries and entries of no listed class both become the footer.
        if (mData.get(position) instanceof CommentInfo) {
            return NEWS_DETAIL_ITEM;
        } else if (mData.get(position) instanceof InquiryDetailForTJResponse) {
            return NEWS_DETAIL_EXTEND_ITEM;
        } else if (mData.get(position) instanceof NewsDetailTitleModel) {
            return NEWS_DETAIL_EXTEND_NAME;
        } else if (mData.get(position) instanceof InquiryDetailForContentResponse) {
            return NEWS_DETAIL_WEBVIEW;
        } else if (mData.get(position) instanceof InquiryDetailForPLResponse) {
            return NEWS_DETAIL_FOOTER;
        } else {
            return NEWS_DETAIL_FOOTER;
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    private boolean isLoadedWebView = false;


    static class WebViewHolder extends RecyclerView.ViewHolder {
        private WebView webView;

        public WebViewHolder(View itemView) {
            super(itemView);

            webView = (WebView) itemView.findViewById(R.id.activity_inquiry_webview);
            webView.setFocusable(false);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.news_detail_booter_layout);
        }
    }

    class JavascriptInterface {
        private InquiryDetailForContentResponse response;
        private WebView webView;

        public JavascriptInterface(InquiryDetailForContentResponse response, WebView webView) {
            super();
            this.response = response;
            this.webView = webView;
        }

        /**
         * Receives the image URLs found in the page; downloadWebViewImages fetches each one and
         * writes it back into the page.
         */
        @android.webkit.JavascriptInterface
        public void loadimages(final String[] imageUrls) {
            // 得到所有图片地址
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadWebViewImages(imageUrls, webView);
                }
            });

        }

        /**
         * Opens ShowImageActivity with every image URL and the one that was tapped.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String[] images, String nowSrc){
            Intent intent = new Intent();
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES,images);
            intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC,nowSrc);
            intent.setClass(context, ShowImageActivity.class);
            context.startActivity(intent);
        }

        /**
         * Hands the page the article bound to this bridge as a JSON string, serialized again on
         * each call.
         */
        @android.webkit.JavascriptInterface
        public String getNewsDetail() {
            return new Gson().toJson(response);
        }

        /**
         * Returns webViewScale, which stays at its initial 1.0 in this class.
         */
        @android.webkit.JavascriptInterface
        public float getWebViewScale() {
            return webViewScale;
        }

        @android.webkit.JavascriptInterface
        public void onExtendClick() {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onNewsExtendClick(response);
                }
            });
        }

        /**
         * Called by the script injected in onPageFinished with document.body.offsetHeight; any
         * non-null value triggers the second comment load with isGetHeight true, run on the bridge
         * thread.
         */
        @android.webkit.JavascriptInterface
        public void getContentWidth(String contentWidth) {
            if (contentWidth != null) {
                // 评论即时加载
                listener.loadComment(webView, true);
            }
        }
    }

    /**
     * 点击扩展链接的事件回调
     */
    private void onNewsExtendClick(InquiryDetailForContentResponse courseModel) {
        // Does nothing unless the article has an extend entry with a non-empty url, which
        // UrlRouter then handles.
        if (courseModel != null && courseModel.extend != null) {
            if (!TextUtils.isEmpty(courseModel.extend.url) && !TextUtils.isEmpty(courseModel.extend.url)) {
                urlAnalysisUtility.handleUrl(context, courseModel.extend.url);
            }
        }
    }


    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads started from the page go to AppUtil.openUrl instead of being saved by the
            // WebView.
            new AppUtil().openUrl(context, url);
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        private WebView mWebview;

        public CustomWebViewClient(WebView mWebview) {
            this.mWebview = mWebview;
        }

        @Override
        public void onLoadResource(WebView webview, String url) {
            super.onLoadResource(webview, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            try {
                // Every navigation is routed through UrlRouter, and returning true stops the
                // WebView from loading the URL itself; a failing handler only prints its trace.
                urlAnalysisUtility.handleUrl(context, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            webview.getSettings().setJavaScriptEnabled(true);
            // Runs after the page loads and sends the body height back through
            // java2js.getContentWidth, which starts the second comment load.
            mWebview.loadUrl("javascript:window.java2js.getContentWidth(" + "document.body.offsetHeight);");
            super.onPageFinished(webview, url);
        }

        @Override
        public void onPageStarted(WebView webview, String url,
                                  Bitmap favicon) {
            webview.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(webview, url, favicon);
        }
    }


    /**
     * 下载网页图片
     *
     * @param webView WebView对象
     */
    private void downloadWebViewImages(final String[] urls, final WebView webView) {
        // Nothing is fetched for a missing or empty list, or once the activity is finishing.
        if (urls == null || urls.length == 0) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        for (final String imageUrl : urls) {
            // One Glide request per URL, with DiskCacheStrategy.DATA caching the downloaded
            // source; each result goes back with the imageUrl captured for that request.
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            setImageUrlResult(imageUrl, resource, webView);
                        }
                    });

        }
    }


    /**
     * 将字符串转为JavaScript字符串字面量
     */
    private static String toJsString(String value) {
        return new Gson().toJson(value).replace("%", "\\u0025");
    }


    /**
     * 设置webView 的图片base64 值
     *
     * @param original 原图片地址
     * @param myBitmap 下载得到的图片
     */
    private void setImageUrlResult(final String original, Bitmap myBitmap, final WebView webView) {
        ByteArrayOutputStream baos = null;
        try {
            // Returns before encoding when the activity is finishing or Glide gave no bitmap; the
            // finally block still runs but finds no stream.
            if (context.isFinishing() || myBitmap == null) {
                return;
            }
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appicon = baos.toByteArray();// 转为byte数组
            // NO_WRAP keeps the base64 text on one line, because it is placed inside a
            // single-quoted string in the script.
            String base64 = Base64.encodeToString(appicon, Base64.NO_WRAP);
            final String imgageBase64 = "data:image/png;base64," + base64;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Calls the page's setImage with the original URL as a JavaScript literal
                        // and the data URI as the second argument.
                        webView.loadUrl("javascript:setImage(" + toJsString(original) + ",'" + imgageBase64 + "')");
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a stream that was actually created is flushed and closed.
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
