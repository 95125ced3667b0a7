/*
 * Lists named types, one of which can be marked as selected. Each row shows the item's name, and
 * its isSelected flag decides the name's style and whether an arrow shows. Rows are recycled
 * through an ItemViewHolder kept in the row's tag.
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
import com.garrora.melrinia.bean.CommonListType;

import java.util.ArrayList;
import java.util.List;

public class CommonListTypeAdapter extends BaseAdapter {
	private List<? extends BaseDataProvider> dataList;
	private Context mContext;


	public CommonListTypeAdapter(Context mContext, ArrayList<? extends BaseDataProvider> dataList) {
		super();
		this.dataList = dataList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CommonListType getItem(int position) {
		// Elements are cast to CommonListType, so the list must hold CommonListType objects even
		// though its type allows any BaseDataProvider; anything else throws ClassCastException.
		return dataList == null ? null : (CommonListType) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout's own parameters apply
			// without adding the row to the list directly.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_threadlist_threadtype_item_view, parent, false);
			final ItemViewHolder tag = new ItemViewHolder();
			tag.mNameTextView = (TextView) convertView.findViewById(R.id.threadtype_item_typename_textview);
			tag.mSelectArraw = (ImageView)convertView.findViewById(R.id.threadtype_item_select_arraw);
			convertView.setTag(tag);
		}
		final CommonListType item = getItem(position);
		final ItemViewHolder tag = (ItemViewHolder) convertView.getTag();
		// Both branches set the style and the arrow, so a recycled row never keeps the look of its
		// previous item. INVISIBLE, rather than GONE, keeps the arrow's space in the layout so the
		// name does not shift.
		if(item.isSelected){
			tag.mNameTextView.setTextAppearance(mContext, R.style.forumdetail_threadtypelist_typename_selected_style);
			tag.mSelectArraw.setVisibility(View.VISIBLE);
		}else{
			tag.mNameTextView.setTextAppearance(mContext, R.style.forumdetail_threadtypelist_typename_unselected_style);
			tag.mSelectArraw.setVisibility(View.INVISIBLE);
		}
		tag.mNameTextView.setText(item.name);
		convertView.setTag(tag);
		return convertView;
	}


	private static class ItemViewHolder {
		public TextView mNameTextView;
		public ImageView mSelectArraw;
	}
}
