/*
 * Lets the user edit share text in one EditText and returns it to the caller as a RESULT_OK result
 * under SHARE_CONTENT. A ShareEditPresenter is created at the start of onCreate, and
 * checkIntentParams passes it the SHARE_CONTENT extra and always reports success. The presenter
 * fills the field on start. When the title bar's right button is pressed, it reads the trimmed
 * text back, sets the result and finishes. The left button and system back finish without setting
 * a result, so the caller gets the default cancelled result.
 */
package com.melrinia.kyshare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melrinia.kyshare.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ShareEditActivity extends KyBaseActivity implements ShareEditConstract.View{
    /**
     * The same key carries the incoming text extra and the outgoing result extra.
     */
    public static final String SHARE_CONTENT = "SHARE_CONTENT";

    private MyAppTitle mNewAppTitle;
    private EditText mEditText;

    private ShareEditConstract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams dereferences mPresenter, so the presenter must exist before creation
        // continues.
        mPresenter = new ShareEditPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // Always succeeds; a missing extra reaches the presenter as null.
        mPresenter.setInitParams(
                getIntent().getStringExtra(SHARE_CONTENT));
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_sharecontent;
    }

    @Override
    public void initViews() {
        // The EditText must be bound before the presenter's onStart writes text into it.
        mEditText = (EditText)findViewById(R.id.sharecontent_editcontent);
        setMyAppTitle();
    }
    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_sharecontent_edit_title_string);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        // onCreate also calls onStart; both calls write the same stored text, so a repeat only
        // rewrites the field.
        mPresenter.onStart();
    }



    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, false, false, true);
            mNewAppTitle.setLeftButton(0, "");
            // The right button is labelled with a title string and acts as the commit button.
            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_sharecontent_title_string), 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    mPresenter.onBackPress();
                }
            });
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    // Ignores a rapid second tap so the commit does not run twice.
                    if(TimeUtil.isFastDoubleClick()){
                        return;
                    }
                    mPresenter.onCommitClick();
                }
            });
        } catch (Exception e) {
            // If title setup fails, the error is printed and the title buttons are left without
            // handlers.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter finishes without setting a result.
        mPresenter.onBackPress();
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void setEditContent(String editContentStr) {
        mEditText.setText(editContentStr);
    }

    @Override
    public String getEditContent() {
       // Surrounding whitespace is dropped from the returned text.
       String editContent =  mEditText.getText().toString().trim();
       return editContent;
    }

    @Override
    public void setResult(String editContent) {
        Intent intent = new Intent();
        intent.putExtra(SHARE_CONTENT,editContent);
        // Calls the framework's setResult(int, Intent) overload, not this single-argument one.
        setResult(RESULT_OK,intent);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showToastTip(String tipStr){
        toast(tipStr);
    }

    @Override
    public void setPresenter(ShareEditConstract.Presenter presenter) {

    }
}
