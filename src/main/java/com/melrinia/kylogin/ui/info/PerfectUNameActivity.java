/*
 * Screen where the user sets a username and can replace the avatar, acting as the View half of a
 * presenter pair. onCreate builds a PerfectUNamePresenter and hands it the intent's name and
 * avatar extras through checkIntentParams. If the base class then reports the parameters as
 * accepted, onCreate calls the presenter's onStart to fill the fields. Text edits, clicks and back
 * presses are forwarded to the presenter. The presenter validates, uploads and posts over the
 * network, then calls back through the View methods here to show errors, progress, toasts or the
 * exit dialog, or to finish.
 */
package com.melrinia.kylogin.ui.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.view.PerfectExitTipDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 完善资料--用户名
 */
public class PerfectUNameActivity extends KyBaseActivity implements PerfectUNameConstract.View{
    RoundedImageView mHeader;
    EditText mInput;
    TextView mErrorType;
    TextView mErrorContent;
    TextView mCommit;
    private MyAppTitle myAppTitle;

    private PerfectExitTipDialog mPerfectExitTipDialog;
    private PerfectUNameConstract.Presenter mPresenter;
    /**
     * Intent extra keys for the initial username and avatar URL. A caller starting this screen
     * must use these same strings, and a missing extra reaches the presenter as null.
     */
    private static final String UNAME_STEP_UNAME = "UNAME_STEP_UNAME";
    private static final String UNAME_STEP_HEAD = "UNAME_STEP_HEAD";

    @Override
    protected boolean checkIntentParams(){
        // Goes through mPresenter, so it depends on onCreate having created the presenter first.
        // The presenter only stores the two values and returns true.
        return mPresenter.setInitParams(getIntent().getStringExtra(UNAME_STEP_UNAME),getIntent().getStringExtra(UNAME_STEP_HEAD));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so checkIntentParams and the back handlers find a
        // presenter once base-class setup starts. setPresenter plays no part in this.
        mPresenter = new PerfectUNamePresenter(this);
        //沉浸式状态栏处理
        StatusBarUtil.transparencyBar(this,true);
        Utility.setLightStatusBar(this,false);
        super.onCreate(savedInstanceState);
        // When the base class reports the intent parameters as rejected, onStart is skipped: the
        // fields stay empty and the photo picker is never built.
        if(!getIsInitParamsSuccess()){
            return;
        }
        //逻辑处理
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_perfect_uname;
    }

    @Override
    protected void initViews() {
        mHeader = (RoundedImageView) findViewById(R.id.kylogin_perfect_uname_header);
        mInput = (EditText) findViewById(R.id.kylogin_perfect_uname_input);
        mErrorType = (TextView) findViewById(R.id.kylogin_perfect_uname_errortype);
        mErrorContent = (TextView) findViewById(R.id.kylogin_perfect_uname_errorcontent);
        mCommit = (TextView) findViewById(R.id.kylogin_perfect_uname_commit);
        initTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    private void initTitle() {
        myAppTitle  = (MyAppTitle) findViewById(R.id.kylogin_perfect_uname_title);
        myAppTitle.setAppTitleBackground(android.R.color.transparent);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
        // The right button starts out as Constant.BLANK and shares the title's text style.
        // showTitleStep later replaces its text with the label chosen by the presenter.
        TextViewCompat.setTextAppearance(myAppTitle.getRightButton(),R.style.kylogin_perfectinfo_right_content);
        myAppTitle.setAppTitleTextStyle(R.style.kylogin_perfectinfo_right_content);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Rapid repeat taps are ignored. When a presenter exists, a tap asks it for the
                // exit tip rather than closing the screen.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if(mPresenter!=null){
                    mPresenter.onBackPress();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Once onCreate has assigned mPresenter, the back key goes to the presenter, which shows
        // the exit dialog. super.onBackPressed, which closes the screen, runs only while no
        // presenter exists.
        if(mPresenter!=null){
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initListener() {
        // onClick below handles all three views. Registering the root layout lets a tap on empty
        // space dismiss the keyboard.
        mHeader.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        findViewById(R.id.kylogin_perfect_uname_root).setOnClickListener(this);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Switches the commit button between an empty-input drawable and the default one.
                // It then lets the presenter validate on every edit, so error labels are cleared
                // and a toast can appear while the user types.
                if(s.toString().isEmpty()){
                    mCommit.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.melrinia_login_loginbg_6601a7fd));
                } else {
                    mCommit.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.melrinia_login_loginbg_default));
                }
                mPresenter.inputChange(s.toString());
            }
        });
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected void initOthers() {
    }

    @Override
    public void onClick(View v) {
        // A tap within TimeUtil's double-click window is still reported to the tracking helper but
        // triggers no action.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.kylogin_perfect_uname_commit){
            mPresenter.clickCommit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if(v.getId() == R.id.kylogin_perfect_uname_header){
            mPresenter.clickHeader();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            // Any other registered view, which here is the root layout, only hides the keyboard.
            hideSoftInput();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setPresenter(PerfectUNameConstract.Presenter presenter) {
    }

    @Override
    public void showErrorType(String errorType) {
        mErrorType.setText(errorType);
    }

    @Override
    public void showErrorContent(String errorContent) {
        mErrorContent.setText(errorContent);
    }

    @Override
    public void showHeader(String headerUrl) {
        // headerUrl is either the intent's avatar URL or the local cropped file path from the
        // picker. The default avatar drawable is passed in both drawable arguments.
        ImageManager.loadImageBitmap(Glide.with(this), mHeader, headerUrl, R.drawable.melrinia_userinfo_header,R.drawable.melrinia_userinfo_header, true);
    }

    @Override
    public String getInputContent() {
        // Trimmed, so leading and trailing spaces never reach validation or the upload request.
        return mInput.getText().toString().trim();
    }

    @Override
    public void showInputContent(String inputContent) {
        mInput.setText(inputContent);
    }

    @Override
    public void showTitleStep(String titleStep) {
        // Returns silently if initTitle has not yet bound the title bar.
        if(myAppTitle == null){
            return;
        }
        myAppTitle.setRightButtonTitleOrImage(true, titleStep,0);
    }

    @Override
    public void showExitTip() {
        // The dialog is created once and reused. The isShowing check keeps repeated back presses
        // from showing it a second time.
        if(mPerfectExitTipDialog == null){
            mPerfectExitTipDialog = new PerfectExitTipDialog(this);
        }
        if(!mPerfectExitTipDialog.isShowing()){
            mPerfectExitTipDialog.show();
        }
    }

    @Override
    public void setCommitInfo(String commitInfo) {
        mCommit.setText(commitInfo);
    }

    @Override
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mInput,false,0);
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
        // docommit's reply handler checks this, so a response arriving after finish() has been
        // called is dropped.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }




}
