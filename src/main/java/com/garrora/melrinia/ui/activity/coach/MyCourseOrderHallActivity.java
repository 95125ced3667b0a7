/*
 * Hosts three order lists as tabs under a title bar, each tab running MyCourseOrderListActivity
 * with its own ORDERTYPE_FLAG. onCreate builds the tabs, sets up the title bar and records one
 * screen view. The right title button opens a chat with fixed arguments.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

/**
 * 课程订单大厅
 */
public class MyCourseOrderHallActivity extends ActivityGroup {

	private TabHost orderTabHost;
	private MyAppTitle appTitle;


	private Tracker analyticsTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_myorder_hall);

		initTabs();
		loadData();
		initTitleBar();
		setupListeners();

		trackScreen(GAHelper.ga_view_learn + AnalyticsUtils.pathSeparator + getString(R.string.activity_order_mine));
	}

	/**
	 * The screen name goes both to GAHelper and to analyticsTracker. The tracker is created
	 * on the first call and reused afterwards.
	 */
	public void trackScreen(String screenName){
		GAHelper.sendView(screenName);

		if (analyticsTracker == null){
			analyticsTracker = EasyTracker.getInstance(this);
		}

		// "&cd" is the Analytics screen-name field. It stays set on the tracker, so the app-view
		// hit built next carries this name.
		analyticsTracker.set("&cd", screenName);

		analyticsTracker.send(MapBuilder.createAppView().build());
	}



	/**
	 * 初始化选项卡
	 */
	private void initTabs() {

		orderTabHost = (TabHost) findViewById(R.id.tabhostOrder);
		// Tabs whose content is an Intent need the LocalActivityManager, so setup must receive it
		// before any addTab call; extending ActivityGroup provides that manager.
		orderTabHost.setup(this.getLocalActivityManager());

		// In tab order the flags are "0", "2" and "1". The tag strings only identify the tabs and
		// do not follow that numbering.
		TabHost.TabSpec allTab = this.orderTabHost.newTabSpec("Tab1");
		Intent allIntent = new Intent(this, MyCourseOrderListActivity.class);
		allIntent.putExtra("ORDERTYPE_FLAG", "0");
		allTab.setContent(allIntent);
		allTab.setIndicator(this
				.getString(R.string.activity_order_all));
		this.orderTabHost.addTab(allTab);

		TabHost.TabSpec waitPayTab = this.orderTabHost.newTabSpec("Tab2");
		Intent waitPayIntent = new Intent(this, MyCourseOrderListActivity.class);
		waitPayIntent.putExtra("ORDERTYPE_FLAG", "2");
		waitPayTab.setContent(waitPayIntent);
		waitPayTab.setIndicator(this
				.getString(R.string.activity_order_waitpay));
		this.orderTabHost.addTab(waitPayTab);
		
		TabHost.TabSpec paidTab = this.orderTabHost.newTabSpec("Tab5");
		Intent paidIntent = new Intent(this, MyCourseOrderListActivity.class);
		paidIntent.putExtra("ORDERTYPE_FLAG", "1");
		paidTab.setContent(paidIntent);
		paidTab.setIndicator(this
				.getString(R.string.activity_order_alreadypay));
		this.orderTabHost.addTab(paidTab);

	}

	/**
	 * 绑定数据
	 */
	private void loadData() {

	}

	/**
	 * 绑定事件监听
	 */
	private void setupListeners() {

	}

	/**
	 * 绑定“我的订单”表头栏
	 */
	private void initTitleBar() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitle(getString(R.string.activity_order_mine));
		// The right button shows the order-admin text. Its click starts a chat through
		// ChatActivity.startChat with fixed id and type arguments and a second string resource.
		appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_order_admin), 0);
		//初始化显示控件的属性
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View btn) {
				MyCourseOrderHallActivity.this.onBackPressed();
			}

		});
		appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View btn) {
				ChatActivity.startChat(MyCourseOrderHallActivity.this, "9720601", "0", "s", getString(R.string.activity_order_admin2));

			}
		});

	}

}
