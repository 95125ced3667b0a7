/*
 * Runs the settings screen as the view side of a presenter contract. It binds switches, a
 * brightness seek bar and clickable rows, then hands most clicks and toggles to the
 * SettingPresenter built in onCreate. The presenter calls back through the setters to update
 * switches, visibility, cache size, brightness and the video path. Some toggles are handled here
 * directly: the proxy switch writes ProxyManager and the ad environment, the ad switch stores 0 or
 * 1 in LoginSharedPreferences, and the authorization switch can log out and restart the app at the
 * splash route. Login-change events are posted on EventBus and also received here. initListener
 * uses views assigned in initViews, so initViews must run first.
 */
package com.melrinia.kyucenter.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.utils.LoginSharedPreferences;
import com.melrinia.kylogin.utils.TreatyControl;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.ui.about.AboutUsActivity;
import com.melrinia.kyucenter.ui.unsubscribe.accountsecurity.AccountSecurityActivity;
import com.melrinia.kyucenter.util.LightnessControl;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.model.OnNightModeChangedEvent;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.proxy.ProxyManager;
import com.garrora.statistics.GAHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends KyBaseActivity implements SettingConstract.View, CompoundButton.OnCheckedChangeListener {

    /**
     * Row holding the brightness seek bar, shown or hidden by the presenter through
     * setSettingNeightVisiable.
     */
    LinearLayout llSettingNightValue;
    /**
     * Only drags made by the user reach the presenter and the bus; calls to setNightProgress do
     * not.
     */
    SeekBar skNightValue;
    private MyAppTitle mNewAppTitle;
    /**
     * Every toggle reports to onCheckedChanged on this activity, attached in initListener.
     */
    private SwitchCompat mIsNight, mPushSound, mAllowWifi, mRejectReceiveSystem,
            mRejectReceiveHot, mProxySet, mOpenAd, mAutorization;
    /**
     * Both start hidden in initViews; the presenter reveals them through setIsShowLogout and
     * setIsShowH5Test.
     */
    private View mLogout, mShowProxy;
    private TextView mCachesize,mViedeoPath;
    private RelativeLayout about_us_user, about_us_secret, about_us_gather_information, about_us_third_information,setting_authorization_relativelayout;

    /**
     * Reads the system brightness and applies a brightness value to this window.
     */
    private LightnessControl lightnessControl = new LightnessControl();

    /**
     * Stays null until onCreate gets past its init check, which is why finish tests it.
     */
    SettingConstract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When base initialization failed, title setup, view tracking and presenter startup are
        // all skipped, and mPresenter stays null.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        // The screen name is the user-center view prefix, then the separator, then the localized
        // settings title.
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + getString(R.string.setting_title_string));
        // The presenter gets this activity as its view before onStart is called, so it can call
        // the view setters during startup.
        mPresenter = new SettingPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        // While the night setting is on, brightness is re-applied each time the screen returns to
        // the foreground, before the base onResume runs.
        if (mPresenter.isSettingNight()) {
            mPresenter.doRefreshNight();
        }
        super.onResume();
    }

    @Override
    public int setLayoutId() {
        // The window background is set as a side effect of supplying the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_setting;
    }

    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.setting_title_string));
            // The right button shows blank text and no image.
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View leftView) {
                    // Back goes through the presenter rather than finishing directly, so the
                    // presenter decides how the screen closes.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            // A failure here is printed and swallowed, so the screen still opens without a working
            // title bar.
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        llSettingNightValue = (LinearLayout) findView(R.id.llSettingNightValue);
        skNightValue = (SeekBar) findView(R.id.skNightValue);

        mIsNight = (SwitchCompat) findViewById(R.id.setting_night_switch);
        mPushSound = (SwitchCompat) findViewById(R.id.setting_pushsound_switch);
        mAllowWifi = (SwitchCompat) findViewById(R.id.setting_downloadvideo_switch);
        mRejectReceiveSystem = (SwitchCompat) findViewById(R.id.setting_receivesysteminfo_switch);
        mRejectReceiveHot = (SwitchCompat) findViewById(R.id.setting_receivehotinfo_switch);
        mProxySet = (SwitchCompat) findViewById(R.id.setting_proxy_switch);
        mCachesize = (TextView) findViewById(R.id.setting_cachesize_textview);
        mViedeoPath = (TextView) findViewById(R.id.tv_setting_path);
        mShowProxy = findView(R.id.setting_proxy_relativelayout);

        mOpenAd = (SwitchCompat) findViewById(R.id.setting_open_ad_switch);
        // The stored value 0 means personalized ads are on and any other value means off; for
        // example, a stored 1 leaves the switch unchecked. The value is set before initListener
        // attaches a listener, so no toggle handler fires here.
        int adValue = LoginSharedPreferences.getInstance(getApplicationContext()).getAdAutoIntValue();
        mOpenAd.setChecked(adValue == 0);

        mShowProxy.setVisibility(View.GONE);
        mAutorization = (SwitchCompat) findViewById(R.id.setting_authorization_switch);
        // Checked when the login service reports the treaty as valid; the row below is shown under
        // the same condition.
        mAutorization.setChecked(ArouterTurn.getLoginService().checkTreatyValid());
        mLogout = findView(R.id.setting_logout_layout);
        mLogout.setVisibility(View.GONE);

        about_us_user = (RelativeLayout) findViewById(R.id.about_us_user);
        about_us_secret = (RelativeLayout) findViewById(R.id.about_us_secret);
        about_us_gather_information = (RelativeLayout) findViewById(R.id.about_us_gather_information);
        about_us_third_information = (RelativeLayout) findViewById(R.id.about_us_third_information);
        setting_authorization_relativelayout = (RelativeLayout) findViewById(R.id.setting_authorization_relativelayout);
        // The authorization row is hidden whenever the treaty is not valid, so that switch can
        // only be changed while it is valid.
        setting_authorization_relativelayout.setVisibility(!ArouterTurn.getLoginService().checkTreatyValid()?View.GONE:View.VISIBLE);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.setting_title_string);
    }

    @Override
    public void initListener() {
        // All rows share onClick; rows with no matching branch there, such as suggest, app more
        // and upload log, are only tracked.
        findView(R.id.setting_clearcache_relativelayout).setOnClickListener(this);
        findView(R.id.setting_account_and_security).setOnClickListener(this);
        findView(R.id.setting_suggest_relativelayout).setOnClickListener(this);
        findView(R.id.setting_about_relativelayout).setOnClickListener(this);
        findView(R.id.setting_app_more_relativelayout).setOnClickListener(this);
        findView(R.id.about_privacy_policy_info).setOnClickListener(this);
        findView(R.id.about_us_permission_info).setOnClickListener(this);
        findView(R.id.setting_share_relativelayout).setOnClickListener(this);
        // mLogout must already be assigned by initViews, or this call fails.
        mLogout.setOnClickListener(this);
        findView(R.id.setting_uploadlog_relativelayout).setOnClickListener(this);
        about_us_user.setOnClickListener(this);
        about_us_secret.setOnClickListener(this);
        about_us_gather_information.setOnClickListener(this);
        about_us_third_information.setOnClickListener(this);
        mViedeoPath.setOnClickListener(this);

        mIsNight.setOnCheckedChangeListener(this);
        mPushSound.setOnCheckedChangeListener(this);
        mRejectReceiveSystem.setOnCheckedChangeListener(this);
        mRejectReceiveHot.setOnCheckedChangeListener(this);
        mAllowWifi.setOnCheckedChangeListener(this);
        mProxySet.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so if ProxyManager reports a proxy,
        // onCheckedChanged fires, writes true back and sets the ad environment to test.
        mProxySet.setChecked(ProxyManager.isProxySet());
        mOpenAd.setOnCheckedChangeListener(this);
        mAutorization.setOnCheckedChangeListener(this);

        skNightValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out programmatic progress changes, so presenter refreshes do
                // not loop back into the presenter or the bus.
                if (fromUser) {
                    mPresenter.onUserChangeNeightProgress(progress);
                    OnNightModeChangedEvent eventBack = new OnNightModeChangedEvent();
                    eventBack.nightValue = progress;
                    // The new brightness value is posted on the default bus for any subscriber.
                    EventBus.getDefault().post(eventBack);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracking fires once per drag, when the finger lifts, not on every progress step.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

    }

    /**
     * Delivered on the main thread because the presenter refresh changes views. Only events with
     * isLoginChanged set cause a refresh, and the events this class posts in autoRefreshUserInfo
     * and showAuthorizationDialog also set that flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent changeEvent) {
        if (changeEvent != null && changeEvent.isLoginChanged) {
            mPresenter.doRefreshLogoutVisiable();
        }
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is tracked but not acted on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each branch performs its action, tracks the click and returns, so every click is tracked
        // exactly once.
        if (v.getId() == R.id.setting_account_and_security) {
            mPresenter.onAccountAndSecurityClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.setting_clearcache_relativelayout) {
            mPresenter.doClearCacheSize();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.setting_about_relativelayout) {
            mPresenter.onAboutUSClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.setting_share_relativelayout) {
            // Sharing requires login; a logged-out user is sent to login and the share is not
            // started.
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.goToLoginWithActivity(false, this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mPresenter.onShareToFriendClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.setting_logout_layout) {
            doLogout();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.tv_setting_path) {
            showSelectPathDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.about_us_user) {
            ArouterTurn.goToUserTreatyExternal(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.about_us_secret) {
            ArouterTurn.goToPrivacyPermission();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.about_us_gather_information) {
            ArouterTurn.goToGatherInformationExternal(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.about_us_third_information) {
            ArouterTurn.goToThirdInformationExternal(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if(v.getId()==R.id.about_privacy_policy_info){
            ArouterTurn.goToPrivacyPolicyInfoExternal(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if(v.getId()==R.id.about_us_permission_info){
            ArouterTurn.goToPermissionInfoExternal(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doLogout() {
        try {
            // Only the commit button triggers the presenter's logout; cancel just closes the
            // dialog.
            CommonDialog dialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
                @Override
                public void onCommitClick() {
                    mPresenter.onLogoutClick();
                }

                @Override
                public void onCancelClick() {
                }
            }, true);
            dialog.setHideTitleLine();
            dialog.showMessage("您确定退出帐户吗?");
            dialog.setButtonTextRes("确定", "取消");
            dialog.show();
        } catch (Exception e) {
            // A failure building or showing the dialog is printed, and the logout does not happen.
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same pattern as onClick: each branch handles, tracks and returns, and unmatched buttons
        // are tracked at the end.
        if (buttonView.getId() == R.id.setting_night_switch) {
            mPresenter.onNightSwitchChange(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_pushsound_switch) {
            mPresenter.onPushSoundSwitchChange(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_receivesysteminfo_switch) {
            mPresenter.onPushSysSwitchChange(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_receivehotinfo_switch) {
            mPresenter.onPushHotSwitchChange(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_downloadvideo_switch) {
            mPresenter.onAllowWifiSwitchChange(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_proxy_switch) {// proxy set
            // The proxy choice is persisted, and the ad config environment follows it: checked
            // selects test, unchecked selects online.
            ProxyManager.setProxySet(isChecked);
            Map<String, Object> valueMap = new HashMap<>(1);
            if (isChecked) {
                ADConfigs.setTestBeatEnvironment("test");
                valueMap.put("environment", "test");
            } else {
                ADConfigs.setTestBeatEnvironment("online");
                valueMap.put("environment", "online");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if (buttonView.getId() == R.id.setting_open_ad_switch) {//广告推送设置
            // Turning ads off first asks for confirmation. Turning them on stores 0 at once and
            // posts a refresh event.
            if (!isChecked) {//关闭精准推送提示框
                showAllowOpenAD();
            } else {
                LoginSharedPreferences.getInstance(getApplicationContext()).setAdAutoIntValue(0);
                autoRefreshUserInfo();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        } else if(buttonView.getId()==R.id.setting_authorization_switch){
            // Only switching off while the treaty is still valid opens the dialog; switching on
            // does nothing here.
            if(!isChecked) {
                if(TreatyControl.getInstance().checkTreatyValid()) {
                    showAuthorizationDialog();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void showAuthorizationDialog() {
        CommonDialog dialog=new CommonDialog(this,false,new CommonDialog.CommonDialogBtnListener(){

            @Override
            public void onCommitClick() {
                // Logs the login state before the decision below.
                Log.i("问题定位","sssssssss---"+ArouterTurn.getLoginService().isUserLogin());
                // Logout and its event happen only for a logged-in user, but the treaty time reset
                // and the restart happen either way.
                if(ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().doUserLogout();
                    OnLoginChangedEvent eventPost = new OnLoginChangedEvent();
                    eventPost.isLoginChanged = true;
                    EventBus.getDefault().post(eventPost);
                }
                // The stored treaty time is reset to 0 before the app restarts at the splash
                // route.
                TreatyControl.getInstance().saveLocalTime(0L);
                restartToSplash();
            }

            @Override
            public void onCancelClick() {

            }
        },true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss, whether commit or cancel, and resyncs the switch to
                // treaty validity; after cancel the treaty is still valid, so the switch flips
                // back on.
                mAutorization.setChecked(TreatyControl.getInstance().checkTreatyValid());
            }
        });

        dialog.showMessage("关闭个人信息授权后，我们在当前设备上将不再收集您的个人信息。如需再次使用App，您需要重启并同意隐私协议。");
        dialog.setButtonTextRes("确认", getString(R.string.info_btn_cancle_string));
        dialog.hide();
        dialog.show();

    }

    private void restartToSplash(){
        try{
            Intent intent=new Intent();
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task and
            // clears the existing activities, this one included.
            ARouter.getInstance().build("/app/splashactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even if navigation threw; through the finish override, this also tells the
        // presenter to tear down.
        finish();
    }
    @Override
    public void setPresenter(SettingConstract.Presenter presenter) {

    }

    @Override
    public void finish() {
        // mPresenter can be null when onCreate returned early. Teardown happens before the base
        // finish.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The presenter treats the view as usable until finishing begins.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        // Finishing goes through back-press handling, so the base class's back behavior still
        // applies.
        onBackPressed();
    }

    @Override
    public void setIsShowLogout(boolean isShow) {
        mLogout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPushSoundSwitch(boolean isCheck) {
        mPushSound.setChecked(isCheck);
    }

    @Override
    public void setAllowWifiSwitch(boolean isCheck) {
        mAllowWifi.setChecked(isCheck);
    }

    @Override
    public void setNeightSwitch(boolean isCheck) {
        mIsNight.setChecked(isCheck);
    }

    @Override
    public void setSettingNeightVisiable(boolean isVisiable) {
        llSettingNightValue.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPushSwitchInfo(boolean isSys, boolean isHot) {
        mRejectReceiveSystem.setChecked(isSys);
        mRejectReceiveHot.setChecked(isHot);
    }

    @Override
    public void setNightValue(int value) {
        // Applies the given value as this window's brightness through LightnessControl.
        lightnessControl.SetLightness(getWindow(), value);
    }

    @Override
    public void setIsShowH5Test(boolean isShow) {
        mShowProxy.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onH5TestClick(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void setCacheSize(String sizeStr) {
        mCachesize.setText(sizeStr);
    }

    /**
     * set lightness value
     */
    @Override
    public void setNightValueToWindow(int valueToWindow) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes any per-window brightness, so the window follows the
        // system setting again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;//自动调节屏幕亮度
        getWindow().setAttributes(lp);
    }

    @Override
    public int getLightness() {
        // Reads the current system brightness through the content resolver.
        return lightnessControl.GetLightness(getContentResolver());
    }

    @Override
    public void setNightProgress(int progress) {
        // A programmatic change: the seek bar listener sees fromUser as false and forwards
        // nothing.
        skNightValue.setProgress(progress);
    }

    /**
     * go share
     *
     * @param text     goto share text
     * @param title    goto share title
     * @param url      goto share url
     * @param img      goto share image
     * @param typeEnum :内容的类型,文本页面一律传“ShearEnum.ShareContentTypeEnum.OTHER”
     */
    @Override
    public void goShare(String text, String title, String url, String img, ShearEnum.ShareContentTypeEnum typeEnum) {
        // The content type is fixed to OTHER, as the parameter doc prescribes for text pages.
        ArouterTurn.goToShare(text, title, url, img, ShearEnum.ShareContentTypeEnum.OTHER, null);
    }

    /**
     * go about us
     */
    @Override
    public void goAbboutUS() {
        intentTo(this, AboutUsActivity.class, null);
    }

    /**
     * account security
     */
    @Override
    public void goAccountAndSecurity() {
        // A logged-out user is sent to login instead of the account screen.
        if(!ArouterTurn.getLoginService().isUserLogin()){
            ArouterTurn.goToLoginWithActivity(false,this);
        }else {
            intentTo(this, AccountSecurityActivity.class, null);
        }
    }

    /**
     * asks before turning off personalized ads
     */
    private void showAllowOpenAD() {
        CommonDialog commonDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                // Commit keeps the switch off and stores 1. Cancel re-checks the switch, which
                // fires onCheckedChanged with true; that stores 0 again and posts another refresh
                // event.
                mOpenAd.setChecked(false);
                LoginSharedPreferences.getInstance(getApplicationContext()).setAdAutoIntValue(1);
            }

            @Override
            public void onCancelClick() {
                mOpenAd.setChecked(true);
                LoginSharedPreferences.getInstance(getApplicationContext()).setAdAutoIntValue(0);
            }
        },true);

        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Whichever button closed the dialog, a login-changed event is posted so dependent
                // content refreshes with the current ad setting.
                autoRefreshUserInfo();
            }
        });

        commonDialog.showMessage("关闭后，将不再根据您的个人信息推送个性化内容，但您看到的内容数量并不会减少，只是相关性会降低。是否确认关闭？");
        commonDialog.setButtonTextRes("确认关闭", getString(R.string.info_btn_cancle_string));
        commonDialog.hide();
        commonDialog.show();
    }


    /**
     * auto refresh recomond page
     */
    private void autoRefreshUserInfo() {
        // isLoginChanged is set to true even though login did not change, because subscribers,
        // including onEvent here, use that flag as their refresh signal.
        OnLoginChangedEvent eventPost = new OnLoginChangedEvent();
        eventPost.isLoginChanged = true;
        EventBus.getDefault().post(eventPost);
    }


    @Override
    public void showAllowWifi() {
        // Commit persists true. Cancel unchecks the switch, which fires onCheckedChanged and
        // reaches the presenter with false, then persists false.
        CommonDialog commonDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                setAllowWifi(true);
            }

            @Override
            public void onCancelClick() {
                mAllowWifi.setChecked(false);
                setAllowWifi(false);
            }
        },true);

        commonDialog.showMessage("非wifi网络下载会产生流量费用,确定开启?");
        commonDialog.setButtonTextRes(getString(R.string.info_btn_commit_string), getString(R.string.info_btn_cancle_string));
        commonDialog.hide();
        commonDialog.show();
    }

    @Override
    public void setAllowWifi(boolean isselect) {
        // Persists the download-over-mobile-data choice through the service from ArouterTurn.
        ArouterTurn.getBangxueService().saveWifiDownloadSwitch(isselect);
    }


    private void showSelectPathDialog()
    {
        // Only onFinish is used: once the path dialog closes, the label is refreshed. onStart and
        // onResult do nothing.
        ArouterTurn.getBangxueService().showSelectPathDialog(this, new CommonOperateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                setVideoPath();
            }

            @Override
            public void onResult(boolean isSuccess) {

            }
        });
    }

    @Override
    public void setVideoPath() {
        // Shows whatever path the service currently reports, so the label follows a selection made
        // in the dialog.
        mViedeoPath.setText(ArouterTurn.getBangxueService().getVideoPath());
    }

}
