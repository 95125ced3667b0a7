/*
 * Runs the unsubscribe screen that asks the logged-in user for an SMS code and passes each step to
 * UnSubscribeSendSmsPresenter. initViews builds the presenter and the code view, and initOthers
 * calls the presenter's onStart, which loads the phone number shown in the tip. A successful code
 * entry calls the presenter's onCommit. The presenter reports back through the View methods, and a
 * confirmed code ends in setCommitSuccess, which opens UnSubscribeReasonActivity. isViewValid lets
 * the presenter skip view updates once this activity is finishing.
 */
package com.melrinia.kyucenter.ui.unsubscribe.sendsms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.ui.view.phone.PhoneCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneShowStyleEnum;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.ui.unsubscribe.reason.UnSubscribeReasonActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UnSubscribeSendSmsActivity extends KyBaseActivity implements UnSubscribeSendSmsConstract.View {

    PhoneCodeView mPhoneCodeView;
    UnSubscribeSendSmsPresenter mUnSubscribeSendSmsPresenter;

    TextView mUnsubscribeTip;

    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If parameter setup failed, the title bar and the loading background are never
        // configured.
        if(!getIsInitParamsSuccess()){
            return;
        }

        setMyAppTitle();
        // Makes the loading indicator's background transparent, so the page stays visible behind
        // the progress display.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setLayoutId() {
        // Setting the window background here is a side effect of supplying the layout, so it
        // happens wherever the base class asks for the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_unsubscribe_send_sms;
    }

    @Override
    public void initListener() {
    }

    /**
     * 初始化标题栏
     */
    private void setMyAppTitle() {
        // Any exception while setting up the title is caught and printed, so a title problem does
        // not stop the activity from being created.
        try {
            mNewAppTitle = findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);

            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_unsubscribe_start_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);

            // The title's left button only closes this screen; it does not go through the
            // presenter's onBackPress.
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
        // The presenter must exist before the listener below is attached, because the listener's
        // callbacks forward straight to it.
        mUnSubscribeSendSmsPresenter = new UnSubscribeSendSmsPresenter(this);
        LoginManager.getUserBasicInfoModel();

        mPhoneCodeView = findViewById(R.id.activity_unsubscribe_codeview);
        mUnsubscribeTip = findViewById(R.id.tv_activity_unsubscribe_tip);


        // ONLY_CODE shows only the code field, since the phone number comes from the server and is
        // displayed in mUnsubscribeTip.
        mPhoneCodeView.setShowStyle(PhoneShowStyleEnum.ONLY_CODE);
        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean success) {
                // A commit is sent only when the view reports success; a false value is ignored.
                if(success){
                    mUnSubscribeSendSmsPresenter.onCommit();
                }
            }

            @Override
            public void onRequestPhoneCode(String area, String phone) {
                mUnSubscribeSendSmsPresenter.onRequestCode();
            }

            @Override
            public void onRequestFailed() {
            }
        });

        mPhoneCodeView.sendCode();
        mPhoneCodeView.inputRequestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same call as stopPhoneCountDown, so the code countdown ends whenever the screen
        // is paused.
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_unsubscribe_start_title);
    }

    @Override
    public void initOthers() {
        mUnSubscribeSendSmsPresenter.onStart();
    }


    @Override
    public boolean isViewValid() {
        // Returns false once finish() has been called, and the presenter then drops late network
        // results.
        return !isFinishing();
    }


    /**
     * Left empty because the presenter is created in initViews and keeps its own reference to this
     * view.
     */
    @Override
    public void setPresenter(UnSubscribeSendSmsConstract.Presenter presenter) {

    }


    @Override
    public void showToastTip(String tip) {
        toast(tip);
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
    public PhoneInputInfo getPhoneInputInfo() {
        return mPhoneCodeView.getPhoneInputInfo();
    }

    @Override
    public void hideSoftInput() {
        mPhoneCodeView.hideSoftInput();
    }

    @Override
    public void stopPhoneCountDown() {
        // The presenter calls this when a send-code request comes back with a non-positive state.
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setCommitSuccess() {
        // 提交成功，跳转到退订原因页面
        finish();
        intentTo(this, UnSubscribeReasonActivity.class, null);
    }

    @Override
    public void setPhoneInfo(String phone) {
        // Places a fixed label in front of the phone number returned by the safe-info request.
        mUnsubscribeTip.setText("已发送至  " + phone);
    }


    @Override
    public void onClick(View v) {
        // Only reports the click to Sensors Data tracking; this screen handles no clicks itself.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
