/*
 * Hosts the question-bank screen: a tab strip over a ViewPager of fragments, with one page per
 * name the controller supplies through initPager. PracticeController is created and attached in
 * initOthers and detached in onDestroy. Loading, error, empty and no-course states come through
 * dedicated show and hide methods that drive the status overlay. Tapping that overlay asks the
 * controller to reload. The title bar's setting icon opens the subject-change screen.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PracticeController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PracticeCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.PracticeViewPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 学习tab
 */

public class PracticeActivity extends BXBaseActivity implements PracticeCallBack, StatusViewOnclickCallBack {
    private CTitleBar mCTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Rebuilt on every initPager call from the latest list of page names.
     */
    private FragmentPagerAdapter mAdapter;
    private PracticeController mPracticeController;
    private CStatusView mCStatusView;

    @Override
    public int setLayoutId() {
        return R.layout.bangxue_activity_practice;
    }

    @Override
    public void initViews() {
        mCTitleBar = (CTitleBar) findView(R.id.titlebar);
        mViewPager = (ViewPager) findView(R.id.vp_main_viewpager);
        mCStatusView = (CStatusView) findView(R.id.status_view);
        mTabLayout = (TabLayout) findView(R.id.tl_practice_tabs);
    }

    @Override
    public void initOthers() {
        // The display is attached before the view, and this activity is the view that receives the
        // PracticeCallBack calls.
        mPracticeController = new PracticeController();
        mPracticeController.attachDisplay(new AndroidDisplay(this));
        mPracticeController.attachView(this);
        // The title bar shows a setting icon in the function slot instead of hiding it.
        mCTitleBar.init(true, "题库", R.drawable.melrinia_apptitle_setting, new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {
                // Logs the change-course event through GAHelper before navigating.
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_change_course, "");
                Bundle bundle = new Bundle();
                // Passes false for isfromproduct, telling the subject-change screen it was opened
                // from here.
                bundle.putBoolean("isfromproduct", false);
                new AndroidDisplay(PracticeActivity.this).gotoChangeSubjectActivity(bundle);
            }
        });
    }

    @Override
    public void initListener() {
        mCStatusView.setOnclickCallBack(this);
        // Switches the ViewPager to the tapped tab's index and reports the selection for Sensors
        // Data tracking.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mPracticeController is assigned only in initOthers.
        if(mPracticeController != null) {
            mPracticeController.detachView(this);
        }
    }

    @Override
    public void showMessage(String req) {
        toast(req);

    }

    /**
     * Page state reaches this screen through showLoading, showErrorView, showEmptyView and the
     * other show and hide methods, so this callback leaves the overlay as it is.
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public void initPager(ArrayList<String> textList) {
        mAdapter = new PracticeViewPagerAdapter(getSupportFragmentManager(), textList);
        mViewPager.setAdapter(mAdapter);
        // Rebuilds the tabs from the adapter's page titles, so the tabs and pages stay matched one
        // to one.
        mTabLayout.setupWithViewPager(mViewPager);
        // Up to three tabs share the width in fixed mode; for example, 3 names give fixed tabs and
        // 4 make the strip scrollable.
        if (textList.size() <= 3) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    public void showNoSelectCourse() {
        // Reuses the empty state but swaps in a tip that asks the user to change course.
        mCStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
        mCStatusView.setTips(getString(R.string.click_modify_course_string));
    }

    @Override
    public void showLoading() {
        mCStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
    }

    @Override
    public void hideStatusView() {
        mCStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
    }

    @Override
    public void showErrorView() {
        mCStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
    }

    @Override
    public void showEmptyView() {
        mCStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
    }

    @Override
    public void click() {
        mPracticeController.reloadData();
    }

    @Override
    public String setUmengAnalyze() {
        return "学习";
    }
}
