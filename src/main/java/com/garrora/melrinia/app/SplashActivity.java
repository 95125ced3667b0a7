/*
 * Launch screen that starts Crashlytics, shows the version, and hands handler to the version
 * check; a what-0 message on it starts the splash flow. After a one-second delay, autoLogin clears
 * the local user when the FDX_auth cookie is absent, refreshes user info from the server when a
 * uid is stored, and then calls checkIsMob. checkIsMob chooses the next screen and goToActivity
 * either opens it at once or, while the install-guide flag is set, saves it in turnToClass and
 * shows the guide pager. The finish image on the guide's last page calls guideFinish, which opens
 * the saved target.
 */
package com.garrora.melrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.daldaza.BaseActivity;
import com.daldaza.BaseHttpClient;
import com.daldaza.cache.GsonHttpResponseHandler;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.GuideFragmentPagerAdapter;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.LoginResponse;
import com.garrora.melrinia.util.AppSettings;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.Utility;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class SplashActivity extends BaseActivity implements View.OnClickListener{

	private TextView mVersion;
	/**
	 * Messages other than what 0 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				doSplash((Activity) SplashActivity.this);
				break;
			}

		}
	};
	private AppSettings mAppSettings;
	private Class<?> turnToClass = null;
	private KYApplication kyApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		initView();
		initData();
		kyApp = KYApplication.getInstance();
		
		// 每次进入，均检测版本更新
		try {
			// A failing version check is caught, so the splash layout still shows.
			new CheckVersion(this).checkVersionOnStart(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setChannelDimension();
		setUserDimension();
	}
	
	private void initView() {
		setContentView(R.layout.activity_splash);
		mVersion = (TextView) findViewById(R.id.activity_splash_versiontext);
		mGuidFinish = (ImageView)findViewById(R.id.activity_splash_guidfinish);
		mGuidFinish.setOnClickListener(this);
	}

	private void initData() {
		String versionStr = CheckVersion.getVersionName(this);
		versionStr = "v" + versionStr;
		mVersion.setText(versionStr);
	}

	void doSplash(Activity context) {
		// Holds the splash for 1000 ms before login checks run.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				autoLogin();
			}
		}, 1000);
	}
	
	// 自动登录
	private void autoLogin(){
		// Logging out happens before the uid is read, so the check below sees the state after
		// logout.
		if(!isExistCookie()){
			NewsSqliteHelper.logOutCurUser(kyApp);
		}
		UserBasicInfoModel curUser = kyApp.getCurUserBasicInfo();
		// Both response callbacks end in checkIsMob, so a server round trip leads on to navigation
		// whether it succeeds or fails.
		if(!TextUtils.isEmpty(curUser.uid)){
			getUserBasicInfo();
		}else{
			// 判断是否手机验证过
			checkIsMob();
		}
	}
	
	// 获取用户信息，可用于判断是否登录
	private void getUserBasicInfo(){
		final UserBasicInfoModel curUser = kyApp.getCurUserBasicInfo();
		String urlStr = String.format("http://mapi.studyapp.example/user/info/get?uid=%1$s", curUser.uid);
		BaseHttpClient.get(urlStr, new GsonHttpResponseHandler<LoginResponse>() {
			//获取更信息成功
			@Override
			public void onSuccess(LoginResponse response) {
				super.onSuccess(response);
				// A null response or body leaves the stored user unchanged; navigation still
				// continues.
				if(response!=null&&response.res!=null){
					NewsSqliteHelper.insertCurUser(response.res);
					kyApp.setCurUserBasicInfo(response.res);
					// 用户已登录，可跳转到主界面
				}
				checkIsMob();
			}
			// 获取用户信息失败,此处toast提示
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the user sees a toast, and the flow continues with the locally stored
				// user.
				CustomToast.makeText(SplashActivity.this, getString(R.string.inf_connect_server_fail), 1000);
				checkIsMob();
			}
		});
	}
	
	// 判断是否手机验证
	private void checkIsMob(){
		UserBasicInfoModel curUser = kyApp.getCurUserBasicInfo();
		// When Utility.isMob reports false for ismob, PerfectInformationActivity opens; otherwise
		// MainActivity.
		if(!Utility.isMob(curUser.ismob)) {
			// 跳转至输入学员号
			goToActivity(PerfectInformationActivity.class);
		}else {
			// 直接进入从app主界面
			goToActivity(MainActivity.class);
		}
	}
	
	// 判断cookie是否存在
	private Boolean isExistCookie(){
		// Stays false for a null or empty cookie list; the name must equal FDX_auth exactly.
		Boolean isExist = false;
		List<Cookie> cookies = BaseHttpClient.getCookies();
        if(cookies!=null&&cookies.size()>0){
        	for(Cookie cookie:cookies){
        		if(cookie.getName().equals("FDX_auth")){
        			isExist = true; 
        			break;
        		}
        	}
        }
		return isExist;
	}
	
	GuideFragmentPagerAdapter adapter;
	ViewPager mViewPager;
	CirclePageIndicator mIndicator;
	private ImageView mGuidFinish;
	// 显示安装后的导航
	protected void showInstallGuide() {
		// mAppSettings must already be set, which goToActivity does before calling here.
		adapter = new GuideFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.activity_splash_pager);
		mViewPager.setAdapter(adapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.activity_splash_indicator);
		mIndicator.setViewPager(mViewPager);
		
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 当播放到最后一帧时，隐藏指示器
				if(position == adapter.getCount()-1) {
					mIndicator.setVisibility(View.GONE);
					mGuidFinish.setVisibility(View.VISIBLE);
				}else {
					// Swiping back from the last page brings the indicator back and hides the
					// finish button.
					mIndicator.setVisibility(View.VISIBLE);
					mGuidFinish.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		VersionUtil.setViewGroupOverScrollMode(mViewPager,View.OVER_SCROLL_NEVER);
		// The flag is cleared as soon as the guide appears, so the next launch skips it even if
		// the guide is never finished.
		mAppSettings.setInstallGuide(false);
	}
	// 设置指示器是否显示
	public void setIndicatorVisibility(int isVisibility) {
		findViewById(R.id.activity_splash_indicator).setVisibility(isVisibility);
	}
	
	// 导航完成，进入目标界面
	protected void guideFinish(){
		Intent intent = new Intent();
		// turnToClass was set by goToActivity before the guide was shown; the finish button only
		// appears on the guide's last page, so it is non-null here.
		intent.setClass(SplashActivity.this, turnToClass);
		// Same extra as the direct path in goToActivity, so the target screen gets it either way.
		intent.putExtra("isfromstart", true);
		startActivity(intent);
		turnToClass = null;
		finish();
	}
	
	// 跳转到指定的activity
	private void goToActivity(Class<?> activity) {
		mAppSettings = KYApplication.getInstance().getAppSettings();
		if(mAppSettings.isInstallGuide()) {
			turnToClass = activity;
			showInstallGuide();
		}else {
			Intent intent = new Intent();
			intent.putExtra("isfromstart", true);
			intent.setClass(SplashActivity.this, activity);
			startActivity(intent);
			// The splash is finished, so Back from the target screen does not return to it.
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_splash_guidfinish:
			guideFinish();
			break;
		default:
			break;
		}
	}
	
}
