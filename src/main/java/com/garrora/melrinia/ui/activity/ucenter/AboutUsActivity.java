/*
 * Runs a settings sub-screen with rows for about-app, a version check, a download page,
 * contributors and a follow action on the SinaWeibo platform through ShareSDK. onCreate
 * initializes ShareSDK, sets up the title, makes the loading layer transparent and logs a page
 * view, while initData writes the version label. Row taps pass a fast-click guard in onClick,
 * which either starts another activity or runs an action. The follow action reports back through
 * PlatformActionListener, whose callbacks post numeric codes to UIHandler with this activity as
 * the Handler.Callback, so the result toasts come from handleMessage.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.statistics.GAHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.mob.tools.utils.UIHandler;
import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AnalyticsUtils;

import java.util.HashMap;

public class AboutUsActivity extends NewBaseActivity implements Handler.Callback, PlatformActionListener {


    private MyAppTitle appTitle;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {

            try {
                // Any exception from ShareSDK initialization is swallowed, so the rest of the
                // screen still sets up; the follow action later builds its platform object
                // regardless.
                ShareSDK.initSDK(this);
            } catch (Exception e) {
            }

            initTitle();
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            // The page-view path joins the settings prefix and the about string with
            // AnalyticsUtils.pathSeparator.
            GAHelper.sendView(GAHelper.ga_view_setting + AnalyticsUtils.pathSeparator + getString(R.string.activity_setting_about_string));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initViews() {
        versionText = (TextView) findView(R.id.about_us_version_text);

        findViewById(R.id.about_us_aboutapp_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_checkversion_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_ecdown_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_followwwibo_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_contribution_relativelayout).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_setting_about_string);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        try {
            // The format string's placeholder receives the version name; if reading it or
            // formatting throws, the trace is printed and the label keeps its layout text.
            String versionInfo = String.format(getString(R.string.about_us_version_info_string), CheckVersion.getVersionName(this));
            versionText.setText(versionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.setAppTitle(getString(R.string.activity_setting_about_string));

        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btnLeft) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that TimeUtil reports as too fast are dropped before any row is handled.
        if (TimeUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.about_us_aboutapp_relativelayout:
                startActivityOf(AboutAppActivity.class);
                break;
            case R.id.about_us_checkversion_relativelayout:
                new CheckVersion(this).checkUpdate(true);
                break;
            case R.id.about_us_ecdown_relativelayout:
                startActivityOf(EcDownloadActivity.class);
                break;
            case R.id.about_us_contribution_relativelayout:
                startActivityOf(ContributionPeopleActivity.class);
                break;
            case R.id.about_us_followwwibo_relativelayout:
                followOnWeibo();
                break;
            default:
                break;
        }
    }

    private void startActivityOf(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    private void followOnWeibo() {
        // A fresh platform object is built on each tap; its stored account is removed and this
        // activity is registered as listener before followFriend runs.
        Platform weibo = new SinaWeibo(this);
        weibo.getDb().removeAccount();
        weibo.setPlatformActionListener(this);
        weibo.SSOSetting(false);
        // The account to follow is the one named by UrlConfig.appName.
        weibo.followFriend(UrlConfig.appName);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes come from the listener callbacks below: 10 from onComplete, 20 from onCancel, 30
        // from onError with action 6, and 40 from onError with action 1. Any other code shows
        // nothing.
        switch (msg.what) {
            // 成功
            case 10:
                ToastUtil.show("操作成功", 1000);
                break;
            // 取消
            case 20:
                ToastUtil.show("操作取消", 1000);
                break;
            // 成功
            case 30:
                ToastUtil.show("操作成功", 1000);
                break;
            //失败
            case 40:
                ToastUtil.show("授权失败", 1000);
                break;

        }
        // Returns false in every case, reporting the message as not handled here.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UIHandler.sendEmptyMessage(20, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Results are not toasted here; they are posted to handleMessage with this activity as the
        // callback.
        UIHandler.sendEmptyMessage(10, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        // Errors with an action other than 6 or 1 post nothing, so only the printed stack trace
        // records them.
        if (action == 6) {
            UIHandler.sendEmptyMessage(30, this);
        }
        if (action == 1) {
            UIHandler.sendEmptyMessage(40, this);
        }
    }
}
