/*
 * Hosts a HybridBrowserFragment in the browser_hybrid_layout container and passes the launching
 * intent's extras to it as arguments. initOthers first looks for a fragment already attached to
 * that container, for example one restored by the fragment manager after the activity is
 * recreated. It reuses that fragment instead of adding a second copy.
 */
package com.garrora.melrinia.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.fragment.HybridBrowserFragment;

/**
 * @Description: 加载H5页面的Activity
 */

public class HybridBrowserActivity extends KyBaseActivity {
	/**
	 * Extra key the fragment receives through the forwarded extras.
	 */
	public static final String BROWSER_URL_INFO = "webUrl";//传url的key值
	private HybridBrowserFragment mBrowserFragment;

	@Override
	protected String setUmengAnalyze() {
		// Supplies no analytics page name.
		return null;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initOthers() {
		// Reusing a fragment that is already attached avoids stacking a duplicate on top of it.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.browser_hybrid_layout);
		if (existing instanceof HybridBrowserFragment) {
			mBrowserFragment = (HybridBrowserFragment) existing;
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		mBrowserFragment = new HybridBrowserFragment();
		mBrowserFragment.setArguments(getIntent().getExtras());
		transaction.add(R.id.browser_hybrid_layout, mBrowserFragment);
		transaction.commit();
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_hybrid_browser;
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
