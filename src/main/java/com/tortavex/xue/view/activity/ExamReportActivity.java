/*
 * Shows the answer report after an exam: a six-column grid of answer-card numbers plus three
 * bottom buttons for wrong-only explanations, all explanations and redo. ExamReportController
 * receives the launching intent and every button or grid tap, then drives this activity back
 * through the ExamReportCallBack methods: page status, grid data, lock icons, redo label and
 * finishing. The grid's layout manager is built in initViews, but it is attached to the
 * RecyclerView only in setData, once an adapter exists for its span lookup. changeTheme recolours
 * each section by hand for night or day mode and rebinds the grid.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.presenter.controller.ExamReportController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamReportCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.ExamReportAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Desc： 考试报告
 */

public class ExamReportActivity extends BXBaseActivity implements ExamReportCallBack, View.OnClickListener {

    /**
     * Stays without a layout manager or adapter until the controller delivers data through
     * setData.
     */
    private RecyclerView mRecyclerView;
    /**
     * Built with six spans in initViews; setData later installs its span lookup and attaches it to
     * mRecyclerView.
     */
    private GridLayoutManager mLayoutManager;
    private LinearLayout mWrongExplain, mRedo, mAllExplain;
    /**
     * Lock icons shown over the wrong-only and all-explanation buttons while the controller
     * reports those explanations as locked.
     */
    private ImageView mWrongLock, mAllLock;
    private CStatusView mStatusView;
    /**
     * Owns the report data and click handling; this activity only forwards events to it and
     * renders what it calls back with.
     */
    private ExamReportController mExamReportController;
    private ExamReportAdapter mExamReportAdapter;
    private TextView mRedoText;
    private CTitleBar mTitleBar;
    private FrameLayout mFrameLayout;
    @Override
    public int setLayoutId() {
        return R.layout.bangxue_activity_examreport;
    }

    @Override
    public void initViews() {
        mWrongExplain = (LinearLayout) findView(R.id.ll_exam_report_wrong);
        mRedo = (LinearLayout) findView(R.id.ll_exam_report_redo);
        mWrongLock = (ImageView) findView(R.id.iv_exam_report_wrong);
        mAllLock = (ImageView) findView(R.id.iv_exam_report_all);
        mAllExplain=(LinearLayout) findView(R.id.ll_exam_report_all);
        mStatusView = (CStatusView) findView(R.id.status_view);
        mRecyclerView = (RecyclerView) findView(R.id.rv_exam_report_list);
        mRedoText = (TextView) findView(R.id.tv_exam_report_redo);
        mTitleBar = (CTitleBar) findView(R.id.titlebar);
        // Six columns means six answer-number cells per row; separator rows widen to the full span
        // count in setData.
        mLayoutManager = new GridLayoutManager(this, 6);
    }

    @Override
    public void initListener() {
        // Each bottom button routes to onClick below, which tells them apart by view ID.
        mAllExplain.setOnClickListener(this);
        mWrongExplain.setOnClickListener(this);
        mRedo.setOnClickListener(this);
    }

    @Override
    public void initOthers() {
        // The back arrow defers to onBackPressed, and the function slot is hidden with
        // FUNCTION_GONE, so its callback is left empty.
        mTitleBar.init(true, "答题报告", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {

            }
        });
        // Intent data is handed over first, then the display used for navigation, then this
        // activity as the view that receives callbacks.
        mExamReportController = new ExamReportController();
        mExamReportController.getIntentData(getIntent());
        mExamReportController.attachDisplay(new AndroidDisplay(this));
        mExamReportController.attachView(this);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        // Maps controller states onto the status overlay; Success hides it so the grid underneath
        // shows, and a state not listed leaves the overlay unchanged.
        switch (state) {
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showMessage(String errorType) {
        toast(errorType);
    }

    @Override
    public void setData(ArrayList<AnswerCardNumBean> list, ExamReportBean examReportBean, int cardType) {
        //adapter
        mExamReportAdapter = new ExamReportAdapter(list, examReportBean, cardType);
        // The lookup reads mExamReportAdapter at layout time, so it always uses the adapter
        // created just above.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A separator takes all spans and fills its row; for example, with six spans a
                // separator returns 6 and a number cell returns 1.
                return mExamReportAdapter.isSep(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mExamReportAdapter);
        // The controller is passed as both listeners, so grid cell taps and core-point taps go
        // straight to it without passing through this activity.
        mExamReportAdapter.setOnItemClick(mExamReportController);
        mExamReportAdapter.setOnExamCorePointClick(mExamReportController);
        // examReportBean must not be null here, because adsurl is read from it directly.
        mExamReportAdapter.setAdsUrl(examReportBean.adsurl);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setLockExplainError(boolean lock) {
        // GONE rather than INVISIBLE, so the icon gives up its space when the explanation is
        // unlocked.
        mWrongLock.setVisibility(lock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLockExplainAll(boolean lock) {
        mAllLock.setVisibility(lock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRedoText(String redoText) {
        mRedoText.setText(redoText);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Dispatches on the view ID; an ID not matched here reaches only the tracking call below.
        if (viewId == R.id.ll_exam_report_wrong) {
            mExamReportController.clickWrong();
        } else if (viewId == R.id.ll_exam_report_all) {
            mExamReportController.clickAll();
        } else if (viewId == R.id.ll_exam_report_redo) {
            mExamReportController.clickRedo();

        }
        // Records every click for Sensors Data auto-tracking, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void changeTheme() {
        // Besides the theme switch, each background and text colour is set view by view, and the
        // day branch restores every view the night branch changes.
        if (SettingManager.getInstance().isNightModel()) {
            setTheme(R.style.Theme_setting_night);
            findView(R.id.container).setBackgroundResource(R.color.black_191a1e);
            mRecyclerView.setBackgroundResource(R.color.black_1d1f23);
            findViewById(R.id.v_exam_report_list).setBackgroundResource(R.color.white_1Affffff);
            findViewById(R.id.ll_exam_report_menu).setBackgroundResource(R.color.black_191a1e);
            ((TextView) findView(R.id.tv_exam_report_wrong)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            ((TextView) findView(R.id.tv_exam_report_all)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            ((TextView) findView(R.id.tv_exam_report_redo)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            findViewById(R.id.v_exam_report_wrong).setBackgroundResource(R.color.white_1Affffff);
            findViewById(R.id.v_exam_report_all).setBackgroundResource(R.color.white_1Affffff);

        } else {
            setTheme(R.style.Theme_setting_day);
            findView(R.id.container).setBackgroundResource(R.color.gray_f2f2f2);
            mRecyclerView.setBackgroundResource(R.color.white_ffffff);
            findViewById(R.id.v_exam_report_list).setBackgroundResource(R.color.gray_e5e5e5);
            findViewById(R.id.ll_exam_report_menu).setBackgroundResource(R.color.gray_f7f7f7);
            ((TextView) findView(R.id.tv_exam_report_wrong)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            ((TextView) findView(R.id.tv_exam_report_all)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            ((TextView) findView(R.id.tv_exam_report_redo)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            findViewById(R.id.v_exam_report_wrong).setBackgroundResource(R.color.gray_e5e5e5);
            findViewById(R.id.v_exam_report_all).setBackgroundResource(R.color.gray_e5e5e5);
        }
        // The adapter exists only after setData, so a theme change before the data arrives skips
        // the rebind; afterwards the rebind redraws the cells for the new mode.
        if (mExamReportAdapter != null) {
            mExamReportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean activityIsDestory() {
        // Returns true once finish has been called, so the controller can tell whether this page
        // is going away.
        return isFinishing();
    }

    @Override
    public String setUmengAnalyze() {
        return "答题报告";
    }

}
