/*
 * Common base for the app's activities: onCreate sets the layout from getLayoutId, asks
 * shouldContinue whether to proceed, and if so takes the shared Gson from the application and runs
 * initViews, initData and initListeners in that order. It then applies a saved night-mode
 * brightness and registers with EventBus so BrightnessEvent posts reach onEvent, unregistering in
 * onDestroy. Resume and pause report to MobclickAgent, with page tracking keyed by getPageName.
 * Activity launches are wrapped so that a failure shows a toast instead of throwing.
 */
package com.daldaza.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.event.BrightnessEvent;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.loading.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class NewBaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Gson gson;
    private String pageName = "";
    private BaseApplication application;
    private LoadingLayout loadingLayout;
    private boolean valid = true;

    public boolean isValid() {
        return valid;
    }

    /**
     * Finish early if this activity is redundant. Subclasses can override this
     * method to do their own sanity checks.
     */
    protected boolean shouldContinue() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Checked after setContentView, so the layout is in place even for an activity that will
        // finish; when false, pageName, application and gson stay unset and no init hook runs.
        valid = shouldContinue();
        if (!valid) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            pageName = getPageName();
            application = (BaseApplication) this.getApplication();
            gson = application.getGson();

            this.initViews();
            this.initData();
            this.initListeners();
            // 是否需要设置夜间模式
            SharedPreferences spf = getSharedPreferences("account",
                    Activity.MODE_PRIVATE);
            // Night mode is read from the private "account" preferences; the stored value goes
            // through setScreenBrightness, so 0 or a missing value yields the dimmest level rather
            // than the system brightness.
            boolean isDark = spf.getBoolean("app_is_night", false);
            if (isDark) {
                int value = spf.getInt("app_night_value", 0);
                setScreenBrightness(value);
            }
            try {
                // Registration errors are swallowed, which leaves the activity without brightness
                // events.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        application.onActivityResumed();
        MobclickAgent.onResume(this);

        // Page tracking is skipped when getPageName returned null or an empty string.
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

    protected abstract String getPageName();

    public <T extends View> T findView(int id) {
        // Unchecked cast: a mismatched target type fails with ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    public void launchActivity(Activity currentAct, Class<?> activityClass,
                               Bundle extras) {
        Intent intent = new Intent(currentAct, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 夜间模式
     */
    public void onEvent(BrightnessEvent event) {
        if (event != null) {
            // -1 is written straight into screenBrightness, which the platform treats as no
            // override, meaning the system brightness; any other value is scaled by
            // setScreenBrightness.
            if (event.brightness == -1) {
                WindowManager.LayoutParams params = this.getWindow()
                        .getAttributes();
                params.screenBrightness = event.brightness;
                this.getWindow().setAttributes(params);
            } else {
                setScreenBrightness(event.brightness);
            }
        }
    }

    public LoadingLayout getLoadingLayout() {
        if (loadingLayout == null) {
            // Created once and added on top of the content at full size; later calls return the
            // same instance.
            loadingLayout = new LoadingLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(loadingLayout, params);
        }
        return loadingLayout;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 设置屏屏幕亮度
     */
    public void setScreenBrightness(int progress) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Values of 0 or below become 1 before dividing by 255: 128 gives about 0.50 and 0
            // gives about 0.004; failures are ignored.
            float f = (float) progress <= 0 ? 1 : progress;
            layoutParams.screenBrightness = f / 255;
            window.setAttributes(layoutParams);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Notifies the application only when its own foreground check reports that the app is no
        // longer in front.
        if (!BaseApplication.getInstance().isAppOnForeground()) {
            application.onAppBackground();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no activity matching the intent, becomes a toast instead
            // of a crash; startActivityForResult below does the same.
            ToastUtil.show(R.string.start_activity_error, 1000);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.show(R.string.start_activity_error, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Skipped while already finishing, and exceptions from the default back handling are
            // dropped.
            if (!isFinishing()) {
                super.onBackPressed();
            }
        } catch (Exception e) {

        }
    }
}
