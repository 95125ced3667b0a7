/*
 * Shows three tabs, each running DemandlistActivity inside this ActivityGroup, and a button that
 * opens ReleaseDemandActivity. The tabs are embedded through the group's local activity manager,
 * and each is told which list to show by a string extra. onCreate builds the tabs, registers the
 * release row with this activity's click handler, and sets up the title bar, whose left button
 * acts as back.
 */
package com.garrora.melrinia.ui.activity.coach;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class DemandHallActivity extends ActivityGroup implements
        View.OnClickListener {

    private TabHost tabHost;

    private MyAppTitle appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demandhall);

        initTabs();

        bindReleaseButton();

        initPlaceholder();

        initTitle();
    }

    private void initTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhostDemand);
        // TabHost needs the LocalActivityManager from setup before it accepts tabs whose content
        // is an Intent; without it addTab throws.
        tabHost.setup(this.getLocalActivityManager());
        TabHost.TabSpec spec = tabHost.newTabSpec("Tab1");

        // All three tabs launch the same class, and only the DEMANDLISTFLAG extra differs, so that
        // value is what the embedded list reads to choose its content.
        Intent intent1 = new Intent(DemandHallActivity.this,
                DemandlistActivity.class);
        intent1.putExtra("DEMANDLISTFLAG", "0");
        spec.setContent(intent1);
        spec.setIndicator(getString(R.string.activity_running));
        tabHost.addTab(spec);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab2");

        Intent intent2 = new Intent(DemandHallActivity.this,
                DemandlistActivity.class);
        intent2.putExtra("DEMANDLISTFLAG", "1");
        spec2.setContent(intent2);
        spec2.setIndicator(getString(R.string.activity_samecourse));
        tabHost.addTab(spec2);

        TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab3");

        Intent intent3 = new Intent(DemandHallActivity.this,
                DemandlistActivity.class);
        // This tab sends "3", so the flags across the tabs are "0", "1" and "3".
        intent3.putExtra("DEMANDLISTFLAG", "3");
        spec3.setContent(intent3);
        spec3.setIndicator(getString(R.string.activity_end));
        tabHost.addTab(spec3);

    }

    private void bindReleaseButton() {
        findViewById(R.id.llReleaseDemand).setOnClickListener(this);
    }

    private void initPlaceholder() {

    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);

        appTitle.setAppTitle(getString(R.string.activity_demandhall));

        // UrlConfig.blankPadding is passed as the right button's title together with 0.
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false),
                Boolean.valueOf(true), Boolean.valueOf(false),
                Boolean.valueOf(true));

        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // Routing through onBackPressed makes the title's left button behave like the
                // system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only llReleaseDemand is registered with this listener, so any other id falls through and
        // is ignored.
        switch (v.getId()) {
            case R.id.llReleaseDemand:
                Intent intent = new Intent(DemandHallActivity.this,
                        ReleaseDemandActivity.class);
                startActivity(intent);
                break;
        }
    }
}
