/*
 * Shows the user's own threads on two tabs, one fragment per tab. initView inflates the layout and
 * wires the radio group, initFragments puts both fragments into their containers in one
 * transaction, and the checked radio button then only toggles which of the two wrapping layouts is
 * visible. Back presses, from the system or from the left button, go first to the fragment of the
 * checked tab, and the activity finishes only when that fragment does not consume them.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldaza.BaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.fragment.MyCommentThreadFragment;
import com.garrora.melrinia.ui.fragment.MyThreadFragment;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;

/**
 * 我的帖子
 */
public class MyThreadActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	// Views
	private LinearLayout mainThreadLayout;
	private LinearLayout commentThreadLayout;
	private RadioGroup topRadioGroup;
	private RadioButton mainThreadRadioButton;

	// Others
	MyThreadFragment myThreadFragment;
	MyCommentThreadFragment myCommentThreadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// initView must run first, because setContentView supplies the two fragment containers
		// used by the transaction and assigns the layout fields that showMainThread needs.
		initFragments();
		showMainThread(true);

		sendView(GAHelper.ga_view_usercenter + AnalyticsUtils.pathSeparator
				+ getString(R.string.user_center_mythread_string));
	}

	private void initView() {
		setContentView(R.layout.activity_mythread);

		topRadioGroup = (RadioGroup) findViewById(R.id.activity_mythread_topradiogroup);
		mainThreadRadioButton = (RadioButton) findViewById(R.id.activity_mythread_mainthread);

		mainThreadLayout = (LinearLayout) findViewById(R.id.activity_mythread_mainthreadlayout);
		commentThreadLayout = (LinearLayout) findViewById(R.id.activity_mythread_commentthreadlayout);

		// The listener is attached before setChecked(true), so the initial check on the main tab
		// is reported to onCheckedChanged as well.
		topRadioGroup.setOnCheckedChangeListener(this);

		mainThreadRadioButton.setChecked(true);

		findViewById(R.id.activity_mythread_leftbutton_wraper).setOnClickListener(this);
		findViewById(R.id.activity_mythread_leftbutton_image).setOnClickListener(this);
	}

	private void initFragments() {
		myThreadFragment = new MyThreadFragment();
		myCommentThreadFragment = new MyCommentThreadFragment();
		// Both fragments stay added for the activity's life. Switching tabs hides the enclosing
		// layout instead of swapping fragments, so neither fragment is replaced when the tab
		// changes.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.activity_mythread_commentthread_fragment, myCommentThreadFragment);
		ft.replace(R.id.activity_mythread_mainthread_fragment, myThreadFragment);
		ft.commit();
	}

	@Override
	public void onClick(View view) {
		// Clicks that TimeUtil.isFastClick() reports are dropped, so a fast double tap does
		// not call onBackPressed twice.
		if (!TimeUtil.isFastClick())
			switch (view.getId()) {
			case R.id.activity_mythread_leftbutton_wraper:
			case R.id.activity_mythread_leftbutton_image:
				onBackPressed();
				break;
			}
	}

	@Override
	public void onBackPressed() {
		boolean isHandled = false;
		// The checked radio button decides which fragment is asked. The main tab asks
		// myThreadFragment, any other state asks myCommentThreadFragment, and a true result means
		// the fragment consumed the back press.
		if (mainThreadRadioButton.isChecked()) {
			if (myThreadFragment != null) {
				isHandled = myThreadFragment.dismissLoadingIfShowing();
			}
		} else {
			if (myCommentThreadFragment != null) {
				isHandled = myCommentThreadFragment.handleBack();
			}
		}
		if (!isHandled) {
			finish();
		}
	}

	private void showMainThread(boolean isMainThread) {
		if (isMainThread) {
			mainThreadLayout.setVisibility(View.VISIBLE);
			commentThreadLayout.setVisibility(View.GONE);
		} else {
			mainThreadLayout.setVisibility(View.GONE);
			commentThreadLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.activity_mythread_mainthread:
			showMainThread(true);
			break;
		case R.id.activity_mythread_commentthread:
			showMainThread(false);
			break;
		}
	}
}
