/*
 * Screen for checking the currently bound phone with an SMS code before changing it. It shows the
 * phone string supplied by the presenter, lets the user request and type a code, and submits it.
 * Views are looked up in initViews, the presenter is created and started in initOthers, and
 * listeners are attached in initListener. From then on the presenter drives the screen through the
 * View interface methods below. A cover view over the commit button appears while the code input
 * is not ready to submit.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kylogin.ui.view.phone.PhoneCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneShowStyleEnum;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BindCheckPhoneActivity extends KyBaseActivity implements BindCheckPhoneConstract.View {
    private TextView mPhoneText;
    private PhoneCodeView mPhoneCodeView;
    private TextView mCommitView;
    private View mCovertView;
    private TextView mServiceView;
    private MyAppTitle myAppTitle;
    /**
     * Created in initOthers. onBackPressed falls back to default handling while it is still null.
     */
    private BindCheckPhoneConstract.Presenter mPresenter;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_bindcheckphone;
    }

    @Override
    protected void initViews() {
        mPhoneText = findViewById(R.id.activity_bind_checkphone_phone);
        mPhoneCodeView = findViewById(R.id.activity_bind_checkphone_codeview);
        mCommitView = findViewById(R.id.activity_bind_checkphone_commit);
        mCovertView = findViewById(R.id.activity_bind_checkphone_commitcover);
        mServiceView = findViewById(R.id.activity_bind_checkphone_service);
        myAppTitle = findViewById(R.id.activity_bind_checkphone_title);

        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kyuserinfo_changephone_title));
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The double-click guard stops one quick repeated tap from running back handling
                // twice.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        getStatusTip().setLoadingBackground(R.color.transparent);
        // The code view is set to show only the code input, since the phone itself is shown in
        // mPhoneText.
        mPhoneCodeView.setShowStyle(PhoneShowStyleEnum.ONLY_CODE);
    }

    @Override
    protected void initOthers() {
        mPresenter = new BindCheckPhonePresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected void initListener() {
        mCommitView.setOnClickListener(this);
        mCovertView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean canCommit) {
                // Forwarded so the presenter can show or hide the commit cover.
                mPresenter.onPhoneInputStateChange(canCommit);
            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onRequestPhoneCode(String areaCode, String phone) {
                // The presenter sends the SMS request. A failure comes back through
                // stopPhoneCountDown.
                mPresenter.onRequestCode(areaCode, phone);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are still reported to tracking but are not acted on. Every branch
        // below calls trackViewOnClick.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_bind_checkphone_commit) {
            mPresenter.onCommitClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_bind_checkphone_commitcover) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_bind_checkphone_service) {
            mPresenter.onServiceClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }else{
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter so it can log the event before finishing the screen.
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
    public void stopPhoneCountDown() {
        // Called when the SMS request fails so the code view leaves its sending or countdown
        // state.
        mPhoneCodeView.onSendCodeError();
    }


    @Override
    public void setPresenter(BindCheckPhoneConstract.Presenter presenter) {

    }

    @Override
    public PhoneInputInfo getPhoneInputInfo() {
        return mPhoneCodeView.getPhoneInputInfo();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setCommitCoverShow(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden cover no longer receives the clicks meant
        // for the commit button.
        mCovertView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPhoneInfo(String safeString) {
        mPhoneText.setText(safeString);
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
        // Presenter callbacks check this, so responses that arrive after finish() leave the screen
        // alone.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public Activity getNowActivity() {
        // Lets the presenter pass this activity to calls that need one, such as the SMS request
        // and URL handling.
        return this;
    }
}
