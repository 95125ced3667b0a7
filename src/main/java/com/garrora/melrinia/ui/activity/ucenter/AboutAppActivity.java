/*
 * Shows a scrollable about-this-app text fetched from the server, under a title bar whose left
 * button goes back. onCreate sets up the title and then fires one GET request. Its callback fills
 * the text view on success and toasts on failure. It hides the loading progress in onFinish, which
 * pairs with the showProgress call made just before the request.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.httpinterface.AboutUsResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

/**
 * 关于本应用
 */
public class AboutAppActivity extends NewBaseActivity {

	private MyAppTitle appTitle;
	private ScrollView scrollView;
	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title setup and the request run only when isValid() reports true; otherwise neither the
		// title nor the text is filled in.
		if (isValid()) {
			initTitle();
			loadAboutInfo();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_about_app;
	}

	@Override
	public void initViews() {
		scrollView = (ScrollView) findView(R.id.activity_aboutus_scrollview);
		contentText = (TextView) findView(R.id.activity_aboutus_textview);
		// 关闭越界滚动效果
		OverScrollUtils.setOverScrollMode(scrollView,
				View.OVER_SCROLL_NEVER);
	}

	@Override
	public String getPageName() {
		return getString(R.string.about_app_title_string);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.setAppTitle(getString(R.string.about_app_title_string));

		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View btnLeft) {
				onBackPressed();
			}
		});
	}

	private void loadAboutInfo() {
		// Progress is shown before the request is issued, and the callback's onFinish is the only
		// place that hides it.
		getLoadingLayout().showProgress();

		HttpManager.getRequest(this.toString(), new UrlConfig().aboutUrl,
				new RequestCallback<AboutUsResponse>() {
					@Override
					public void handleResponse(int statusCode,
							AboutUsResponse response) {
						// A null response or a null res leaves the text view as the layout defines
						// it, and no message is shown for that case.
						if (response != null && response.res != null) {
							contentText.setText(response.res.content);
						}
					}

					@Override
					public void onFinish() {
						getLoadingLayout().hideProgress();
					}

					@Override
					public void onFailure(String errorMessage,
							String extraMessage) {
						// A network failure only shows a 1000 ms toast; the text view keeps
						// whatever it held before.
						ToastUtil.show(
								getString(R.string.inf_connect_server_fail),
								1000);
					}
				});
	}
}
