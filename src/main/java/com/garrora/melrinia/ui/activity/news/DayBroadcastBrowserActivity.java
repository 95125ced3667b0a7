/*
 * Shows a daily broadcast web page in a WebView, starting from an address passed in the intent
 * extra "Day_Broadcast_Init_Date"; if that extra is empty, the screen finishes instead. Setup
 * configures the WebView settings and syncs cookies for the stored user before the first load. The
 * inner web view client checks each navigation against the broadcast regex. Matching links stay in
 * the WebView and are remembered in currentUrl for the reload button; other links go to the app's
 * router or to a system VIEW intent. When a matching page finishes loading, the like flag stored
 * locally for its date query parameter is passed into the page through a JavaScript isLike call.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DayBroadcastLikeBean;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.db.dao.DayBroadcastLikeDao;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ErrorPageWebViewClient;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.UrlRouter;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DayBroadcastBrowserActivity extends NewBaseActivity{
	
	/**
	 * Holds the broadcast regex; it is compiled again on each isDayBroadcastUrl call.
	 */
	private static final String urlPattern = new UrlConfig().broadcastRegex;
	/**
	 * Although named as a date, this value is passed directly to loadUrl and syncCookies as the
	 * starting address.
	 */
	private String initDate;
	
	private WebView webView;
	private TextView titleText;
	/**
	 * 标题左边的包装layout
	 */
	private LinearLayout leftButtonWrapper;
	private UserBasicInfoModel userInfo;
	/**当前显示的网页的日期 格式：yyyyMMdd*/
	private String currentDate;
	/**当前链接地址，为了判断是否是日报网页的格式*/
	private String currentUrl;
	/**用来处理各种链接的url工具*/
	private UrlRouter urlRouter;
	/**应用相关的操作*/
	private AppCommonUtil downloadHelper;
   
	/**
	 * The helpers are built in the constructor, so they already exist before onCreate or any
	 * WebView callback uses them.
	 */
	public DayBroadcastBrowserActivity(){
		downloadHelper = new AppCommonUtil();
		urlRouter = new UrlRouter();
	}
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			try {
				ShareSDK.initSDK(this);
			}catch(Exception e)
			{
				
			}
		}
	}
	
	@Override
	protected boolean shouldContinue() {
		// A null or empty extra shows a toast, finishes the activity and returns false.
		this.initDate =getIntent().getStringExtra("Day_Broadcast_Init_Date");
		if(TextUtils.isEmpty(this.initDate)){
			ToastUtil.show("数据错误",1000);
			finish();
			return false;
		}
		return true;
	}
	@Override
	protected String getPageName() {
		return this.getString(R.string.activity_daybroadcast_title_string);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_daybroadcast_browser;
	}
	@Override
	protected void initViews() {
		webView  = (WebView)findView(R.id.webview);
		titleText =(TextView)findView(R.id.activity_daybroadcast_titletext_textview);
		leftButtonWrapper=(LinearLayout)findView(R.id.activity_daybroadcast_leftbutton_wraper);
		OverScrollUtils.setOverScrollMode(webView, 2);
	}
	@Override
	protected void initData() {
		userInfo = UserInfoStore.getUserInfo();
		// Only fills currentDate when it is still empty, using the yyyyMMdd pattern.
		if(TextUtils.isEmpty(this.currentDate)){
			this.currentDate=TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
		}
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		LogUtil.log( initDate);
		try{
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLightTouchEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		downloadHelper.configWebSettings(this, settings);
		}catch(Exception ex){
			
		}
		webView.setWebViewClient(new DayBroadcastWebViewClient());
		webView.setWebChromeClient(new DayBroadcastChromeClient());
		webView.setDownloadListener(new FileDownloadListener());
		// Cookies are synced before loadUrl so that the first request already carries the cookies
		// derived from userInfo.
		downloadHelper.syncCookies(initDate,this, userInfo);
		webView.loadUrl(initDate);
		getLoadingLayout().setLoadingBackground(android.R.color.transparent);
		// The progress indicator stays visible until onPageFinished hides it.
		getLoadingLayout().showProgress();
	}
	@Override
	protected void initListeners() {
		leftButtonWrapper.setOnClickListener(this);
		findViewById(R.id.activity_daybroadcast_leftbutton_image).setOnClickListener(this);
		findViewById(R.id.activity_daybroadcast_rightbutton_image).setOnClickListener(this);
		findViewById(R.id.activity_daybroadcast_RightButtonWraper).setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		finish();
	};
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		// Repeated clicks that TimeUtil treats as too fast are dropped before any action runs.
		if(TimeUtil.isFastClick()){
			return;
		}
		switch (view.getId()) {
		case R.id.activity_daybroadcast_leftbutton_wraper:
		case R.id.activity_daybroadcast_leftbutton_image:
			this.onBackPressed();
			break;
		case R.id.activity_daybroadcast_RightButtonWraper:
		case R.id.activity_daybroadcast_rightbutton_image:
			// The reload button resyncs cookies, then reloads the last broadcast URL recorded by
			// shouldOverrideUrlLoading, or the starting address if none was recorded.
			downloadHelper.syncCookies(initDate,this, userInfo);
			if(!TextUtils.isEmpty(this.currentUrl)){
				webView.loadUrl(this.currentUrl);
			}else{
				webView.loadUrl(initDate);
			}
			break;
		}
	}
	/**
	 * matches() requires the whole URL to fit the pattern, not just a substring of it.
	 */
	private boolean isDayBroadcastUrl(String url){
		Pattern p = Pattern.compile(urlPattern); 
        Matcher m = p.matcher(url);
		return m.matches();
	}
	
	private class FileDownloadListener implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
			// Downloads are not handled inside the WebView; the URL is handed to openUri instead.
			downloadHelper.openUri(DayBroadcastBrowserActivity.this,url);
		}
	}
	
	private class DayBroadcastChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	private class DayBroadcastWebViewClient extends ErrorPageWebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.log("Override URL=" +url);
			// Defaults to true, so the WebView does not load the URL itself unless the base
			// client's answer replaces this value.
			boolean isOverride=true;
			/**
			 * 如果是日报链接，就刷新当前的链接地址
			 */
			if(isDayBroadcastUrl(url)){
				// Recording the URL here lets the reload button return to the latest broadcast
				// page.
				currentUrl=url;
				isOverride=super.shouldOverrideUrlLoading(view, url);
			}else{
				/**
				 *  不是日报链接就进行分发
				 *  1、melrinia://? 链接交给路由处理
				 *  2、http链接解析后交给路由打开
				 *  3、其他类型链接，进行对应的拨号、短信等操作
				 */
				if(url.startsWith("melrinia://?")){
					String urlParam= url.substring("melrinia://?".length(), url.length());
					urlRouter.handleUrl(DayBroadcastBrowserActivity.this, url);
				}else{
					try{
						// A URL starting with "https" also starts with "http", so the first test
						// alone covers both schemes.
						if(url.startsWith("http")||url.startsWith("https")){
							UrlTurnModel model=UrlRouter.parseUrl(url);
							urlRouter.openModel(DayBroadcastBrowserActivity.this, model);
						}else{
							Intent phoneIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
							startActivity(phoneIntent);
						}
					}catch(Exception ex){
						// If parsing, routing or starting the intent throws, for example when no
						// app handles the scheme, the base client decides instead.
						isOverride=super.shouldOverrideUrlLoading(view, url);
					}
				}
			}
			return isOverride;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			getLoadingLayout().showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			getLoadingLayout().hideProgress();
			titleText.setText(view.getTitle());
			// Only broadcast pages receive a like status.
			if(isDayBroadcastUrl(url)){
				try{
					Uri u=Uri.parse(url);
					// The date query parameter is the key used to look up the locally stored like
					// record.
					String date= u.getQueryParameter("date");
					String isLike=getLikeStatus(date);
					// A missing record gives "-1", so the JavaScript call always gets an argument;
					// for example, a stored flag of "1" produces "javascript: isLike(1)".
					if(TextUtils.isEmpty(isLike)){
						isLike="-1";
					}
					// The flag is joined into the script without quotes, so the page evaluates it
					// as a JavaScript literal.
					webView.loadUrl("javascript: isLike("+isLike+")");
				}catch(Exception ex){
				}
			}
		}
	}
	
	/**
	 * Returns an empty string when DayBroadcastLikeDao has no record for the date; otherwise it
	 * returns the record's like flag as stored.
	 */
	private String getLikeStatus(String date){
		String isLike="";
		DayBroadcastLikeBean like = DayBroadcastLikeDao.findLikeBeanByDay(date);
		if(like!=null){
			isLike=like.getLikeflag();
		}
		return isLike;
	}
}
