/*
 * Displays the terms of service text in a scroll view and acts as the view for
 * ServiceTermPresenter, which loads the text and decides when to close. onCreate builds and starts
 * the presenter only after the base class reports that its parameters were set up. Back presses
 * from the system and from the title bar both go through the presenter, which calls doFinish, and
 * finish tells the presenter so it can cancel its request.
 */
package com.melrinia.kylogin.ui.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 服务条款
 */
public class ServiceTermActivity extends KyBaseActivity implements ServiceTermConstract.View {

    private ServiceTermConstract.Presenter mPresenter;

    private ScrollView mScrollView;

    private TextView mTextView;

    private MyAppTitle mNewAppTitle;

    @Override
    public void setPresenter(ServiceTermConstract.Presenter presenter) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base setup failed, no presenter is created and the terms request is never sent.
        if(!getIsInitParamsSuccess()){
            return ;
        }
        mPresenter=new ServiceTermPresenter(this);
        mPresenter.onStart();
    }

    @Override
    public int setLayoutId() {
        // Sets the window background as a side step before handing the layout id to the base
        // class.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_term;
    }

    @Override
    public void initViews() {
        mScrollView = (ScrollView) findView(R.id.activity_term_scrollview);
        mTextView = (TextView) findView(R.id.activity_term_textview);

        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMyAppTitle();
    }


    @Override
    public String setUmengAnalyze() {
        return this.getString(R.string.term_of_service_title_string);
    }


    @Override
    public void onBackPressed() {
        // Goes through the presenter instead of super.onBackPressed, so the screen closes through
        // doFinish.
        mPresenter.onBackPress();
    }

    private void setMyAppTitle(){
        mNewAppTitle=findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle(this.getString(R.string.term_of_service_title_string));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                mPresenter.onBackPress();
            }
        });


    }


    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The presenter is null when onCreate returned early, hence the check before notifying it.
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.finish();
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
        // Callbacks treat the view as usable until finish has been called.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setTermContent(String termContent) {
        mTextView.setText(termContent);
    }
}
