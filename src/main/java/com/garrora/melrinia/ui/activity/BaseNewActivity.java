/*
 * Base activity whose onCreate runs in a fixed order: it sets the layout, caches the page name,
 * takes shared objects from the application, then calls the subclass hooks initViews, initData and
 * initListeners. After that it applies a saved night brightness and registers on EventBus so
 * onEvent(SchemeEvent) receives brightness changes until onDestroy unregisters it. Screen views
 * and events go to two analytics helpers, and onResume/onPause report page start and end under the
 * cached page name. onStop tells the application when the app has left the foreground, and forward
 * and back navigation get slide transitions.
 */
package com.garrora.melrinia.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;
import com.daldaza.BaseApplication;
import com.daldaza.event.SchemeEvent;
import com.daldaza.util.StatusTip;
import com.garrora.melrinia.R;
import com.garrora.melrinia.callback.PageContract;
import com.garrora.statistics.GAHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Activity基类
 * 
 */
public abstract class BaseNewActivity extends AppCompatActivity implements
		View.OnClickListener, PageContract {

	/** 页面名字 */
	private String pageName = "";

	/**
	 * Set in onCreate, so trackScreen or trackEvent called before onCreate would hit null.
	 */
	private Tracker tracker;

	/** StatusTip 通常用于界面载入时给用户的提示效果 */
	private StatusTip statusTip;
	private BaseApplication app;

	/** GSON */
	public Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews so that subclass findView calls can resolve
		// views.
		setContentView(getLayoutId());

		// Read once here; an empty name makes onResume and onPause skip page start and end.
		pageName = getPageName();

		app = (BaseApplication) getApplication();
		gson = app.getGson();
		tracker = EasyTracker.getInstance(getApplicationContext());
		initViews();
		initData();
		initListeners();

		// 初始化后判断是否为夜间
		SharedPreferences set = getSharedPreferences("account", Context.MODE_PRIVATE);
		// Brightness is stored on a 0 to 255 scale and converted in setScreenBrightness; with the
		// night flag off, the window keeps its current brightness.
		if (set.getBoolean("app_is_night", false)) {
			int nightValue = set.getInt("app_night_value", 0);
			setScreenBrightness(nightValue);
		}

		try {
			// Registration comes after the init hooks, so a delivered SchemeEvent finds the views
			// already built.
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}

	 public void trackScreen(String str) {
		 Log.d("log_dev", "String = " +str);
		 GAHelper.sendView(str);
	 	// Sets the screen name on the tracker, so this app-view hit and later hits from the same
	 	// tracker carry it.
	 	tracker.set("&cd", str);
		 tracker.send(MapBuilder.createAppView().build());
	 };

	 public void trackEvent(String category, String action, String label, long value){
		 GAHelper.sendEvent(category, action, label);
		 tracker.send(MapBuilder.createEvent(category, action, label, value).build());
	 }
	 public void trackEvent(String category, String action, String label){
		 Log.d("log_dev", "String = " +category+action+label);
		 // The three-argument form always sends a value of 1.
		 trackEvent(category, action, label, 1);
	 }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 返回布局的ID
	 *
	 * @return
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化界面控件
	 */
	public abstract void initViews();

	/**
	 * 获得页面名字
	 * 
	 * @return
	 */
	public abstract String getPageName();

	/**
	 * 数据处理
	 * 
	 */
	public abstract void initData();

	/**
	 * 设置控件监听
	 * 
	 */
	public abstract void initListeners();

	@Override
	protected void onResume() {
		super.onResume();

		app.onActivityResumed();
		MobclickAgent.onResume(this);
		if (!TextUtils.isEmpty(pageName)) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		if (!TextUtils.isEmpty(pageName)) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) findViewById(id);
	}

	public void openActivity(Activity activity, Class<?> clz, Bundle bd) {
		Intent intent = new Intent().setClass(activity, clz);
		if (bd != null) {
			intent.putExtras(bd);
		}
		// Goes through this class's startActivity override, so the slide-in transition applies.
		startActivity(intent);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	public void showToast(final String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 接收亮度变化事件<br/>
	 * 亮度值为-1时，使用系统的默认亮度，否则按该值设置屏幕亮度
	 * 
	 * @param event
	 */
	public void onEvent(SchemeEvent event) {
		if (event != null) {
			// A negative screenBrightness tells the window to follow the system setting, so -1 is
			// passed through raw instead of scaled.
			if (event.brightness == -1) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = event.brightness;
				getWindow().setAttributes(lp);
			} else {
				setScreenBrightness(event.brightness);
			}
		}
	}

	public StatusTip getStatusTip() {
		if (statusTip == null) {
			// Created on first request and reused for the life of the activity.
			statusTip = new StatusTip(this);
		}
		return statusTip;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void setScreenBrightness(int num) {
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			float f = (float) num;
			// Zero or negative input is raised to 1, so the window never gets 0 or a negative
			// value; 128 gives 128/255 ≈ 0.50, 0 gives 1/255 ≈ 0.004.
			if (f <= 0) {
				f = 1;
			}
			lp.screenBrightness = f / 255.0f;
			getWindow().setAttributes(lp);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When switching between this app's activities, the new one resumes before the old one
		// stops, so the check still finds the process in the foreground.
		if (!isAppInForeground()) {
			app.onAppBackground();
		}
	}

	/** 前进动画 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The new activity slides in from the right while the current one stays in place.
		this.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/** 后退动画 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 0 gives the revealed activity no entry animation, and the closing one slides out to the
		// right.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/** 判断应用是否处在前台 */
	public boolean isAppInForeground() {
		ActivityManager manager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only a process whose name equals the package name is counted.
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> procList = manager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (procList != null) {
			for (ActivityManager.RunningAppProcessInfo proc : procList) {
				if (proc.processName.equals(packageName)
						&& proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
