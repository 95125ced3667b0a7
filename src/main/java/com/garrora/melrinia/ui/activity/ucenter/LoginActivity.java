/*
 * Hosts the login form and routes the user once login succeeds. shouldContinue reads two launch
 * flags from the intent, and initData passes the start-page flag into a LoginFragment. An
 * OnLoginChangedEvent whose isLoginChanged is true makes onEvent call navigateAfterLogin, which
 * picks the next screen from the stored user info and those flags.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.fragment.LoginFragment;
import com.garrora.melrinia.utils.HuanXinManager;

/**
 * 登录注册Activity
 */
public class LoginActivity extends NewBaseActivity {

	/**
	 * 是否从启动页进入登录页
	 */
	private boolean fromStartLogin = false;

	private LoginFragment loginFragment;
	
	private boolean isGuideLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from ShareSDK initialization is ignored, so the page still opens.
		try {
			/** 初始化ShareSDK */
			ShareSDK.initSDK(this);
		} catch (Exception e2) {
		}
		/** 统计登录页 */
		GAHelper.sendView("登录");
	}

	/** 登录状态变化后跳转 */
	public void onEvent(OnLoginChangedEvent event) {
		if (event != null) {
			if (event.isLoginChanged) {
				LogUtil.log("login event receive----");
				navigateAfterLogin();
			}
		}
	}

	@Override
	public boolean shouldContinue() {
		// Both flags default to false when the starting intent omits them; returning true always
		// lets the activity continue.
		fromStartLogin = getIntent().getBooleanExtra("IS_FROM_START_LOGIN",
				false);
		isGuideLogin = getIntent().getBooleanExtra("IS_GUIDE_LOGIN", false);
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initViews() {
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		// The fragment gets only the start-page flag; the guide flag stays in this activity and is
		// read only in navigateAfterLogin.
		loginFragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS_FROM_START_LOGIN", fromStartLogin);
		loginFragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.login_fragment, loginFragment);
		transaction.commit();
	}

	private void navigateAfterLogin() {
		// The chat login runs only when isim is the string "1", and it runs before any navigation
		// below.
		if (UserInfoStore.getUserInfo().isim.equals("1")) {
			((HuanXinManager) HuanXinManager.getInstance()).loginWithUserInfo(
					UserInfoStore.getUserInfo().uid,
					UserInfoStore.getUserInfo().uname,
					UserInfoStore.getUserInfo().ctime);
		}
		// Users for whom isMob returns false go to PerfectInformationActivity first, whichever
		// launch flag is set, and this activity closes.
		if (!UserInfoStore.getUserInfo().isMob()) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, PerfectInformationActivity.class);
			intent.putExtra("isfromstart", fromStartLogin);
			startActivity(intent);
			finish();
		} else {
			// fromStartLogin is checked before isGuideLogin, so when both are true the user lands
			// on HomeTabActivity rather than the bind-phone browser page.
			if (fromStartLogin) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, HomeTabActivity.class);
				startActivity(intent);
				finish();
			} else if (isGuideLogin) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", new UrlConfig().bindPhoneUrl);
				intent.putExtra("BROWSER_IS_SHOWBOTTOM", false);
				startActivity(intent);
				finish();
			} else {
				// With neither flag set, the screen that started this one receives RESULT_OK when
				// it closes.
				setResult(RESULT_OK);
				finish();
				LogUtil.log("do onbackpressed");
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

}
