/*
 * Hosts the registration screen. It places a RegisterFragment from the ui.fragment package into
 * its container with an empty argument bundle; this is not the same-package RegisterFragment that
 * LoginBindActivity uses. When the app title is in use, it sets up the title bar and records a
 * page-view analytics event. Back, whether from the key or from the title's left button, simply
 * finishes the activity.
 */
package com.garrora.melrinia.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.Analytics;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends NewBaseActivity{
	
	private MyAppTitle titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (useAppTitle()) {
			setupTitleBar();
			// The analytics event sits inside the useAppTitle() branch, so it is sent only when
			// that returns true.
			Analytics.onEvent(Analytics.APP_PREFIX + Analytics.PAGE_PREFIX+"注册");
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_register;
	}

	@Override
	public void findViews() {
		// Keeps the keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void initContent() {
		com.garrora.melrinia.ui.fragment.RegisterFragment registerFragment = new com.garrora.melrinia.ui.fragment.RegisterFragment();
		Bundle bundle = new Bundle();
		// The fragment always gets a bundle, even though it carries no values.
		registerFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.register_fragment, registerFragment);
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/*
     * 初始化标题
     */
	private void setupTitleBar() {
            try {
                titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
                titleBar.initViewsVisible(true, false, true, false, true);
                titleBar.setLeftButton(0, "");
                titleBar.setAppTitle(getString(R.string.activity_register_title_string));
                titleBar.setRightButton(true, UrlConfig.blankPadding ,0);
                titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                    	// Routed through onBackPressed, so the title button and the back key share
                    	// one exit path.
                    	onBackPressed();
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
	}
}
