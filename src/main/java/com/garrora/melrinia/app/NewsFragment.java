/*
 * Hosts a tab strip bound to a ViewPager of news columns held in mLanMu. It records the selected
 * column's position and id each time a page is selected. When the current user has an empty uid, a
 * repeating timer posts message 0 to mShowNologinDialogHandler. That timer is cancelled in
 * onDestroyView.
 */
package com.garrora.melrinia.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldaza.BaseFragment;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.TopTabPagerAdapter;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.util.VersionUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class NewsFragment extends BaseFragment {

	private ViewPager pager;
	private TabPageIndicator indicator;
	private FragmentStatePagerAdapter adapter;
	/**
	 * The tab adapter and the page listener share this array, and the pager position is used
	 * directly as an index into it.
	 */
	private LanMuItem[] mLanMu;

	private int curLanMuIndex;
	private String curSeletedLanMuId = "";

	private Handler mShowNologinDialogHandler;
	private LinearLayout mAddLinearlayout;

	/** 提示登录Dialog定时器等 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * The value is in milliseconds: 300000 ms is five minutes. The first delay in
	 * setNoLoginDialogTimer is written separately as the same number.
	 */
	private int timeLoop = 300000;// 5分钟

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLayout();
		initData();
		setViewsListener();

		setNoLoginDialogTimer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news, null);
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops any future runs of the timer thread once the view is gone. Setting the
		// field to null keeps a second destroy from cancelling again.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroyView();
	}

	private void initLayout() {
		pager = (ViewPager) getView().findViewById(R.id.pager);
		indicator = (TabPageIndicator) getView().findViewById(R.id.indicator);
		VersionUtil.setViewGroupOverScrollMode(indicator,
				View.OVER_SCROLL_NEVER);
		VersionUtil.setViewGroupOverScrollMode(pager, View.OVER_SCROLL_NEVER);
	}

	private void initData() {
	}

	private void initTabTop(String[] content) {
		// Tab titles come from content and the pages from mLanMu. The indicator has to be bound
		// after setAdapter so it can read the pager's adapter.
		adapter = new TopTabPagerAdapter(getActivity()
				.getSupportFragmentManager(), content, mLanMu);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}

	private void setViewsListener() {

		((LinearLayout) getView().findViewById(R.id.news_add_linearlayout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		// The listener goes on the indicator, which forwards page events from the pager it is
		// bound to.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int index) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				curLanMuIndex = index;

				// This assumes mLanMu lists the columns in the same order as the tabs and has an
				// entry for every position.
				curSeletedLanMuId = mLanMu[curLanMuIndex].id;
			}
		});
	}

	private void setNoLoginDialogTimer() {
		// Only a user whose uid is null or "" gets the timer.
		if (TextUtils.isEmpty((KYApplication.getInstance().getCurUserBasicInfo().uid))) {
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the timer's own thread, so ticks are skipped while no
					// handler is set, and the message hands the work to the handler's thread.
					if (mShowNologinDialogHandler == null) {
						return;
					}
					Message message = new Message();
					message.what = 0;
					mShowNologinDialogHandler.sendMessage(message);
				}
			};
			// The first run comes after 300000 ms, and later runs follow every timeLoop ms.
			mTimer.schedule(mTimerTask, 300000, timeLoop);
		}
	}
}
