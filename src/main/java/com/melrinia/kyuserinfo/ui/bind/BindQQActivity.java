/*
 * Lets the user edit a QQ number; BindQQPresenter does the work. checkIntentParams hands the "qq"
 * extra to the presenter and always succeeds, and onStart then fills the text field with that
 * value. The clear text, the title's back and confirm buttons and the system back key all forward
 * to the presenter. The presenter either posts the number or closes the screen.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 绑定QQ Activity
 *
 */

public class BindQQActivity extends KyBaseActivity implements BindQQContract.View {

    private MyAppTitle mNewAppTitle = null;
    private EditText mQQEditText = null;
    private TextView mClearTextView = null;

    private BindQQContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it exists when checkIntentParams
        // hands it the extra.
        mPresenter = new BindQQPresenter(this);
        super.onCreate(savedInstanceState);
        if (! getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing extra passes null, and onStart then sets the field with null.
        mPresenter.setInitParams(getIntent().getStringExtra("qq"));
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_bind_qq;
    }

    @Override
    public void initViews() {
        mNewAppTitle = (MyAppTitle) findView(R.id.mat_bind_qq_title);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);

        mQQEditText = (EditText) findView(R.id.et_bind_qq);
        mClearTextView = (TextView) findView(R.id.tv_bind_qq_clear);

        setMyAppTitle();
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initListener() {
        // Only the clear text is wired here. The title buttons are wired in setMyAppTitle.
        mClearTextView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(BindQQContract.Presenter presenter) {

    }

    @Override
    public String setUmengAnalyze() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_bind_qq_clear == v.getId()) {
            mPresenter.onCancleClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The left button goes back through the presenter, and the right confirm button commits. An
     * exception while setting up is printed, and the title may be left only partly configured.
     */
    private void setMyAppTitle() {
        try {
            mNewAppTitle.setLeftButton(R.drawable.melrinia_back, "");
            mNewAppTitle.setRightButtonTitleOrImage(true, "确定", 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View leftButtonView) {
                    mPresenter.onBackPress();
                }
            });
            mNewAppTitle.setAppTitle("QQ号");
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View rightButtonView) {
                    mPresenter.onCommitClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // System back does not fall through to the default handling. The presenter just finishes
        // the screen.
        mPresenter.onBackPress();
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
        return !isFinishing();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public void setQQContent(String QQ) {
        mQQEditText.setText(QQ);
    }

    @Override
    public String getQQContent() {
        // The text is trimmed, so input made only of spaces reaches the presenter as empty and is
        // rejected.
        return mQQEditText.getText().toString().trim();
    }

    @Override
    public void doFinish() {
        finish();
    }
}
