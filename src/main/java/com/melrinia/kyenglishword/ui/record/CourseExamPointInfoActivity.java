/*
 * Shows the full detail of one vocabulary point passed in the launching Intent as a serialized
 * EnglishWordBean under COURSE_EXAM_INFO. checkIntentParams reads and checks that extra. onCreate
 * then sets up the title bar and hands the bean to setResponse, which puts its name in the title
 * and adds an EnglishWordPointView built from it to the layout. Back from either the title bar or
 * the system button just finishes the screen.
 */
package com.melrinia.kyenglishword.ui.record;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/*********************************************************************************************
 *@Description：展示考研单词知识点详细信息
 *************************************************************************************************/
public class CourseExamPointInfoActivity extends KyBaseActivity {

    /**
     * Intent extra key under which the caller must put the EnglishWordBean to display.
     */
    public final static String COURSE_EXAM_INFO = "COURSE_EXAM_INFO";
    private LinearLayout mInfoLayout;
    private EnglishWordBean pointInfo;
    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the base class reports failed setup; otherwise pointInfo, filled by
        // checkIntentParams, is used below with no further null check.
        if (!getIsInitParamsSuccess()) return;
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setResponse(pointInfo);
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing extra gives null, which shows an error toast, closes the screen and returns
        // false.
        pointInfo = (EnglishWordBean) getIntent().getSerializableExtra(COURSE_EXAM_INFO);
        if (pointInfo == null) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.course_exampoint_single_info_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pointinfo;
    }

    @Override
    protected void initViews() {
        mInfoLayout = (LinearLayout) findView(R.id.activity_pointinfo_layout);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {

    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Taps that TimeUtil treats as a rapid repeat are dropped, so a double tap gives a
                // single back action.
                if (TimeUtil.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
    }

    /**
     * Needs mNewAppTitle from setMyAppTitle and mInfoLayout from initViews; the point view is
     * appended, so a second call would stack a second view under the first.
     */
    private void setResponse(EnglishWordBean point) {
        mNewAppTitle.setAppTitle(point.name);
        EnglishWordPointView view = new EnglishWordPointView(this, point);
        mInfoLayout.addView(view);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes; no activity result is set here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the Sensors analytics auto-tracker and does nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
