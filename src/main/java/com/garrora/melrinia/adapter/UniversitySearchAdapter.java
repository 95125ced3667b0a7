/*
 * Binds university search results to the rows of a list view. getCount and getItem read the list
 * passed to the constructor. getView inflates a row only when none is recycled and keeps its two
 * views in a ViewHolder stored as the row's tag. On every call it then fills the name and shows
 * the mark only for items whose isSelected is true.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.UniversityModel;

import java.util.List;

/**
 * Search results of universities (each element a UniversityModel): the name, and a mark on the
 * ones already selected.
 */
public class UniversitySearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseDataProvider> dataList;

	public UniversitySearchAdapter(Context context, List<BaseDataProvider> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public UniversityModel getItem(int position) {
		// Every element must be a UniversityModel, or this cast throws. With a null list getCount
		// is 0, so getView never asks for an item.
		return dataList == null ? null : (UniversityModel) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent; the list view adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.university_search_item_layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.university_search_item_name);
			holder.mSelectView = (ImageView) convertView.findViewById(R.id.university_search_item_selectview);
			convertView.setTag(holder);
		}
		// A recycled row still carries the holder made when it was first inflated, so both views
		// are reached without calling findViewById again.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		UniversityModel item = getItem(position);
		holder.mNameTextView.setText(item.name);
		// Visibility is set on every call, because a recycled row may still show the mark of the
		// item it held before.
		holder.mSelectView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView mNameTextView;
		ImageView mSelectView;
	}
}
