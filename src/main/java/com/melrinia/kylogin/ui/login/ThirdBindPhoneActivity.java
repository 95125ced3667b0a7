/*
 * A screen binds a third-party account to a phone number and verification code. It is the View
 * side of ThirdBindPhoneConstract and passes each user action to a ThirdBindPhonePresenter. The
 * static starter checks the identity fields and packs them into extras. checkIntentParams reads
 * them back under the same keys and hands them to the presenter's setInitParams. Input validity,
 * code requests, commit clicks and back presses all go to the presenter. The presenter answers
 * through the View methods for progress, toasts, countdown reset and finishing.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kybaseapp.model.UserThirdPartLoginPlatfromEnum;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneNewCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kylogin.utils.TreatyControl;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ThirdBindPhoneActivity extends KyBaseActivity implements ThirdBindPhoneConstract.View {

    private ThirdBindPhoneConstract.Presenter mPresenter;
    /**
     * These keys are used both by startThirdBindPhoneActivity and by checkIntentParams, so both
     * sides must keep the same names.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_OPENID = "USER_OPENID";
    private static final String USER_ICON = "USER_ICON";
    private static final String USER_PLAT_TYPE = "USER_PLAT_TYPE";
    private static final String USER_PLAT_TOKEN = "USER_PLAT_TOKEN";
    private static final String USER_PLAT_EXPTIME = "USER_PLAT_EXPTIME";
    private PhoneNewCodeView mPhoneCodeView;
    private View mCommitCover;
    private TextView mCommitView;
    private VideoView mLoginVideoView;
    private MyAppTitle myAppTitle;
    private TextView activityGotologin;



    /**
     * Only userName, openid and platType are required. userIcon, openToken and exptime are passed
     * on even when empty or null.
     */
    public static void startThirdBindPhoneActivity(Activity context, String userName,
                                                   String userIcon, String openid, UserThirdPartLoginPlatfromEnum platType, String openToken, String exptime) {
        if (context == null || TextUtils.isEmpty(userName) || TextUtils.isEmpty(openid) || platType == null) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent intent = new Intent(context, ThirdBindPhoneActivity.class);
        intent.putExtra(USER_ICON, userIcon);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_OPENID, openid);
        intent.putExtra(USER_PLAT_TYPE, platType.getValue());
        intent.putExtra(USER_PLAT_TOKEN, openToken);
        intent.putExtra(USER_PLAT_EXPTIME, exptime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate. checkIntentParams dereferences it, and
        // getIsInitParamsSuccess is read right after.
        mPresenter = new ThirdBindPhonePresenter(this);
        super.onCreate(savedInstanceState);
        // When the parameters failed, checkIntentParams has already shown a toast and called
        // finish, so onStart is skipped.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    /**
     * Any exception, including one thrown inside setInitParams, counts as invalid parameters. The
     * result is a toast and finish.
     */
    @Override
    protected boolean checkIntentParams() {
        boolean isOK = false;
        try {
            isOK = mPresenter.setInitParams(getIntent().getStringExtra(USER_NAME),
                    getIntent().getStringExtra(USER_ICON),
                    getIntent().getStringExtra(USER_OPENID),
                    getIntent().getStringExtra(USER_PLAT_TYPE),
                    getIntent().getStringExtra(USER_PLAT_TOKEN),
                    getIntent().getStringExtra(USER_PLAT_EXPTIME)
                    );
        } catch (Exception e) {
            isOK = false;
        }

        if (!isOK) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_thirdbindphone;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.transparencyBar(this,true);
        Utility.setLightStatusBar(this,false);
        // The return value is ignored here, unlike in LoginThridPartView.onClick, so setup
        // continues whatever the treaty state.
        TreatyControl.getInstance().checkTreatyStatus(getNowActivity(), true, new onTreatyDialogListener() {
            @Override
            public void onCommitClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
        mLoginVideoView = findViewById(R.id.login_third_bind_video);
        mPhoneCodeView = (PhoneNewCodeView) findViewById(R.id.kylogin_third_bindphone_phoneview);
        mCommitView = (TextView) findViewById(R.id.kylogin_third_bindphone_commit);

        // The loading overlay is transparent, so the looping video stays visible behind the
        // progress indicator.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mPhoneCodeView.setMidDistance(getResources().getDimensionPixelSize(R.dimen.kylogin_third_bindphone_code_dis));

        // The commit button starts disabled and grey. Only onPhoneCodeChange(true) enables it and
        // turns it white.
        mCommitView.setEnabled(false);
        mCommitView.setTextColor(Color.parseColor("#FFC8C8C8"));
        // The phone view's privacy checkbox starts checked on this screen.
        mPhoneCodeView.setPrivateChecked(true);
    }

    @Override
    protected void initListener() {
        // Root clicks fall into the else branch of onClick, which hides the keyboard.
        findViewById(R.id.kylogin_third_bindphone_root).setOnClickListener(this);
        mCommitView.setOnClickListener(this);

        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean isValid) {
                // The presenter hears about the change first. The button's colour and enabled
                // state then follow isValid together.
                mPresenter.onInputChange(isValid);
                if (isValid){
                    mCommitView.setTextColor(Color.parseColor("#FFFFFFFF"));
                }else {
                    mCommitView.setTextColor(Color.parseColor("#FFC8C8C8"));
                }
                mCommitView.setEnabled(isValid);
            }

            @Override
            public void onRequestPhoneCode(String areaCode, String phoneStr) {
                mPresenter.onRequestCode(areaCode, phoneStr);
            }

            @Override
            public void onRequestFailed() {

            }


        });
        // The background animation is loaded from a raw resource through an android.resource URI.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_animation);
        mLoginVideoView.setVideoURI(uri);
        mLoginVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set before start, so the animation repeats for as long as the screen
                // is shown.
                mp.setLooping(true);
                mp.start();
            }
        });


    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onBackPressed() {
        // When a presenter exists, super.onBackPressed is not called. The screen closes only if
        // the presenter calls finishView or otherwise finishes it.
        if (mPresenter != null) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, but it is still reported to analytics.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the commit button reaches the presenter. Any other view registered here just hides
        // the keyboard.
        if (v.getId() == R.id.kylogin_third_bindphone_commit) {
            mPresenter.onCommitClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            mPhoneCodeView.hideSoftInput();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void setPresenter(ThirdBindPhoneConstract.Presenter presenter) {
    }

    @Override
    public void setCommitCoverShow(boolean state) {
    }

    /**
     * Ends a running code countdown through the phone view's send-error path, so the user can
     * request a code again.
     */
    @Override
    public void stopPhoneCountDown() {
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public void finishView() {
        finish();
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
     * Only a finishing activity counts as invalid. A destroyed but not finishing state is not
     * checked.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    /**
     * Gives the presenter and the treaty check an Activity for dialogs and navigation.
     */
    @Override
    public Activity getNowActivity() {
        return this;
    }
}
