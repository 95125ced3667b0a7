/*
 * Shows the user's orders as three swipeable tabs: all, waiting for payment and paid. Each tab is
 * an OrderListFragment built with a status code. initViews finds the tab strip and pager and
 * configures the title bar. initOthers then attaches the pager adapter and binds the strip to the
 * pager.
 */
package com.melrinia.kyorder.ui.order;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 我的课程购买记录 即我的订单
 */

public class MyOrderActivity extends KyBaseActivity {

	private PagerSlidingTabStrip mStrip;
	private ViewPager mViewPager;
	private MyAppTitle mNewAppTitle;

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_order_mine);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_myorder;
	}

	@Override
	protected void initViews() {
		mStrip = (PagerSlidingTabStrip) findView(R.id.activity_myorder_title);
		mViewPager = (ViewPager) findView(R.id.activity_myorder_pager);
		// With three pages, a limit of 3 keeps every tab's fragment alive while swiping between
		// them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		setMyAppTitle();
	}
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setLeftButton(0, "");
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// Reports RESULT_OK to a caller that started this screen for a result, then leaves
				// through the normal back path.
				setResult(RESULT_OK);
				onBackPressed();
			}
		});
		mNewAppTitle.setAppTitle(getString(R.string.activity_order_mine));
	}
	@Override
	protected void initListener() {
	}

	@Override
	protected void initOthers() {
		mViewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));

		// Runs after setAdapter, so the strip is bound to a pager that already has its pages.
		mStrip.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View view) {
		// Only reports the click to Sensors analytics; no view handling happens here.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private static class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position and status code differ: tab 1 loads status 2 and tab 2 loads status 1,
			// while tab 0 and any other position load status 0.
			Fragment fragment;
			switch (position) {
				case 1:  //待支付
					fragment = OrderListFragment.getFragment(2);//传输订单状态参数
					break;
				case 2: // 支付成功
					fragment = OrderListFragment.getFragment(1);
					break;
				default:
					fragment = OrderListFragment.getFragment(0);
					break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the same position order as getItem; they are read through the
			// application context because this static adapter holds no activity.
			switch (position) {
				case 1:
					return BaseApplication.getContext().getString(R.string.activity_order_waitpay);
				case 2:
					return BaseApplication.getContext().getString(R.string.activity_order_alreadypay);
				default:
					return BaseApplication.getContext().getString(R.string.activity_order_all);
			}
		}

		@Override
		public int getCount() {
			// Must match the three positions handled by getItem and getPageTitle.
			return 3;
		}
	}
}
