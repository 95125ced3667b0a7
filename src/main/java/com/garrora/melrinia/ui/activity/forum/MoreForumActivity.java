/*
 * Shows two tabs of forums, each backed by a MoreForumFragment placed once in its own container,
 * and switches between them by changing the visibility of their layouts. The radio group drives
 * showTab, which also reports an analytics view the first time each tab is shown. Leaving through
 * back or the right title button posts a DoAutoRefreshForumEvent on the default EventBus, then
 * finishes.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DoAutoRefreshForumEvent;
import com.garrora.melrinia.ui.fragment.MoreForumFragment;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

/**
 * @Description: 全部版块页面
 */
public class MoreForumActivity extends NewBaseActivity implements RadioGroup.OnCheckedChangeListener{
	/** 顶部tab选择 */
	private RadioGroup topRadioGroup;
	/** 兴趣tab按钮 */
	private RadioButton interestButton;
	/** 兴趣tab布局 */
	private LinearLayout interestLayout;
	/** 院校tab布局 */
	private LinearLayout schoolLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			//获取tab对应的fragment
			MoreForumFragment interestFragment = MoreForumFragment.newInstance("1", getString(R.string.activity_moreforum_intersting_string));
			MoreForumFragment schoolFragment = MoreForumFragment.newInstance("2",getString(R.string.activity_moreforum_school_string));
			//将tab对应的fragment放入布局
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Both fragments are added up front, so switching tabs only changes visibility and
			// each fragment keeps its state.
			transaction.replace(R.id.activity_moreforum_interest_fragment, interestFragment);
			transaction.replace(R.id.activity_moreforum_school_fragment, schoolFragment);
			transaction.commit();
			//loading背景色改成透明
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			// If the checked-change listener also fires here, its second report of the same label
			// is suppressed by reportedSections.
			interestButton.setChecked(true);
			showTab(true);
		}
	}

	@Override
	protected String getPageName() {
		return null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_moreforum;
	}

	@Override
	protected void initViews() {
		topRadioGroup = (RadioGroup) findView(R.id.activity_moreforum_topradiogroup);
		interestButton = (RadioButton) findView(R.id.activity_moreforum_button_interest);
		interestLayout = (LinearLayout) findView(R.id.activity_moreforum_interestlayout);
		schoolLayout = (LinearLayout) findView(R.id.activity_moreforum_schoollayout);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		topRadioGroup.setOnCheckedChangeListener(this);
		findView(R.id.activity_moreforum_RightButton_textview).setOnClickListener(this);
		findView(R.id.activity_moreforum_RightButtonWraper).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.activity_moreforum_button_interest:
			showTab(true);
			break;
		case R.id.activity_moreforum_button_school:
			showTab(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Labels already reported; HashSet.add returns false for a duplicate, so each tab label is
	 * sent at most once per activity instance.
	 */
	HashSet<String> reportedSections = new HashSet<String>();
	private void showTab(boolean toShowInterest) {
		if (toShowInterest) {
			interestLayout.setVisibility(View.VISIBLE);
			schoolLayout.setVisibility(View.GONE);
			reportSection(getString(R.string.activity_moreforum_intersting_string));
		} else {
			interestLayout.setVisibility(View.GONE);
			schoolLayout.setVisibility(View.VISIBLE);
			reportSection(getString(R.string.activity_moreforum_school_string));
		}
	}
	
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_moreforum_RightButtonWraper:
			case R.id.activity_moreforum_RightButton_textview:
				onBackPressed();
				break;
				
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Every exit, including the system back key, posts this event with the refresh flag set;
		// finish is called directly instead of the default back handling.
		DoAutoRefreshForumEvent event = new DoAutoRefreshForumEvent();
		event.doAutoRefreshAllForumInfo = true;
		EventBus.getDefault().post(event);
		finish();
	}
	
	private void  reportSection(String section){
		if(reportedSections.add(section)){
			// The path is the forum view, the separator, a fixed segment and the label, with no
			// separator between the segment and the label.
			GAHelper.sendView(GAHelper.ga_view_forum
					+ AnalyticsUtils.pathSeparator
					+ "\u5168\u90e8\u7248\u5757"
					+ section);
		}
	}
}
