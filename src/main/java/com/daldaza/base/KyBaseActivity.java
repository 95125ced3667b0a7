/*
 * Gives every screen a guarded setup sequence. onCreate loads the layout, checks the intent
 * parameters, then runs initViews, initOthers and initListener. An exception in any of these steps
 * shows a toast and finishes the activity; a false parameter check finishes it quietly; either way
 * the later steps never run. After setup it registers on EventBus, applies the saved night
 * brightness, reads the analytics title and sets a light status bar. Launches are wrapped so a
 * failing intent produces a toast. Lifecycle steps are logged and forwarded to the application's
 * hooks, and the font scale is pinned to 1.0.
 */
package com.daldaza.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.log.LogManager;
import com.daldaza.model.OnNightModeChangedEvent;
import com.daldaza.util.Utility;
import com.daldaza.widget.loading.LoadingLayout;
import com.elbevio.basedatasupport.asm.MethodAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class KyBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "Companion";

    private String mTitleStrValue = "";
    private boolean isInitParamsSuccess = true;

    protected abstract int setLayoutId();

    protected abstract void initViews();

    protected abstract void initOthers();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes a stage code before super: 0 here, 1 in onStart, 2 in onResume and 3 in
        // onWindowFocusChanged.
        MethodAgent.ActivityManager(this, 0);
        super.onCreate(savedInstanceState);
        LogManager.getmInstance().logLoggerInfo(getClass().getName() + ":onCreate");
        try {
            // Subclasses return their layout id. An invalid id or an inflation error ends setup
            // here, before any init hook runs.
            setContentView(setLayoutId());
        } catch (Exception ex) {
            Logger.e("Activity 布局加载错误:" + getClass().getSimpleName(), ex);
            isInitParamsSuccess = false;
            CustomToast.makeText(R.string.start_activity_layout_error, 1000);
            finish();
            return;
        }
        try {
            isInitParamsSuccess = checkIntentParams();
        } catch (Exception ex) {
            CustomToast.makeText(R.string.start_activity_paramss_error, 1000);
            isInitParamsSuccess = false;
            Logger.e("Activity参数错误:" + getClass().getSimpleName(), ex);
            finish();
            return;
        }
        // Reached when checkIntentParams returned false without throwing. getIsInitParamsSuccess
        // then reports false to subclasses.
        if (!isInitParamsSuccess) {
            //如果参数非法 不进行初始化操作
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        // The three hooks run in this order, so initOthers and initListener may rely on views
        // found in initViews. An exception in any of them skips the rest, and the steps after this
        // block as well.
        try {
            initViews();
            initOthers();
            initListener();
        } catch (Exception ex) {
            Logger.e("Activity 初始化错误:" + getClass().getSimpleName(), ex);
            CustomToast.makeText(R.string.start_activity_init_error, 1000);
            finish();
            isInitParamsSuccess = false;
            return;
        }

        try {
            // Registration happens only after a successful setup. Errors are swallowed so they
            // cannot stop the brightness and status bar steps.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }

        //设置夜间模式
        if (ArouterTurn.getUCenterService().getAppIsNight()) {
            setNightMode(ArouterTurn.getUCenterService().getAppNightValue());
        }
        try {
            // Stored for page statistics. An exception from the subclass leaves the empty default
            // in place.
            mTitleStrValue = setUmengAnalyze();
        } catch (Exception ex) {
        }
        Utility.setLightStatusBar(this, true);
    }

    @Override
    protected void onStart() {
        MethodAgent.ActivityManager(this, 1);
        super.onStart();
    }

    /**
     * 初始化或读取intent 中的参数
     */
    protected boolean checkIntentParams() {
        // Subclasses override this to read intent extras. Returning false or throwing makes
        // onCreate finish the activity.
        return true;
    }

    public boolean getIsInitParamsSuccess() {
        return isInitParamsSuccess;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(msg, Toast.LENGTH_SHORT);
        }
    }

    private LoadingLayout mLoadingLayout;

    /**
     * Created and added on the first call only, as a full-size view stacked over the content view
     * set in onCreate.
     */
    public LoadingLayout getStatusTip() {
        if (mLoadingLayout == null) {
            // the root is :content
            mLoadingLayout = new LoadingLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(mLoadingLayout, params);
        }
        return mLoadingLayout;
    }

    @Override
    public void finish() {
        // Repeated finish calls, such as those from the error paths in onCreate, stop here once
        // the activity is finishing.
        if (isFinishing()) {
            return;
        }
        super.finish();
    }

    public void intentTo(Activity fromscreen, Class<?> clazz, Bundle savedInstanceState) {
        Intent intent = new Intent(fromscreen, clazz);
        if (savedInstanceState != null)
            intent.putExtras(savedInstanceState);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Exceptions such as ActivityNotFoundException become a short toast, so callers never see
        // a failed launch. The two overloads below behave the same.
        try {
            super.startActivity(intent);
        } catch (Exception ex) {
            toast(getString(R.string.start_activity_error));
            ex.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception ex) {
            toast(getString(R.string.start_activity_error));
            ex.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            toast(getString(R.string.start_activity_error));
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        LogManager.getmInstance().logLoggerInfo(getClass().getName() + ":onBackPressed");
        try {
            // Ignores back presses while the activity is finishing. Any exception from the default
            // handling is swallowed.
            if (isFinishing()) {
                return;
            }
            super.onBackPressed();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        MethodAgent.ActivityManager(this, 2);
        super.onResume();
        LogManager.getmInstance().logLoggerInfo(getClass().getName() + ":onResume");
        // Passes the full class name so the application can tell which screen resumed. onStop
        // reports the same name as backgrounded.
        BaseApplication.getApplication().OnAppInForeground(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.getmInstance().logLoggerInfo(getClass().getName() + ":onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApplication.getApplication().OnAppInBackground(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.getmInstance().logLoggerInfo(getClass().getName() + ":onDestroy");
        // Releases the loading view's resources if getStatusTip ever created it, then unregisters
        // from EventBus. An exception from either step is printed and ignored.
        try {
            if (mLoadingLayout != null) {
                mLoadingLayout.clearResOnDestroy();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The body is empty and does not call super, so the framework saves no view or fragment state
     * for this activity when it is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 返回页面统计使用的标题
     */
    protected abstract String setUmengAnalyze();

    public void setNightMode(int nightValue) {
        try {
            android.view.WindowManager.LayoutParams windowManager = getWindow().getAttributes();
            // Values at or below 0 become 1, which gives a brightness of about 0.004. The value is
            // then scaled from 0–255 to a window brightness, so 128 gives about 0.502 and 255
            // gives 1.0.
            nightValue = nightValue <= 0 ? 1 : nightValue;
            float brightness = nightValue / 255.0f;
            windowManager.screenBrightness = brightness;
            getWindow().setAttributes(windowManager);
        } catch (Exception ex) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnNightModeChangedEvent changeEvent) {
        if (changeEvent != null) {
            // -1 is written directly. For WindowManager.LayoutParams.screenBrightness this means
            // no override, so the window follows the system brightness again.
            if (changeEvent.nightValue == -1) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = changeEvent.nightValue;
                getWindow().setAttributes(attributes);
            } else {
                setNightMode(changeEvent.nightValue);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 重新设置fontScale为正常
        Configuration configuration = newBase.getResources().getConfiguration();
        // The context is rebuilt only when the scale differs from 1.0. Below API 17,
        // createConfigurationContext is not called and newBase is passed on as it was.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newBase = newBase.createConfigurationContext(configuration);
            }
        }
        super.attachBaseContext(newBase);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Finishes this activity on low memory whenever the application reports it is not in the
        // foreground. The BaseApplication method shown here returns false.
        if (!BaseApplication.getApplication().getIsAppInForeGround()) {
            finish();
        }
    }

    /**
     * Activity是否已经被销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // Counts an activity as destroyed when it is null or finishing. On API 17 and later, it
        // also counts when isDestroyed is true.
        if (mActivity == null || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodAgent.ActivityManager(this, 3);
        super.onWindowFocusChanged(hasFocus);
    }
}
