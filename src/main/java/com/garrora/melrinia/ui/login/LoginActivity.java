/*
 * Hosts the login screen. It reads whether it was opened from the start flow and passes that flag
 * to a new LoginFragment through its arguments, then places the fragment in the login container.
 * ShareSDK is initialised and a page-view analytics event is sent when the activity is created.
 */
package com.garrora.melrinia.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.Analytics;

/**
 * 登录activity
 * @ClassName LoginActivity
 */
public class LoginActivity extends NewBaseActivity{
	
	private boolean isFromStartLogin=false;
	private LoginFragment loginFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any exception from SDK setup is swallowed, so the screen still opens without it.
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {
		}
		Analytics.onEvent(Analytics.APP_PREFIX + Analytics.PAGE_PREFIX+"登录");
	}
	
	@Override
	public boolean initIntentData(){
		// A missing extra gives false. initContent reads this field, so initIntentData must run
		// before it, or the fragment always receives false.
		isFromStartLogin=getIntent().getBooleanExtra("IS_FROM_START_LOGIN",false);
		return true;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	public void findViews() {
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
		loginFragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS_FROM_START_LOGIN",isFromStartLogin);
		loginFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.login_fragment, loginFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View view) {
		
	}
}
