/*
 * Screen that shows the account's phone number and takes an SMS code for it before a new password
 * can be set. It is the passive View side of PwdCheckPhoneConstract and passes each user action on
 * to PwdCheckPhonePresenter. The presenter is built in initOthers and started right away, which
 * loads the phone number. After that, the PhoneCodeView listener reports code validity and code
 * requests, and the commit button hands control back to the presenter. Server results come back
 * through the View methods at the bottom, which only change widgets and the base class status tip.
 */
package com.melrinia.kylogin.ui.password;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.view.phone.PhoneCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneShowStyleEnum;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PwdCheckPhoneActivity extends KyBaseActivity implements PwdCheckPhoneConstract.View {

    /**
     * These widget fields are filled by findViewById in initViews and are null until that runs.
     */
    TextView mPhoneText;
    PhoneCodeView mPhoneCodeView;
    TextView mCommitView;
    /**
     * Shown while the entered code is not valid (see setCommitCoverShow). Clicking it does nothing
     * beyond tracking.
     */
    View mCovertView;

    private PwdCheckPhoneConstract.Presenter mPresenter;
    private MyAppTitle myAppTitle;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pwdcheck_phone;
    }

    @Override
    protected void initViews() {
        mPhoneText = (TextView) findViewById(R.id.activity_pwd_checkphone_phone);
        mPhoneCodeView = (PhoneCodeView) findViewById(R.id.activity_pwd_checkphone_codeview);
        mCommitView = (TextView) findViewById(R.id.activity_pwd_checkphone_commit);
        mCovertView = findViewById(R.id.activity_pwd_checkphone_commitcover);


        myAppTitle = (com.melrinia.kywidgetlib.apptitle.MyAppTitle) findViewById(R.id.activity_pwd_checkphone_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kylogin_setpwd_checkphone_title));

        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // A fast repeat tap is ignored, so back handling does not run twice.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        getStatusTip().setLoadingBackground(R.color.transparent);
        // Only the code input is shown, because the phone number comes from the server and is
        // written into mPhoneText instead.
        mPhoneCodeView.setShowStyle(PhoneShowStyleEnum.ONLY_CODE);
    }

    @Override
    protected void initOthers() {
        mPresenter = new PwdCheckPhonePresenter(this);
        // onStart asks the server for the phone number and keeps the progress tip up until the
        // server answers.
        mPresenter.onStart();
    }

    @Override
    protected void initListener() {
        mCommitView.setOnClickListener(this);
        mCovertView.setOnClickListener(this);
        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean phoneCodeValid) {
                // Each validity change is passed on, and the presenter turns it into the cover's
                // visibility.
                mPresenter.onPhoneInputStateChange(phoneCodeValid);
            }

            @Override
            public void onRequestPhoneCode(String codeStr, String phoneStr) {
                mPresenter.onRequestCode(codeStr, phoneStr);
            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Double taps are dropped but still reported, so each branch below calls trackViewOnClick
        // exactly once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_pwd_checkphone_commit) {
            mPresenter.onCommitClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_pwd_checkphone_commitcover) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter, which logs a back event and finishes. The super call is
        // only a fallback for when no presenter has been created yet.
        if (mPresenter != null) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void setPresenter(PwdCheckPhoneConstract.Presenter presenter) {

    }

    @Override
    public PhoneInputInfo getPhoneInputInfo() {
        return mPhoneCodeView.getPhoneInputInfo();
    }

    @Override
    public void stopPhoneCountDown() {
        // Called when sending the code fails, so the code view can end its resend countdown.
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setCommitCoverShow(boolean show) {
        mCovertView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPhoneInfo(String phoneInfo) {
        mPhoneText.setText(phoneInfo);
    }

    @Override
    public void hideSoftInput() {
        mPhoneCodeView.hideSoftInput();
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
        // Presenter callbacks check this, so responses that arrive after finish() are ignored.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String msg) {
        this.toast(msg);
    }

    @Override
    public Activity getNowActivity() {
        // Used as the Activity context when the SMS code request is sent.
        return this;
    }

}
