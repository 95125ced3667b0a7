/*
 * Shows one exam point in two parts: a native header with title, an optional phonetic row and
 * collect/download buttons, and a local HTML page in a WebView for the detail. initData casts the
 * data provider to CourseExamPoint, styles the header for English words or other courses, binds
 * clicks, then loads the page. The page calls back through the java2js bridge: getDetail returns
 * the point as JSON, loadimages makes the view fetch each image with Glide and return it as a
 * base64 PNG through setImage, and onWordRootClick opens the root's video. Collect taps post to
 * the server and flip ismark on success.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.SimpleArrayMap;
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
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.LogUtil;
import com.daldaza.util.CommonUtils;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.CourseTypeEnum;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.ExamPointListener;
import com.garrora.melrinia.ui.activity.school.CourseVideoActivity;
import com.garrora.melrinia.ui.activity.school.SelectDownLoadActivity;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 考点资料展示view
 * 
 * 
 */
public class CourseExamPointView extends AudioPlayerView {

	// 收藏区域
	private ImageView collectionButton;
	// 考点数据
	private CourseExamPoint examPoint;
	// 标题
	private TextView titleView;
	// 下载按钮
	private ImageView downloadButton;
	// dp转像素类
	private CommonUtils dpConverter = new CommonUtils();
	// 是否显示下载按钮
	private boolean showDownload = false;
	// 收藏回调
	private ExamPointListener collectionListener;
	// 导航信息
	private String naviInfo = "";
	// tab
	private TextView branchView;
	// 音标区域
	private LinearLayout phoneticLayout;
	// 音标
	private TextView phoneticText;
	// 音标喇叭
	private ImageView phoneticHorn;
	// 正在请求中
	boolean requesting = false;
	// webview
	private WebViewMaxHeight webView;
	// scrollview
	private ScrollViewEx scrollView;

	public CourseExamPointView(Context context, BaseDataProvider dataProvider, boolean showMarker, boolean showDownload) {
		super(context, dataProvider, showMarker);
		// initViews reads showDownload to decide whether the download button stays visible.
		this.showDownload = showDownload;
	}

	/**
	 * 收藏回调
	 * 
	 * @param listener
	 */
	public void setCourseExamCollectionListener(ExamPointListener listener) {
		this.collectionListener = listener;
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_course_exampoint_uw_layout, this);
		branchView = (TextView) this.findViewById(R.id.tv_branch);
		scrollView = (ScrollViewEx) this.findViewById(R.id.scrollview);
		collectionButton = (ImageView) this.findViewById(R.id.course_exampoint_collection);
		webView = (WebViewMaxHeight) this.findViewById(R.id.course_exampoint_webview);
		titleView = (TextView) this.findViewById(R.id.course_exampoint_title);
		downloadButton = (ImageView) this.findViewById(R.id.course_exampoint_download);
		phoneticText = (TextView) this.findViewById(R.id.course_exampoint_phonetic_text);
		phoneticHorn = (ImageView) this.findViewById(R.id.course_exampoint_phonetic_horn);
		phoneticLayout = (LinearLayout) this.findViewById(R.id.course_exampoint_phonetic_layout);

		// 不显示下载按钮
		if (!showDownload) {
			downloadButton.setVisibility(View.GONE);
		}

	}

	public void setWebViewMaxHeight(boolean show) {
		webView.setMaxHeight(show);
	}

	/**
	 * 设置头部导航信息
	 * 
	 * @param navInfo
	 */
	public void setNaviInfo(String navInfo) {
		// Null or empty input becomes an empty string. initData appends this value to the branch
		// label, so it has to be set before initData runs.
		naviInfo = navInfo;
		if (TextUtils.isEmpty(naviInfo)) {
			naviInfo = "";
		}
	}

	/**
	 * 是否显示上部导航条
	 * 
	 * @param show
	 */
	public void setShowNode(boolean show) {
		if (show) {
			branchView.setVisibility(View.VISIBLE);
		} else {
			branchView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		super.initData();

		if (dataProvider != null) {
			// The cast requires the provider to be a CourseExamPoint; with a null provider nothing
			// is bound and no page is loaded.
			examPoint = (CourseExamPoint) dataProvider;
			LogUtil.error(examPoint.toString());
			// 英语单词显示音标区域
			if (!CourseTypeEnum.ENGLISHWORD.getValue().equals(examPoint.bid)) {
				// The branch depends on whether bid equals the English-word course value. Other
				// courses hide the phonetic row and use the common title style with 10 dp of
				// bottom padding. English words show the phonetic text, a bold title and zero
				// margins on the collect icon.
				phoneticLayout.setVisibility(View.GONE);
				titleView.setTextAppearance(getContext(), R.style.course_exampointinfo_common_title_style);
				titleView.setPadding(0, 0, 0, dpConverter.dpToPx(10.0F, context));
			} else {
				phoneticLayout.setVisibility(View.VISIBLE);
				phoneticText.setText(examPoint.phonetic);
				titleView.setTextAppearance(getContext(), R.style.course_exampointinfo_english_title_style);
				titleView.getPaint().setFakeBoldText(true);
				// 修改收藏icon位置
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				collectionButton.setLayoutParams(params);
			}

			if (TextUtils.isEmpty(examPoint.title)) {
				titleView.setText("");
			} else {
				// The title may contain HTML markup, which is rendered as styled text; an empty or
				// null title shows nothing.
				titleView.setText(Html.fromHtml(examPoint.title));
			}

			branchView.setText(getContext().getString(R.string.activity_course_exampoint) + naviInfo);
			// The icon and the click handlers read examPoint, which is assigned above; the page,
			// loaded last, reads it back through getDetail.
			updateCollectionIcon();
			bindListeners();
			initWebView();
		}
	}

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		// JavaScript is enabled before the page loads so the page's script can reach the java2js
		// bridge and this view can call the page's setImage function.
		webView.getSettings().setJavaScriptEnabled(true);
		// 注入js对象
		webView.addJavascriptInterface(new ExamPointJsBridge(context), "java2js");
		// 设置Webview
		webView.setWebViewClient(new ExamPointWebViewClient());
		webView.setDownloadListener(new DownloadStartListener());
		// 载入网页
        webView.loadUrl("file:///android_asset/exampoint/exampointinfo_1.html");
	}

	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {

		// 点击收藏或者取消收藏
		collectionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TimeUtil.isFastClick drops rapid repeated taps before any request is made;
				// toggleCollection also refuses while a request is in flight.
				if (TimeUtil.isFastClick()) {
					return;
				}
				toggleCollection();
			}
		});

		// 下载
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, SelectDownLoadActivity.class);
				i.putExtra("COURSE_ID", examPoint.bid);
				i.putExtra("COURSESUBJECT_ID", examPoint.sid);
				context.startActivity(i);
			}
		});

		// 发音
		phoneticHorn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeUtil.isFastClick()) {
					return;
				}
				onPhoneticHornClick();
			}
		});
	}

	/**
	 * 更新考点收藏图标
	 */
	private void updateCollectionIcon() {
		// Picks one of four icons: collected or not (ismark equal to "1"), each in an English-word
		// or a common variant chosen by bid.
		if ("1".equals(examPoint.ismark)) {
			if (!CourseTypeEnum.ENGLISHWORD.getValue().equals(examPoint.bid)) {
				collectionButton.setImageResource(R.drawable.exam_collection_start);
			} else {
				collectionButton.setImageResource(R.drawable.exam_course_exampoint_allreadycollection);
			}
		} else {
			if (!CourseTypeEnum.ENGLISHWORD.getValue().equals(examPoint.bid)) {
				collectionButton.setImageResource(R.drawable.exam_uncollection_start);
			} else {
				collectionButton.setImageResource(R.drawable.exam_course_exampoint_addcollection);
			}
		}
	}

	/**
	 * 点击发音按钮
	 */
	private void onPhoneticHornClick() {
		// The title text is what gets played, through the superclass playAudio.
		playAudio(examPoint.title);
	}

	/**
	 * 点击收藏图标
	 */
	private void toggleCollection() {
		// onStart sets requesting and onFinish clears it, so a second tap between them is ignored.
		if (requesting) {
			return;
		}
		SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
		map.put("id", examPoint.id);
		map.put("bid", examPoint.bid);
		map.put("sid", examPoint.sid);
		map.put("ftype", examPoint.ftype);
		String trackUrl;
		// 是否为添加收藏
		boolean isCollect = false;
		// ismark "1" selects the delete URL; any other value, including null, selects the add URL.
		if ("1".equals(examPoint.ismark)) {
			trackUrl = new TikuUrls().bookCollDelUrl;
		} else {
			trackUrl = new TikuUrls().bookCollAddUrl;
			isCollect = true;
		}
		String kckdScEvent = "";
		if (isCollect) {
			// 没有收藏
			kckdScEvent = "";
		} else {
			// 已收藏
			kckdScEvent = "";
		}
		trackEvent("", kckdScEvent,AnalyticsUtils.joinWithUnderscore("f",examPoint.title));
		// The request is tagged with this view's toString value.
		Http.post(toString(), trackUrl, map, new ResultCallback<InterfaceResponseBase>() {

			@Override
			public void onSuccess(int statusCode, InterfaceResponseBase response) {
				handleResponse(statusCode, response);
			}

			@Override
			public void onStart() {
				requesting = true;
				if (collectionListener != null) {
					collectionListener.onLoadStart();
				}
			}

			@Override
			public void onFinish() {
				requesting = false;

				if (collectionListener != null) {
					collectionListener.onLoadEnd();
				}

			}

			public void handleResponse(int statusCode, InterfaceResponseBase response) {
				if (response != null) {
					// Only a state of "1" flips ismark locally and refreshes the icon before
					// telling the listener. Other states show errmsg for 1000 ms, and a null
					// response is ignored, so ismark keeps its old value.
					if ("1".equals(response.state)) {
						if ("1".equals(examPoint.ismark)) {
							examPoint.ismark = "0";
						} else {
							examPoint.ismark = "1";
						}
						updateCollectionIcon();
						if (collectionListener != null) {
							collectionListener.onExamPointSelected(examPoint);
						}
					} else {
						ToastUtils.showToast(response.errmsg, 1000);
					}
				}
			}
		});
	}

	/**
	 * 统计事件
	 */

	private void trackEvent(String event, String id,String label) {
		GAHelper.sendEvent(event, id, label);

	}

	/**
	 * JavaScript交互类
	 * 
	 */
	public class ExamPointJsBridge {

		private Context context;

		public ExamPointJsBridge(Context context) {
			this.context = context;
		}

		// 返回数据
		@JavascriptInterface
		public String getDetail() {
			// Serialises the whole current examPoint with Gson on each call, so the result
			// reflects any ismark change made by a toggle.
			return new GsonBuilder().create().toJson(examPoint);
		}

		/**
		 * 图片加载回调
		 * 
		 * @param allURLS
		 *            所有图片的url
		 */
		@JavascriptInterface
		public void loadimages(final String[] allURLS) {
			if (webView != null) {
				// WebView calls bridge methods on a background thread, so the image work is posted
				// onto the view's UI thread.
				webView.post(new Runnable() {
					@Override
					public void run() {
						loadImages(allURLS);
					}
				});
			}
		}

		@JavascriptInterface
		public void onWordRootClick() {
			openWordRoot();
		}

	}

	/**
	 * 打开词根词缀
	 */
	private void openWordRoot() {
		// Without a root nothing opens; otherwise the video screen gets a section built from the
		// root's nid and sid, plus the course bid.
		if (examPoint.root != null) {
			CourseChapterSection section = new CourseChapterSection();
			section.id = examPoint.root.nid;
			section.sid = examPoint.root.sid;
			Intent intent = new Intent(context, CourseVideoActivity.class);
			intent.putExtra("sectionModel", section);
			intent.putExtra("COURSE_ID", examPoint.bid);
			intent.putExtra("videoId", section.uniqid_cc);
			context.startActivity(intent);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param allURLS
	 */
	private void loadImages(final String[] allURLS) {
		if (allURLS == null) {
			return;
		}
		if (allURLS.length == 0) {
			return;
		}

		// 加载图片
		for (final String url : allURLS) {
			// Each URL loads on its own as a centre-cropped bitmap, with the source data cached on
			// disk. Results may arrive in any order, and each one is matched back to its image by
			// URL.
			Glide.with(context).asBitmap().load(url).centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.DATA)

					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							onBitmapReady(resource, transition);
						}

						public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
							setImageInWebView(url, bitmap);
						}
					});
		}

	}

	/**
	 * 将图片传递给webview
	 * 
	 * @param url
	 * @param bitmap
	 */
	private void setImageInWebView(final String url, Bitmap bitmap) {

		ByteArrayOutputStream stream = null;
		try {
			if (context == null || bitmap == null) {
				return;
			}

			stream = new ByteArrayOutputStream();
			// PNG at quality 100 is lossless; NO_WRAP keeps the data URI free of line breaks so it
			// fits in one JavaScript string argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			final String base64 = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
			titleView.post(new Runnable() {
				@Override
				public void run() {
					// Calls the page's setImage with the original URL and the data URI, each
					// wrapped in single quotes as a string literal.
					webView.loadUrl("javascript:setImage('" + url + "','" + base64 + "')");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed even when the early return or an exception skips
			// the posting.
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private class ExamPointWebViewClient extends WebViewClient {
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
			view.getSettings().setJavaScriptEnabled(true);
			// Once the page finishes, requestLayout lets this view be measured again around the
			// loaded content.
			requestLayout();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
	}

	private class DownloadStartListener implements DownloadListener {

		public DownloadStartListener() {
		}

		@Override
		public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
		}
	}
}
