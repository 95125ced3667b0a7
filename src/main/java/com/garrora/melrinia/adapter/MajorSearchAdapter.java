/*
 * Feeds a SectionedBaseAdapter from a list of MajorSearchModel sections. Each section's title is
 * shown as a section header, and its majors list is shown as MajorItemView rows. The section and
 * position arguments map straight onto dataList and onto each section's majors list. Header and
 * item views are rebound on reuse rather than recreated.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;
import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.MajorSearchModel;
import com.garrora.melrinia.ui.view.MajorItemView;

import java.util.LinkedList;

public class MajorSearchAdapter extends SectionedBaseAdapter {

	private Context mBaseActivity;

	private LinkedList<MajorSearchModel> dataList;

	public MajorSearchAdapter(Context mBaseActivity,
			LinkedList<MajorSearchModel> dataList) {
		this.mBaseActivity = mBaseActivity;
		this.dataList = dataList;
	}

	@Override
	public MajorModel getItem(int section, int position) {
		// Returns null when the list, the section or its majors list is null, or when position
		// falls outside the majors list, for example position 3 in a section of 3 majors.
		return dataList != null && dataList.get(section) != null
				&& dataList.get(section).majors != null
				&& dataList.get(section).majors.size() > position && position >= 0 && section >= 0?dataList
				.get(section).majors.get(position) : null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		// Sections past the end of dataList count as empty.
		return dataList != null && dataList.size() > section ? dataList
				.get(section).majors.size() : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		// A new item view is built with the first item it shows. A recycled one is refreshed
		// through setData, which relies on every item view being a MajorItemView.
		if (convertView == null) {
			convertView = new MajorItemView(mBaseActivity,
					getItem(section, position));
		} else {
			((MajorItemView) convertView).setData(getItem(section, position));
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// The title is set on both paths, so a recycled header always shows its new section.
		if (convertView == null) {
			convertView = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.view_subject_group_title, null);
			HeaderHolder mHeaderHolder = new HeaderHolder();
			mHeaderHolder.mTitleView = (TextView) convertView
					.findViewById(R.id.arrondi_header_title);
			mHeaderHolder.mTitleView.setText(dataList.get(section).title);
			convertView.setTag(mHeaderHolder);
		} else {
			((HeaderHolder) convertView.getTag()).mTitleView
					.setText(dataList.get(section).title);
		}
		return convertView;
	}

	/**
	 * Inner holder for the header's title view, stored as the header's tag.
	 */
	class HeaderHolder {
		public TextView mTitleView;
	}

}
