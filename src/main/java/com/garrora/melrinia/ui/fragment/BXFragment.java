/*
 * Shows one fixed web page in a WebView under a custom title bar, with a thin bar that grows as
 * the page loads. The base class builds the view and calls initViews and initData; initViews has
 * to run first because it sets up the webView that reloadPage uses. Page loads feed the progress
 * bar through ProgressChromeClient and set the title through PageWebViewClient. The refresh button
 * reapplies the settings and reloads, and downloads open their URL through the utility. Callbacks
 * that can arrive after the fragment is detached check isAdded first.
 */
package com.garrora.melrinia.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.base.NewBaseFragment;
import com.daldaza.log.Logger;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.ErrorPageWebViewClient;
import com.garrora.melrinia.utils.AppCommonUtil;

public class BXFragment extends NewBaseFragment {
	private WebView webView;
	private ProgressChromeClient chromeClient;
	private PageWebViewClient webClient;

	//=====变量======
	private String homeUrl =  "https://www.studyhub.example/app";
	private String pageTitle = "";
	//=====组件=====
	private  LinearLayout webViewLayout;
	private LinearLayout progressLayout;
	private TextView progressText;
	private MyAppTitle titleBar;
	//===工具=====
	private AppCommonUtil webUtils = new AppCommonUtil();

	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_bx, null);
	}

	@Override
	protected void initViews() {
		webViewLayout =(LinearLayout) findView(R.id.activity_browser_webviewlayout);
		
		webView = (WebView) findView(R.id.activity_browser_webview);
		progressLayout =(LinearLayout) findView(R.id.activity_browser_progress_layout);
		progressText = (TextView) findView(R.id.activity_browser_progress);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		initWebView();
		initTitleBar();
		// The progress bar sits below the title bar and the extra top margin, and the web view
		// sits below that plus the bar's own height; e.g. a 48px title and a 24px margin put the
		// bar at 72px.
		int titleH = getResources().getDimensionPixelSize(R.dimen.melrinia_title_height) + getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressLayout.getLayoutParams();
		layoutParams.topMargin = titleH; 
		ViewGroup.MarginLayoutParams webViewParams =(ViewGroup.MarginLayoutParams) webViewLayout.getLayoutParams();
		webViewParams.topMargin = titleH + getResources().getDimensionPixelSize(R.dimen.melrinia_browser_progress_height);
	}

	@Override
	protected void initData() {
		reloadPage();
	}

	@Override
	protected void initListeners() {
		
	}
	
	private void initWebView(){
		webClient = new PageWebViewClient();  
        chromeClient = new ProgressChromeClient();  
		// Any exception while applying settings is dropped, and the clients and download listener
		// below are still attached.
		try {
			/**初始化正常设置开始**/
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLightTouchEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webUtils.configWebSettings(getActivity(), settings);
		} catch (Exception e) {}
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new DownloadHandler());
	}
	
	private void reloadPage(){
		//在正常加载前清除缓存
		webView.clearCache(true);
		webUtils.syncCookies(homeUrl, getContext());
		webView.loadUrl(homeUrl);
	}

	private void initTitleBar(){
		try {
			titleBar =  (MyAppTitle) findView(R.id.myNewAppTitle);
			titleBar.initViewsVisible(false, true, true, false, true);
			titleBar.setLeftButton2(0, 0, UrlConfig.blankPadding);
			titleBar.setRightButtonTitleOrImage(true, getString(R.string.bx_fragment_refresh), 0);
			titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
				@Override
				public void OnRightButtonClick(View v) {
					// The click can arrive after the fragment is detached, when getActivity would
					// give null.
					if(isAdded()){
						webUtils.configWebSettings(getActivity(), webView.getSettings());
						reloadPage();
					}
				}
			});
			
			View topMarginLayout = titleBar.getTopMarginView();
			ViewGroup.LayoutParams layoutParams = topMarginLayout.getLayoutParams();
			int marginHeight = getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin);
			// The title's spacer is resized to the same margin added to titleH in initViews, so
			// the bars stay aligned.
			layoutParams.height = marginHeight;
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void onResume(){
		// WebView.onResume and onPause exist only from Honeycomb on; the null check skips them
		// once destroyWebView has run.
		if(webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onResume();
		}
		super.onResume();
	}
	
	@Override
	public void onPause(){
		if(webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}
	
	/**
	 * Loading about:blank and removing the view from its parent before destroy() tears it down.
	 * Setting the field to null makes later calls here and in onResume and onPause do nothing.
	 */
	public void destroyWebView(){
		if(webView != null){
			Logger.d( "destoryWebView-------------1");
			webView.setVisibility(View.GONE);
			webView.loadUrl("about:blank");
			webView.removeAllViews();
			if(webView.getParent() != null) {
				Logger.d( "destoryWebView-------------2");
				((ViewGroup)webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
	    }
	}
	
    private void updateProgress(int progress) {
        int layoutWidth = progressLayout.getWidth();  
        // Multiplying before dividing keeps integer precision: a 600px layout at 45 gives 27000 /
        // 100 = 270px. The width is 0 if the layout has not been measured yet.
        int progressWidth = layoutWidth * progress / 100;
        ViewGroup.LayoutParams layoutParams = progressText.getLayoutParams();  
        layoutParams.width = progressWidth;
        progressText.setLayoutParams(layoutParams);  
    }
	
	private class PageWebViewClient extends ErrorPageWebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.d("Override URL=" + url);
			// Returning true stops the navigation once the fragment is detached.
			if(!isAdded())
				return true;
			else
				return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(isAdded()){
				// The title is read once the page finishes, so it matches the page that was
				// loaded.
				pageTitle = view.getTitle();
				//设置文章名称
				titleBar.setAppTitle(pageTitle);
			}
		}
	}
	
    private class DownloadHandler implements DownloadListener {   
    	@Override  
        public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
          // The download URL is handed to the activity instead of being fetched by the WebView.
          if(isAdded())
        	  webUtils.openUri(getActivity(), url);
        }   
    }
    
    private class ProgressChromeClient extends WebChromeClient {  
        @Override  
        public void onProgressChanged(WebView view, int newProgress) {  
        	super.onProgressChanged(view, newProgress);  
        	// Progress runs from 0 to 100 and is ignored once the fragment is detached.
        	if(isAdded())
        		updateProgress(newProgress);
        }  
    }  
}
