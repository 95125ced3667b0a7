/*
 * Shows a course class as a name and image, followed by one three-column CourseTagGridView for
 * each value list in model.dataList. All the grids share the tag-selected listener passed in.
 * Re-binding removes previously added grids first. refreshTags redraws every grid so that
 * selection flags changed on the shared CourseSubModel objects show up.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CourseSubModel;
import com.garrora.melrinia.bean.LearnCourseClassModel;
import com.garrora.melrinia.utils.AppUtils;

import java.util.ArrayList;

public class LearnCourseClassView extends BaseDataLayout {

	private ImageView imageView;
	private TextView nameView;
	private LinearLayout rootLayout;
	private LearnCourseClassModel model;
	private CourseTagGridView.OnTagSelectedListener listener;

	public LearnCourseClassView(Context context, BaseDataProvider dataProvider,
								CourseTagGridView.OnTagSelectedListener listener) {
		super(context, dataProvider, false);
		this.listener = listener;
		// The listener is stored before initIfNeeded() so any grid built from that call receives
		// it.
		initIfNeeded();
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_learn_course_tag, this);
		rootLayout = (LinearLayout) findViewById(R.id.learn_course_tag_rootlayout);
		nameView = (TextView) findViewById(R.id.learn_course_tag_name);
		imageView = (ImageView) findViewById(R.id.learn_course_tag_img);
	}

	@Override
	public void initData() {
		model = (LearnCourseClassModel) dataProvider;
		// With no model nothing is bound and grids from an earlier bind stay in place.
		if (model == null) {
			return ;
		}

		nameView.setText(model.name);

		Glide.with(context).asBitmap().load(model.img).centerCrop().dontAnimate()
				.placeholder(R.drawable.melrinia_learn_course_item_default)
				.error(R.drawable.melrinia_learn_course_item_default)
				.into(imageView);

		// Only child 0 is kept; later children are grids from an earlier bind. Example: 4 children
		// removes 3 starting at index 1, so re-binding does not stack grids.
		if (rootLayout.getChildCount() > 1) {
			rootLayout.removeViews(1, rootLayout.getChildCount() - 1);
		}
		if (model.dataList == null || model.dataList.size() == 0) {
			return ;
		}
		// Grids are added in the iteration order of dataList.values(), one per value list.
		for (ArrayList<CourseSubModel> values : model.dataList.values()) {
			CourseTagGridView tagGridView = new CourseTagGridView(context, listener);
			tagGridView.setNumColumns(3);
			tagGridView.setVerticalSpacing(AppUtils.dpToPx(10.0f, context));
			tagGridView.setHorizontalSpacing(AppUtils.dpToPx(0.5f, context));
			tagGridView.setHaveScrollbar(false);
			tagGridView.setDataList(values);
			tagGridView.setSelector(R.color.white);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = AppUtils.dpToPx(5.0f, context);
			params.bottomMargin = AppUtils.dpToPx(5.0f, context);
			rootLayout.addView(tagGridView, params);
		}

	}

	public void refreshTags(){
		// Non-grid children are skipped; each grid's adapter is redrawn without rebuilding its
		// data.
		for (int i = 0; i < rootLayout.getChildCount(); i++) {
			if (rootLayout.getChildAt(i) instanceof CourseTagGridView) {
				CourseTagGridView tagGridView = (CourseTagGridView) rootLayout.getChildAt(i);
				((BaseAdapter)tagGridView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
