/*
 * Screen titled with today's tasks: it sets up its title bar, with the left button acting as back,
 * and places a HomeTaskRecyclerViewFragment into its fragmentContent container.
 */
package com.melrinia.kyhome.ui.home;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.melrinia.kyhome.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MyTaskActivity extends KyBaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected void initViews() {
        // Any failure while setting up the title bar is printed and ignored, so the screen can
        // open without a working title.
        try {
            MyAppTitle titleView = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            titleView.initViewsVisible(true, false, true, false, true);
            titleView.setLeftButton(0, "");
            titleView.setAppTitle("今日任务");
            titleView.setRightButtonTitleOrImage(true, "", 0);
            titleView.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View leftBtn) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOthers() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        HomeTaskRecyclerViewFragment homeTaskRecyclerViewFragment = new HomeTaskRecyclerViewFragment();
        // replace, rather than add, leaves a single task fragment in the container each time
        // initOthers runs.
        transaction.replace(R.id.fragmentContent, homeTaskRecyclerViewFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to the analytics helper; no view has its own click action here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String setUmengAnalyze() {
        // Returned to the base class as this page's name for analytics.
        return "今日任务";
    }

}
