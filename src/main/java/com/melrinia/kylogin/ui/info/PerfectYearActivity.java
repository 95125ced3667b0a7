/*
 * Shows a five-entry wheel of upcoming exam years and reports each selection to a
 * PerfectYearPresenter, which stores it and later commits it. The presenter is created in onCreate
 * and given the step text from the intent in initOthers. It calls back into this activity to set
 * the title, show progress, toast errors and show the exit dialog. The back button and the title's
 * left button both go through the presenter, which shows the exit dialog instead of closing the
 * screen. Once a commit succeeds, finishView closes the screen and routes by login state.
 */
package com.melrinia.kylogin.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil;
import com.dorlerio.kmf.kmfUtils.DateUtils;
import com.dorlerio.kmf.kmfUtils.StringUtils;
import com.dorlerio.kmf.view.AssemblyWheelView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.view.PerfectExitTipDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PerfectYearActivity extends KyBaseActivity implements PerfectYearConstract.View {

    private PerfectYearConstract.Presenter mPresenter;
    private AssemblyWheelView mAssemblyWheelView;
    TextView mCommit;
    private MyAppTitle myAppTitle;
    /**
     * Five labels built in initViews; the wheel index i stands for the year curYear + 1 + i.
     */
    private ArrayList<String> mWheelDataList = new ArrayList<>();
    /**
     * Intent extra key for the step text that showTitle puts on the title's right button.
     */
    private static final String PERFECT_YEAR_STEP = "PERFECT_YEAR_STEP";
    private PerfectExitTipDialog mPerfectExitTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initOthers and the wheel listener call into mPresenter, so it must exist before the base
        // class setup runs.
        mPresenter = new PerfectYearPresenter(this);
        StatusBarUtil.transparencyBar(this, true);
        Utility.setLightStatusBar(this, false);
        super.onCreate(savedInstanceState);
        // onStart writes the step stored by initParams into myAppTitle, so initOthers and
        // initViews must already have run when this is called.
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_perfect_year;
    }

    @Override
    protected void initViews() {
        mAssemblyWheelView = (AssemblyWheelView) findViewById(R.id.kylogin_perfect_year_awv);
        mCommit = (TextView) findViewById(R.id.kylogin_perfect_year_commit);
        myAppTitle = (MyAppTitle) findViewById(R.id.kylogin_perfect_year_title);
        myAppTitle.setAppTitleBackground(android.R.color.transparent);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        // The right button starts blank until showTitle fills in the step text.
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        TextViewCompat.setTextAppearance(myAppTitle.getRightButton(), R.style.kylogin_perfectinfo_right_content);
        myAppTitle.setAppTitleTextStyle(R.style.kylogin_perfectinfo_right_content);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Ignores a fast repeated tap so the exit dialog is not opened twice.
                if(TimeUtil.isFastDoubleClick()){
                    return;
                }
                onBackPressed();
            }
        });

        getStatusTip().setLoadingBackground(android.R.color.transparent);
        int curYear = StringUtils.getInstance().parseString2Int(DateUtils.getInstance().getCurrentYear());
        // two-digit form of the current year
        int previousYear = curYear % 100;
        // With curYear 2024, previousYear is 24 and this first entry reads "25届（2024年考试）". Each
        // later entry adds one to both numbers.
        mWheelDataList.add((previousYear+1)+"届（" + curYear + "年考试）");
        mWheelDataList.add((previousYear+2)+"届（" + (curYear+1) + "年考试）");
        mWheelDataList.add((previousYear+3)+"届（" + (curYear+2) + "年考试）");
        mWheelDataList.add((previousYear+4)+"届（" + (curYear+3) + "年考试）");
        mWheelDataList.add((previousYear+5)+"届（" + (curYear+4) + "年考试）");
        mAssemblyWheelView.setData(mWheelDataList);
        mAssemblyWheelView.setOnSelectListener(new AssemblyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The index is turned back into the two-digit label's full year, not the exam year
                // shown in brackets. For curYear 2024, id 0 sends "2025".
                mPresenter.onYearSelected((curYear + 1 + id) + "");
            }

            @Override
            public void selecting(int id, String text) {
                // Reports while the wheel is still scrolling too, so the presenter always holds
                // the year currently under the wheel.
                mPresenter.onYearSelected((curYear + 1 + id) + "");
            }
        });
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected void initOthers() {
        mPresenter.initParams(getIntent().getStringExtra(PERFECT_YEAR_STEP));
    }

    @Override
    protected void initListener() {
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter, which shows the exit dialog. The activity only closes itself
        // this way if no presenter exists.
        if (mPresenter != null) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap is dropped but still recorded by the click tracker, just like a
        // normal tap.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.kylogin_perfect_year_commit) {
            mPresenter.onCommit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void finishView() {
        // Routes after a finished commit. A logged-in user goes on to the tag step; otherwise the
        // home tab opens.
        finish();
        if (LoginManager.isUserLogin(true)) {
            ArouterTurn.goToPerfectTag();
        } else {
            ArouterTurn.goToHomeTabActivity();
        }
    }

    /**
     * The presenter is built directly in onCreate, so nothing is stored here.
     */
    @Override
    public void setPresenter(PerfectYearConstract.Presenter presenter) {
    }

    @Override
    public void showTitle(String step) {
        myAppTitle.setRightButtonTitleOrImage(true, step, 0);
    }

    @Override
    public void showExitTip() {
        // Dismisses and drops any earlier dialog first, so at most one exit dialog is on screen.
        if (mPerfectExitTipDialog != null) {

            if (mPerfectExitTipDialog.isShowing()) {
                mPerfectExitTipDialog.dismiss();
            }
            mPerfectExitTipDialog = null;
        }

        mPerfectExitTipDialog = new PerfectExitTipDialog(this);
        mPerfectExitTipDialog.show();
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
        // Reports false once the activity is finishing, so callers can skip view updates after
        // close.
        return !isFinishing();
    }
}
