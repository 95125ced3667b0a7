/*
 * Screen where the user types a new password and submits it, acting as the View of SetPwdConstract
 * while SetPwdPresenter makes all the decisions. The launch Intent's change flag and check tag are
 * handed to the presenter's initParams. If it rejects them, the screen shows a toast, finishes and
 * never calls onStart. Each text change goes to the presenter, which answers through
 * setShowCommitCover, setPwdClearVisiable, setPwdShowDetail and setApptitleInfo. The presenter can
 * also ask for a dialog listing apps, which is replaced and cleaned up only through
 * releaseTipDialog, including from onDestroy.
 */
package com.melrinia.kylogin.ui.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.view.SetPwdAppTipDialog;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccResp;

import java.util.List;

public class SetPwdActivity extends KyBaseActivity implements SetPwdConstract.View {

    /**
     * Intent extra keys. The flag defaults to false and the tag is null when absent, and both are
     * passed unchanged to initParams.
     */
    private static final String SET_PWD_ISCHANGE = "SET_PWD_ISCHANGE";
    private static final String SET_PWD_CHECKTAG = "SET_PWD_CHECKTAG";

    EditText mInput;
    ImageView mInputClear;
    ImageView mInputDetail;
    View mCommitCover;
    TextView mCommitView;

    private SetPwdConstract.Presenter mPresenter;
    private SetPwdAppTipDialog mAppTipDialog;
    private MyAppTitle myAppTitle;

    @Override
    protected boolean checkIntentParams() {
        // This dereferences mPresenter, which onCreate assigns before calling super.onCreate.
        if (!mPresenter.initParams(getIntent().getBooleanExtra(SET_PWD_ISCHANGE, false), getIntent().getStringExtra(SET_PWD_CHECKTAG))) {
            // Rejected params show an error toast with duration 1000, as CustomToast takes it, and
            // close the screen. Returning false reports the failure.
            CustomToast.makeText(getString(R.string.info_intent_params_error), 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that it already exists for checkIntentParams.
        mPresenter = new SetPwdPresenter(this);
        super.onCreate(savedInstanceState);
        // If getIsInitParamsSuccess() reports failure, onStart is skipped, and a rejected check
        // has already called finish().
        if (!getIsInitParamsSuccess()) {
            return;
        }

        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setpwd;
    }

    @Override
    protected void initViews() {
        mInput = (EditText) findViewById(R.id.activity_setpwd_input);
        mInputClear = (ImageView) findViewById(R.id.activity_setpwd_inputclear);
        mInputDetail = (ImageView) findViewById(R.id.activity_setpwd_inputdetail);
        mCommitCover = findViewById(R.id.activity_setpwd_commitcover);
        mCommitView = (TextView) findViewById(R.id.activity_setpwd_commit);

        myAppTitle = (com.melrinia.kywidgetlib.apptitle.MyAppTitle) findViewById(R.id.activity_setpwd_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kylogin_setpwd_settitle));

        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        getStatusTip().setLoadingBackground(R.color.transparent);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {
        mCommitCover.setOnClickListener(this);
        mCommitView.setOnClickListener(this);
        mInputClear.setOnClickListener(this);
        mInputDetail.setOnClickListener(this);
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the presenter as the full current text, including the empty
                // text after the clear button.
                mPresenter.onInputChange(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Double taps are dropped but still tracked, so each branch reports the click exactly
        // once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_setpwd_commit) {
            mPresenter.onCommitClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_setpwd_commitcover) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_setpwd_inputclear) {
            // Setting empty text fires the TextWatcher, so the presenter sees the empty input and
            // can update the cover and the clear button.
            mInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.activity_setpwd_inputdetail) {
            mPresenter.onPwdDetailClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the presenter, and super is used only when no presenter exists.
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
    public void setPresenter(SetPwdConstract.Presenter presenter) {

    }

    /**
     * Dismisses the dialog only if it is showing, then drops the reference. Does nothing when no
     * dialog is held.
     */
    private void releaseTipDialog() {
        if (mAppTipDialog != null) {
            if (mAppTipDialog.isShowing()) {
                mAppTipDialog.dismiss();
            }
            mAppTipDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is released before super.onDestroy, so no dialog window stays tied to the
        // destroyed activity.
        releaseTipDialog();
        super.onDestroy();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setShowCommitCover(boolean show) {
        mCommitCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPwdShowDetail(boolean showDetail) {
        // Passing true masks the text with PasswordTransformationMethod and shows the hide icon.
        // Passing false shows plain text with the show icon.
        mInputDetail.setImageResource(
                showDetail ? R.drawable.kylogin_login_input_hide : R.drawable.kylogin_login_input_show);
        mInput.setTransformationMethod(showDetail ?
                PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Changing the transformation method can move the cursor, so it is placed back at the end
        // of the text.
        mInput.setSelection(mInput.getText().length());
    }

    @Override
    public void setApptitleInfo(String info) {
        myAppTitle.setAppTitle(info);
    }


    @Override
    public void showAppList(String message, List<TalAccResp.AccountSharedInfoResp.ApplistBean> applistBeans) {
        // Any earlier dialog is dismissed first, so mAppTipDialog holds at most one dialog.
        releaseTipDialog();

        mAppTipDialog = new SetPwdAppTipDialog(this, message, applistBeans, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fast repeat tap returns without dismissing, so the dialog stays open.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the commit view notifies the presenter. Any other click routed here just
                // closes the dialog.
                if (v.getId() == R.id.kylogin_setpwd_applist_commit) {
                    mPresenter.onAppListCommitClick();
                }
                // Dismissing leaves mAppTipDialog set, and releaseTipDialog clears it on the next
                // show, hide or destroy.
                mAppTipDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAppTipDialog.show();
    }

    @Override
    public void hideAppList() {
        releaseTipDialog();
    }


    @Override
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mInput, false, 0);
    }

    @Override
    public String getInputInfo() {
        // Returns the raw text without trimming, so the presenter sees exactly what was typed.
        return mInput.getText().toString();
    }

    @Override
    public void setPwdClearVisiable(boolean visiable) {
        mInputClear.setVisibility(visiable ? View.VISIBLE : View.GONE);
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
        // Presenter callbacks check this, so server responses that arrive after finish() are
        // dropped.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String msg) {
        this.toast(msg);
    }

}
