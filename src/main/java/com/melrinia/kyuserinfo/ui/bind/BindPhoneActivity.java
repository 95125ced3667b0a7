/*
 * Lets the user bind or change the account's phone number with an SMS code. This activity is a
 * passive view: a presenter makes the decisions and calls back through the View interface to show
 * progress, show toasts, show the commit cover or close the screen. Intent extras pass into the
 * presenter in checkIntentParams. onStart on the presenter runs only if that check passed, and it
 * sets the title and button text for the chosen mode. A separate go-to-login entry logs the user
 * out and opens login, and it is visible only when the BIND_MASTER extra is true.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.model.TalUtilsCallBack;
import com.melrinia.kylogin.ui.view.phone.PhoneCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kylogin.utils.TALAccSdkUtil;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends KyBaseActivity implements BindPhoneConstract.View {

    private BindPhoneConstract.Presenter mPresenter;
    /**
     * These are the intent extra keys. The first is a boolean that picks change mode. The second
     * is the string tag that change mode requires. The third is a boolean that shows the
     * go-to-login entry.
     */
    static final private String BIND_CHANGE_PHONE = "BIND_CHANGE_PHONE";
    static final private String BIND_CHANGE_TAG = "BIND_CHANGE_TAG";
    static final private String BIND_MASTER = "BIND_MASTER";
    private TextView isMatserBindText; //是否绑定主平台
    private TextView activityGotologin; //去登陆

    private MyAppTitle myAppTitle;

    private PhoneCodeView mPhoneCodeView;
    private TextView mCommitView;
    private View mCoverView;
    private boolean isBindMaster = false;        // 是否在绑定主引擎，决定是否显示去登录入口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate, so it already exists if the base setup
        // calls checkIntentParams or the listener hooks, and both of those dereference it.
        mPresenter = new BindPhonePresenter(this);
        super.onCreate(savedInstanceState);
        // When parameter init has failed, onStart is skipped; checkIntentParams has already shown
        // a toast and called finish in that case.
        if (! getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // initParams returns false only in change mode with no tag. For example, BIND_CHANGE_PHONE
        // true with BIND_CHANGE_TAG missing gives a toast for 1000 and the screen finishes. A
        // plain bind with no extras at all passes.
        if (mPresenter.initParams(
                getIntent().getBooleanExtra(BIND_CHANGE_PHONE,false),
                getIntent().getStringExtra(BIND_CHANGE_TAG)) != true) {
            CustomToast.makeText(getString(R.string.info_intent_params_error),1000);
            finish();
            return false;
        }

        try {
            if (getIntent() != null) {
                // The default is false, so the go-to-login entry stays hidden unless the caller
                // sets BIND_MASTER.
                isBindMaster = getIntent().getBooleanExtra(BIND_MASTER,false);
            }

        } catch (Exception e) {

        }

        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initViews() {
        mPhoneCodeView = findViewById(R.id.activity_bindphone_phoneview);
        mCommitView = findViewById(R.id.activity_bindphone_commit);
        mCoverView = findViewById(R.id.activity_bindphone_commitcover);
        myAppTitle = findViewById(R.id.activity_bindphone_title);
        isMatserBindText = findViewById(R.id.isMatserBindText);
        activityGotologin = findViewById(R.id.activity_gotologin);
        // This relies on isBindMaster having already been read in checkIntentParams.
        if (isBindMaster) {
            activityGotologin.setVisibility(View.VISIBLE);
        } else {
            activityGotologin.setVisibility(View.GONE);
        }
        myAppTitle.initViewsVisible(true,false,true,false,true);
        myAppTitle.setAppTitle(getString(R.string.bind_phone_commit));
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftButtonView) {
                // Rapid repeated taps are ignored, so only one back action reaches the presenter.
                if (TimeUtil.isFastDoubleClick())
                    return;

                // The title back button goes through onBackPressed, so it and the system back key
                // both end in the presenter's onBackPress, which logs a "back" event and finishes.
                onBackPressed();
            }
        });
        getStatusTip().setLoadingBackground(R.color.transparent);
        mPhoneCodeView.setMidDistance(getResources().getDimensionPixelSize(R.dimen.kyuserinfo_bindphone_code_dis));
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {
        mCommitView.setOnClickListener(this);
        // The cover is shown while the input is not ready. Its click goes to onClick but only gets
        // tracked, so tapping it never submits.
        mCoverView.setOnClickListener(this);
        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean isReady) {
                // The presenter shows the cover when isReady is false and hides it when it is
                // true.
                mPresenter.onPhoneInputStateChange(isReady);
            }

            @Override
            public void onRequestPhoneCode(String finalPhonePre, String finalPhoneNumber) {
                // The presenter checks that both parts are non-empty before it sends the SMS
                // request.
                mPresenter.onRequestCode(finalPhonePre,finalPhoneNumber);
            }

            @Override
            public void onRequestFailed() {

            }

        });

        activityGotologin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fast double click is still tracked for analytics but is not acted on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.activity_bindphone_commit) {
            // Commit hands off to the presenter, which chooses the set or change request by mode.
            mPresenter.onCommitClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.activity_bindphone_commitcover) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.activity_gotologin) {
            // After the logout request starts, execution falls through to the tracking call below.
            logOut();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void logOut() {
        // The local user is cleared only when the server confirms logout. Then an
        // OnLoginChangedEvent is posted so subscribers refresh, this screen closes and login
        // opens. On failure nothing changes and the screen stays open.
        ArouterTurn.getLoginService().sendLogoutRequest(new CommonOperateListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    ArouterTurn.getLoginService().doUserLogout();
                    //通知所有页面刷新页面
                    OnLoginChangedEvent onLoginChangedEvent = new OnLoginChangedEvent();
                    onLoginChangedEvent.isLoginChanged = true;
                    EventBus.getDefault().post(onLoginChangedEvent);
                    finishView();
                    ArouterTurn.goToLogin(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(mPresenter != null) {
            // mPresenter is set at the start of onCreate, so the default back handling runs only
            // if this is called before that.
            mPresenter.onBackPress();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public PhoneInputInfo getPhoneInputInfo() {
        return mPhoneCodeView.getPhoneInputInfo();
    }

    @Override
    public void stopPhoneCountDown() {
        // This resets the phone widget's countdown after the code request fails.
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setCommitCoverShow(boolean isShow) {
        mCoverView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void setShowInfoType(boolean isBindPhone) {
        // The presenter passes its change-mode flag here. True shows the change title and commit
        // text, and false shows the bind ones.
        myAppTitle.setAppTitle(getString(isBindPhone?R.string.bind_phone_change_title:R.string.bind_phone_title));
        mCommitView.setText(getString(isBindPhone?R.string.bind_phone_change_commit:R.string.bind_phone_commit));
    }

    @Override
    public void hideSoftInput() {
        mPhoneCodeView.hideSoftInput();
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void setPresenter(BindPhoneConstract.Presenter presenter) {

    }

    @Override
    public void talMergeDialog() {
        // The presenter shows this dialog after a successful bind. Success and error both close
        // the screen.
        TALAccSdkUtil.getMergeDialog(this,new TalUtilsCallBack(){

            @Override
            public void onSuccess(String uid) {
                finishView();
            }

            @Override
            public void onError(String msg) {
                finishView();
            }
        });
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
        // The presenter's network callbacks check this, so they skip UI work once the activity is
        // finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

}
