/*
 * About screen with rows for app info, version check, agreement and information pages, and one web
 * link. The base activity hooks set up the layout and listeners. onCreate then builds the title
 * bar, sends a screen view to analytics and starts AboutUsPresenter, which fills in the version
 * text. onClick routes each row click to a presenter method, except the link row, which opens a
 * web view directly. onResume asks the presenter to dismiss any update dialog.
 */
package com.melrinia.kyucenter.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class AboutUsActivity extends KyBaseActivity implements AboutUsContract.AboutUsView
{
    private MyAppTitle mNewAppTitle;
    private TextView mVersionInfo;
    private AboutUsPresenter mAboutUsPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If parameter setup failed, nothing else is set up and the presenter stays null.
        if (!getIsInitParamsSuccess()) {
            return;
        }

        setMyAppTitle();
        // Gives the loading indicator a transparent background so the page stays visible behind
        // it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // The screen name is the user-center prefix, then the separator, then the localized about
        // title.
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator +
                getString(R.string.activity_setting_about_string));

        // The presenter's constructor binds it back to this view, and onStart then sets the
        // version text.
        mAboutUsPresenter = new AboutUsPresenter(this);
        mAboutUsPresenter.onStart();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_setting_about_string));

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mAboutUsPresenter.onBackPress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs mAboutUsPresenter, which is only set once onCreate gets past its early return.
        disMissUpdateDialog();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_setting_about_string);
    }

    @Override
    protected int setLayoutId()
    {
        // Sets a white window background while supplying the layout.
        getWindow().setBackgroundDrawableResource(R.color.white);
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews()
    {
        mVersionInfo = (TextView) findView(R.id.about_us_version_text);
    }

    @Override
    protected void initListener()
    {
        // All rows share this activity as their listener, and onClick tells them apart by view id.
        findViewById(R.id.about_us_aboutapp_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_checkversion_relativelayout).setOnClickListener(this);
        findViewById(R.id.about_us_secret).setOnClickListener(this);
        findViewById(R.id.about_us_user).setOnClickListener(this);
        findViewById(R.id.about_us_gather_information).setOnClickListener(this);
        findViewById(R.id.about_us_third_information).setOnClickListener(this);
        findViewById(R.id.rl_record_publicity).setOnClickListener(this);
    }

    @Override
    protected void initOthers()
    {
    }

    @Override
    public void onClick(View v)
    {
        // A tap that comes too soon is still tracked but triggers no action.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.about_us_aboutapp_relativelayout)
        {
            mAboutUsPresenter.onAboutAppClick();
        }
        else if (v.getId() == R.id.about_us_checkversion_relativelayout)
        {
            mAboutUsPresenter.onCheckVersionClick();
        }
        else if (v.getId() == R.id.about_us_user)
        {
            mAboutUsPresenter.onUserTreatyClick();
        }
        else if (v.getId() == R.id.about_us_secret)
        {
            mAboutUsPresenter.onSecretTreatyClick();
        }
        else if (v.getId() == R.id.about_us_gather_information)
        {
            mAboutUsPresenter.onGatherInformationClick();
        }
        else if (v.getId() == R.id.about_us_third_information)
        {
            mAboutUsPresenter.onThirdInformationClick();
        }
        else if (v.getId() == R.id.rl_record_publicity) {
            // This row skips the presenter and opens the address in the in-app web view.
            ArouterTurn.goQzWebViewActivity("https://beian.miit.gov.cn");
        }
        // Each click that gets past the fast-tap check is reported once here, whether or not it
        // matched a row.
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
    public void showToastTip(String tipStr) {
        // Uses CustomToast with a duration argument of 1000 rather than the base toast helper.
        CustomToast.makeText(tipStr, 1000);
    }

    @Override
    public void setPresenter(AboutUsContract.AboutUsPresenter presenter) {

    }

    @Override
    public void goToAboutApp() {
        intentTo(this, AboutAppActivity.class, null);
    }

    @Override
    public void setVersionText(String text) {
        mVersionInfo.setText(text);
    }

    @Override
    public void doFinish() {
        onBackPressed();
    }

    @Override
    public void disMissUpdateDialog() {
        // Passes this activity to the presenter, which hands it to the app service that owns the
        // update dialog.
        mAboutUsPresenter.dismissUpdateDialog(AboutUsActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early.
        if (mAboutUsPresenter != null) {
            mAboutUsPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public Activity getNowActivity() {
        // The presenter's navigation and update-check calls need this Activity as their context.
        return this;
    }
}
