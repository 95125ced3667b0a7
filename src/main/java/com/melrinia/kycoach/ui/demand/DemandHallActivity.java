/*
 * Builds a three-tab screen with a title bar and a button for publishing a new demand. Each tab
 * embeds a DemandlistActivity through the ActivityGroup's local activity manager. The tabs differ
 * only in the list-type extra they send: "0", "1" and "3". onCreate sets up the views in a fixed
 * order: layout, click listener, data, then title bar. The back button in the title bar delegates
 * to onBackPressed, and the release button opens ReleaseDemandActivity.
 */
package com.melrinia.kycoach.ui.demand;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Extends ActivityGroup because the tabs hold Intents, and the TabHost needs a
 * LocalActivityManager to start those activities inside this screen.
 */
public class DemandHallActivity extends ActivityGroup implements View.OnClickListener {

    private TabHost tabhostDemand;
    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demandhall);
        initLayout();
        initListener();
        initData();
        setMyAppTitle();
    }

    private void initLayout() {
        tabhostDemand = findViewById(R.id.tabhostDemand);
        // Intent-backed tab content can only run if the local activity manager is passed here,
        // before any addTab call.
        tabhostDemand.setup(getLocalActivityManager());

        //进行中的需求
        TabHost.TabSpec spec = tabhostDemand.newTabSpec("Tab1");
        Intent tencentIntent = new Intent(this, DemandlistActivity.class);
        // Sends list type "0". DemandlistActivity.checkIntentParams reads it back, and the value
        // goes into that tab's request URL.
        tencentIntent.putExtra(DemandlistActivity.DEMANDLISTTYPE,DemandlistActivity.DEMANDLIST_ALLLIST);
        spec.setContent(tencentIntent);
        spec.setIndicator(getString(R.string.activity_running));
        tabhostDemand.addTab(spec);

        //有我同考的需求
        spec = tabhostDemand.newTabSpec("Tab2");
        tencentIntent = new Intent(this, DemandlistActivity.class);
        // Sends list type "1". This is one of the types that DemandlistActivity reloads when a
        // true Boolean event arrives.
        tencentIntent.putExtra(DemandlistActivity.DEMANDLISTTYPE,DemandlistActivity.DEMANDLIST_MYABOUTLIST);
        spec.setContent(tencentIntent);
        spec.setIndicator(getString(R.string.activity_samecourse));
        tabhostDemand.addTab(spec);

        //已结束的需求
        spec = tabhostDemand.newTabSpec("Tab3");
        tencentIntent = new Intent(this, DemandlistActivity.class);
        // Sends list type "3". DemandlistActivity's Boolean event reload skips this type, and
        // setUmengAnalyze returns an empty name for it.
        tencentIntent.putExtra(DemandlistActivity.DEMANDLISTTYPE, DemandlistActivity.DEMANDLIST_ENDLIST);
        spec.setContent(tencentIntent);
        spec.setIndicator(getString(R.string.activity_end));
        tabhostDemand.addTab(spec);
    }

    private void initListener() {
        findViewById(R.id.llReleaseDemand).setOnClickListener(this);
    }

    private void initData() {
    }


    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        mNewAppTitle.setAppTitle(getString(R.string.activity_demandhall));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Runs the standard back handling, which closes this tab host together with its
                // embedded lists.
                DemandHallActivity.this.onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.llReleaseDemand){
            startActivity(new Intent(DemandHallActivity.this,ReleaseDemandActivity.class));
        }
        // Records the click for analytics on every click, whether or not it was the release
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
