/*
 * Shows the app's about text: it inflates the layout, sets up the title bar, then fetches the text
 * from the server and puts it into the scrolling text view. A progress indicator is shown before
 * the request and hidden when it finishes, whatever the outcome, and a toast reports a failed
 * connection.
 */
package com.garrora.melrinia.app;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.GsonHttpResponseHandler;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.httpinterface.AboutUsResponse;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class AboutUsActivity extends BaseSwipeActivity{
	
	private MyAppTitle mNewAppTitle;
	private ScrollView mScrollView;
	private TextView mTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	
		// The layout must be inflated first, because setMyAppTitle and the request callback both
		// use views that only exist after setContentView.
		initLayout();
		setMyAppTitle();
		getAboutUsInfo();
	}
	
	private void initLayout(){
		setContentView(R.layout.activity_about_us);
		mScrollView = (ScrollView) this.findViewById(R.id.activity_aboutus_scrollview);
		mTextView = (TextView) this.findViewById(R.id.activity_aboutus_textview);
		VersionUtil.setViewGroupOverScrollMode(mScrollView, 2);
	}
	
	private void setMyAppTitle(){		
		mNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);	
		mNewAppTitle.initViewsVisible(false, false, true, false, false);
		mNewAppTitle.setAppTitle(getString(R.string.about_us_title_string));		
	}
	/**
	 * 获取应用简介
	 */
	private void getAboutUsInfo(){	
		// Paired with hideProgress in onFinish, so the indicator is cleared on both success and
		// failure.
		getStatusTip().showProgress();
		String url = "http://mapi.app-host.example/misc/siteinfo/about?";
		BaseHttpClient.get(url, new GsonHttpResponseHandler<AboutUsResponse>(){

			@Override
			public void onSuccess(AboutUsResponse typedClass) {
				super.onSuccess(typedClass);	
				// A missing body or missing res leaves the text view as the layout defined it,
				// with no message to the user.
				if(typedClass!=null && typedClass.res!=null){
					mTextView.setText(typedClass.res.content);
				}
		
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hideProgress();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CustomToast.makeText(AboutUsActivity.this.getApplicationContext(), 
						AboutUsActivity.this.getString(R.string.inf_connect_server_fail), 1000);
			}
			
		});
	}
}
