/*
 * Serves as the first screen of the unsubscribe flow. It shows a title bar whose left button
 * closes the screen, and a next button that replaces this activity with
 * UnSubscribeSendSmsActivity. Layout, listener wiring and analytics naming are supplied through
 * the methods overridden from KyBaseActivity.
 */
package com.melrinia.kyucenter.ui.unsubscribe;

import android.os.Bundle;
import android.view.View;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.ui.unsubscribe.sendsms.UnSubscribeSendSmsActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UnSubscribeStartActivity extends KyBaseActivity {
    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If parameter setup failed, the title bar and loading background are not configured.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setLayoutId() {
        // Sets the window background as a side effect before returning the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_unsubscribe_start;
    }

    private void setMyAppTitle() {
        // Any failure while configuring the title bar is only printed, so onCreate still carries
        // on.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_unsubscribe_start_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    UnSubscribeStartActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String setUmengAnalyze() {
        // Returns the same title string that the title bar shows.
        return getString(R.string.activity_unsubscribe_start_title);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {
        findView(R.id.btn_unsubscribe_start_next).setOnClickListener(this);
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are ignored but still tracked. Every
        // path calls trackViewOnClick exactly once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.btn_unsubscribe_start_next) {
            // Finishing before starting the SMS step removes this screen from the back stack, so
            // pressing back from the next screen does not return here.
            finish();
            intentTo(this, UnSubscribeSendSmsActivity.class, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
