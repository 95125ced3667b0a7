/*
 * Shows one news item in a WebView by loading a bundled HTML page that pulls the item back through
 * a JavaScript bridge named "java2js". The item comes in as a serializable argument set by
 * getInstance and read in onCreateView. onActivityCreated then finds the WebView, configures it
 * and adds a touch listener, in that order. The screen-based scale stored in webViewScale is
 * computed before the page loads and is read by the bridge methods. Bridge calls can open an image
 * viewer or ask the host NewsDetailActivity to show comments, and a touch-down on the page hides
 * that activity's soft keyboard.
 */
package com.garrora.melrinia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldaza.BaseFragment;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends BaseFragment {

	private WebView mWebView;
	/** 新闻内容 */
	private NewsInfo newsInfoEntity;
	/** 计算webview缩放的比例 */
	private float webViewScale = 1;

	/**
	 * The key "NewsInfo" must match the one read in onCreateView.
	 */
	public static NewsDetailFragment getInstance(NewsInfo newsInfo) {
		NewsDetailFragment fragment = new NewsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("NewsInfo", newsInfo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects the fragment to be built through getInstance; without arguments, getArguments()
		// returns null and this line throws.
		newsInfoEntity = (NewsInfo) getArguments().getSerializable("NewsInfo");
		return inflater.inflate(R.layout.fragment_news_detail, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initData and setViewsListener both use the mWebView that initLayout
		// looks up.
		initLayout();
		initData();
		setViewsListener();
	}

	private void initLayout() {
		// 初始化webview
		mWebView = (WebView) getView().findViewById(R.id.fragment_newsdetail_webview);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	private void initData() {
		// The isAdded check guards against a detached fragment, because getScreenScaleInfo and the
		// bridge constructor both call getActivity().
		if (isAdded()) {
			// 去除webview阴影
			VersionUtil.setViewGroupOverScrollMode(mWebView,
					View.OVER_SCROLL_NEVER);
			// 获取缩放比例
			getScreenScaleInfo();

			// The scale is computed above, before the page loads, so the bridge hands the page the
			// screen-based value rather than the default of 1.
			mWebView.getSettings().setJavaScriptEnabled(true);// 支持js交互
			// The page sees this object as java2js, and only the methods annotated with
			// @JavascriptInterface can be called from it.
			mWebView.addJavascriptInterface(new JavascriptInterface(
					getActivity()), "java2js");
			mWebView.setWebViewClient(new CustomWebViewClient());
			mWebView.loadUrl("file:///android_asset/newsdetail/newsdetail.html");
		}
	}

	private void setViewsListener() {
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the WebView still handle the touch itself, so
				// scrolling and taps keep working after the keyboard is hidden.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((NewsDetailActivity) getActivity()).hideSoftInput();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following any link, so it stays on the bundled
			// asset page.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * 打开图片(点击新闻内容图片触发)
		 * 
		 * @param images
		 * @param nowUrl
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String[] images, String nowUrl) {
			// The viewer receives the whole image list plus the tapped URL, so it can open at that
			// image.
			Intent intent = new Intent();
			intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, images);
			intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, nowUrl);
			intent.setClass(context, ShowImageActivity.class);
			context.startActivity(intent);
		}

		/**
		 * 获取新闻内容
		 */
		@android.webkit.JavascriptInterface
		public String getNewsDetail() {
			// If JSONException is thrown, the plain serialization is returned without the
			// initscale field.
			String jsonStr = gson.toJson(newsInfoEntity);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// The scale is added as a string, for example "1.125" rather than a number.
				jsonObj.accumulate("initscale", webViewScale + "");
				jsonStr = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonStr;
		}

		/**
		 * 获取webview缩放比例
		 */
		@android.webkit.JavascriptInterface
		public float getWebViewScale() {
			return webViewScale;
		}

		@android.webkit.JavascriptInterface
		public void commentClick() {
			// Bridge calls do not arrive on the main thread, so the activity's UI work is posted
			// to it.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((NewsDetailActivity) (getActivity())).showCommentList();
				}
			});
		}

	}

	/**
	 * 获取缩放比例
	 */
	private void getScreenScaleInfo() {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int width = metric.widthPixels; // 屏幕宽度（像素）
		final int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 /
													// 240）

		float webPageWidth = 320 * (densityDpi / 160f);
		// The page is treated as 320 density-independent pixels wide. For example, a 720 px screen
		// at 320 dpi gives 320*(320/160)=640, and 720/640=1.125.
		webViewScale = width / webPageWidth;
	}

}
