/*
 * Binds CourseSubModel tags to views through a ViewHolder, and each row's background, check image
 * and text appearance come from the item's isSelected flag. The list is read as given, so a
 * toggled isSelected shows on the next bind.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseSubModel;

import java.util.ArrayList;

/**
 * Course subjects as tags, styled as selected or not by each subject's isSelected flag (as the
 * adjustment module's tag adapter draws them, for the block's own subject beans).
 */
public class LearnCourseTagAdapter extends BaseAdapter {

	private ArrayList<CourseSubModel> dataList;
	private Context mContext;

	public LearnCourseTagAdapter(Context context, ArrayList<CourseSubModel> items) {
		mContext = context;
		dataList = items;
	}

	@Override
	public int getCount() {
		// A null list yields no tags, so getView does not reach getItem's null branch.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CourseSubModel getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's own layout
			// parameters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_learn_course_tag_item, parent, false);
			vh = new ViewHolder();
			vh.mTextView = (TextView) convertView.findViewById(R.id.learn_course_tag_name);
			vh.mSelectImg = (ImageView) convertView.findViewById(R.id.learn_course_tag_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CourseSubModel item = getItem(position);
		vh.mTextView.setText(item.name);
		// Both branches set the background, image visibility and text style, so a recycled view
		// keeps nothing from its previous tag.
		if (item.isSelected) {
			convertView.setBackgroundResource(R.drawable.melrinia_learn_course_tag_checked);
			vh.mSelectImg.setVisibility(View.VISIBLE);
			TextViewCompat.setTextAppearance(vh.mTextView, R.style.adjust_setting_course_selected_text);
		} else {
			convertView.setBackgroundResource(R.drawable.melrinia_learn_course_tag);
			vh.mSelectImg.setVisibility(View.GONE);
			TextViewCompat.setTextAppearance(vh.mTextView, R.style.adjust_setting_course_unselected_text);
		}
		return convertView;
	}

	/**
	 * Caches the name and check image of one tag view.
	 */
	private static class ViewHolder {
		TextView mTextView;
		ImageView mSelectImg;
	}
}
