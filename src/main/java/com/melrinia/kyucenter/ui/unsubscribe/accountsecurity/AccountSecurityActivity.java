/*
 * Shows the account-and-security screen, with a phone row, a password row and an entry to cancel
 * the account. Screen decisions are left to an AccountSecurityPresenter built in onCreate. That
 * presenter loads the user's security info and pushes the results back through setBindPhoneText
 * and setHavePasswordInfo. Row taps and EventBus events for phone, password and login changes are
 * forwarded to it. finish() tells the presenter to cancel its requests before the activity closes.
 */
package com.melrinia.kyucenter.ui.unsubscribe.accountsecurity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.ui.unsubscribe.UnSubscribeStartActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全
 */

public class AccountSecurityActivity extends KyBaseActivity implements AccountSecurityContract.View {

    //新标题
    private MyAppTitle mNewAppTitle;
    private TextView mPhoneText;
    private TextView mPassWDText;

    private AccountSecurityContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When base-class parameter setup fails, the method returns before the presenter is
        // created, so mPresenter stays null.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter = new AccountSecurityPresenter(this);
        // onStart renders an empty state right away, before the fetch, and that calls
        // setBindPhoneText and setHavePasswordInfo. So mPhoneText and mPassWDText must already be
        // bound by initViews at this point.
        mPresenter.onStart();
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public int setLayoutId() {
        // Sets the window background as a side effect of supplying the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_account_and_security;
    }

    private void setMyAppTitle() {
        // Any failure while setting up the title bar is only logged, and the screen stays open
        // without a working back button.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_setting_account_and_security));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        mPhoneText = (TextView) findViewById(R.id.activity_accountsecurity_phonetext);
        mPassWDText = (TextView) findViewById(R.id.activity_accountsecurity_passwodtext);
    }

    @Override
    public void initOthers() {

    }

    /**
     * Left empty because onCreate builds the presenter directly instead of receiving it here.
     */
    @Override
    public void setPresenter(AccountSecurityContract.Presenter presenter) {

    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_setting_account_and_security);
    }

    @Override
    public void initListener() {
        findView(R.id.activity_unsubscribe_start).setOnClickListener(this);
        findView(R.id.activity_accountsecurity_phonetext).setOnClickListener(this);
        findView(R.id.activity_accountsecurity_passwodtext).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A tap that follows the previous one too closely is still reported to analytics but
        // otherwise ignored. Every branch below calls trackViewOnClick, so each tap is reported
        // once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_unsubscribe_start) {//注销
            intentTo(this, UnSubscribeStartActivity.class, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_accountsecurity_phonetext) {
            mPresenter.onBindPhoneClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_accountsecurity_passwodtext) {//设置密码或修改密码
            mPresenter.onChangePassWordClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    //手机改变监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhoneEvent phoneEvent) {
        mPresenter.onReceivePhoneEvent(phoneEvent);
    }

    //密码改变监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangePwdEvent changePwdEvent) {
        mPresenter.onReceivePwdEvent(changePwdEvent);
    }

    //监听用户退出和登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent loginedEvent) {
        mPresenter.onReceiveLoginChangeEvent(loginedEvent);
    }


    /**
     * Null and empty input both clear the row. This lets the presenter pass null when no phone is
     * bound or while info is loading.
     */
    @Override
    public void setBindPhoneText(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null || spannableStringBuilder.length() == 0) {
            mPhoneText.setText("");
        } else {
            mPhoneText.setText(spannableStringBuilder);
        }
    }

    @Override
    public void setHavePasswordInfo(boolean isHasPwd) {
        // The password row shows a single space when a password exists and is empty otherwise, so
        // its text marks the state rather than showing any value.
        mPassWDText.setText(isHasPwd ? " " : "");
    }

    @Override
    public void doFinish() {
        finish();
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

    /**
     * Becomes false once finish() has been called, and the presenter's network callbacks then skip
     * all further updates.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String message) {
        toast(message);
    }


    @Override
    public void finish() {
        // The null check covers the early return in onCreate, where no presenter was created. When
        // a presenter exists, it cancels its pending requests before the activity closes.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
