/*
 * Shows a title and an introduction text; setContent fills both TextViews.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class IntroductionExamView extends LinearLayout {

	private TextView titleView;
	private TextView introView;

	public IntroductionExamView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// attachToRoot true adds the inflated layout as children of this view, so findViewById
		// below finds both TextViews.
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_introduction_exam, this, true);
		titleView = (TextView) findViewById(R.id.tv_introduction_exam_title);
		introView = (TextView) findViewById(R.id.tv_introduction_exam_intro);
	}

	public void setContent(String title, String intro) {
		titleView.setText(title);
		introView.setText(intro);
	}
}
