/*
 * Shows the user's orders as three swipeable tabs, each an OrderListFragment, with a sliding tab
 * strip bound to the pager. initViews finds the tab strip and pager and sets up the title bar,
 * whose back button sets RESULT_OK before going back. initData then attaches OrderPagerAdapter and
 * only afterwards hands the pager to the tab strip.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.fragment.OrderListFragment;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.garrora.melrinia.UrlConfig;

public class MyOrderActivity extends NewBaseActivity {

	private static class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;

			// Positions 1 and 2 pass the arguments 2 and 1, so the tab index is not the value
			// given to newInstance; any index other than 0, 1 or 2 falls back to 0, like the first
			// tab.
			switch (i) {
				case 0:
					fragment = OrderListFragment.newInstance(0);
					break;
				case 1:
					fragment = OrderListFragment.newInstance(2);
					break;
				case 2:
					fragment = OrderListFragment.newInstance(1);
					break;
				default:
					fragment = OrderListFragment.newInstance(0);
					break;

			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			// Titles use the same positions as getItem: 1 gets the wait-pay string and 2 the
			// already-paid string, while 0 and any other position get the all-orders string.
			switch (position) {
				case 0:
				default:
					title = KYApplication.getInstance().getString(R.string.activity_order_all);
					break;
				case 2:
					title = KYApplication.getInstance().getString(R.string.activity_order_alreadypay);
					break;
				case 1:
					title = KYApplication.getInstance().getString(R.string.activity_order_waitpay);
					break;
			}

			return title;
		}

	}
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private MyAppTitle appTitle;

	@Override
	protected String getPageName() {
		return getString(R.string.activity_order_mine);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myorder;
	}

	@Override
	protected void initViews() {
		tabStrip = (PagerSlidingTabStrip) findView(R.id.activity_myorder_title);
		viewPager = (ViewPager) findView(R.id.activity_myorder_pager);
		// A limit of 3 covers all three tabs, so their fragments stay alive instead of being
		// destroyed when swiped away.
		viewPager.setOffscreenPageLimit(3);
		OverScrollUtils.setOverScrollMode(viewPager, 2);
		initTitleBar();
	}

	private void initTitleBar() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, "");
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				MyOrderActivity.this.setResult(Activity.RESULT_OK);
				onBackPressed();
			}
		});
		appTitle.setAppTitle(getString(R.string.activity_order_mine));
	}

	@Override
	protected void initData() {
		OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The strip gets the pager only after the adapter is set, because it builds its tabs and
		// titles from that adapter.
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View view) {

	}
}
