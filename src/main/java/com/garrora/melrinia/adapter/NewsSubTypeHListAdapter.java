/*
 * Shows a list of sub-type names, one text view per item, whose text style and background follow
 * the item's isSelected flag. Items must be CommonListType, because getItem casts to it. Each
 * inflated view keeps an ItemViewHolder in its tag, so recycled views are refilled without looking
 * up the text view again.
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
import com.garrora.melrinia.bean.CommonListType;

import java.util.ArrayList;
import java.util.List;

public class NewsSubTypeHListAdapter extends BaseAdapter {
	private List<BaseDataProvider> dataList;
	private Context mContext;

	public NewsSubTypeHListAdapter(Context context,
			ArrayList<BaseDataProvider> data) {
		// The caller's list is stored as given, not copied.
		this.dataList = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CommonListType getItem(int position) {
		return dataList == null ? null : (CommonListType) dataList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated views get a holder; a recycled convertView already carries one in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_newssubtype_item_layout, parent, false);
			ItemViewHolder holder = new ItemViewHolder();
			holder.mNameTextView = (TextView) convertView
					.findViewById(R.id.news_sub_type_name_text);
			convertView.setTag(holder);
		}
		final CommonListType item = getItem(position);
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		// Both the selected and the unselected state are applied on every call, because a recycled
		// view may still show the other state.
		holder.setSelected(item.isSelected);
		holder.mNameTextView.setText(item.name);
		convertView.setTag(holder);
		return convertView;
	}

	class ItemViewHolder {
		public TextView mNameTextView;

		/**
		 * Switches the text appearance and the background together, so the style and the selection
		 * highlight always match.
		 */
		public void setSelected(boolean isSelected) {
			if (isSelected) {
				mNameTextView.setTextAppearance(mContext,
						R.style.news_subtype_name_select_style);
				mNameTextView
						.setBackgroundResource(R.drawable.melrinia_news_sub_type_selected);
			} else {
				mNameTextView.setTextAppearance(mContext,
						R.style.news_subtype_name_style);
				mNameTextView
						.setBackgroundResource(R.drawable.melrinia_news_sub_type);
			}
		}
	}
}
