/*
 * Shows the name of each major in a plain list, keeping its single TextView in a ViewHolder stored
 * as the row's tag.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.MajorModel;

import java.util.List;

/**
 * Flat list of majors (each element a MajorModel), showing each major's name.
 */
public class MajorSubjectAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseDataProvider> dataList;

	public MajorSubjectAdapter(Context context, List<BaseDataProvider> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows nothing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public MajorModel getItem(int position) {
		// Each element must be a MajorModel; any other BaseDataProvider throws ClassCastException
		// here.
		return dataList == null ? null : (MajorModel) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so the row is built without its parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_major_subject_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.major_subject_title);
			convertView.setTag(holder);
		}
		// Fresh and recycled rows both read the holder from the tag, which is set when the row is
		// first inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(getItem(position).name);
		return convertView;
	}

	private static class ViewHolder {
		TextView mName;
	}
}
