/*
 * Feeds a SectionAdapter with forum blocks as sections and each block's contentList as rows, using
 * one title header per section and one MyForumItemView per row. The listener given to
 * setFollowListener is handed to every row at bind time, so a listener set later reaches rows as
 * they are rebound.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldaza.widget.listview.SectionAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.MyForumBlockModel;
import com.garrora.melrinia.iInterface.ForumItemListener;
import com.garrora.melrinia.ui.view.MyForumItemView;

import java.util.List;

public class ForumAdapter extends SectionAdapter {
	private Context mContext;
	private List<MyForumBlockModel> dataList;
	private ForumItemListener mFollowListener;
	
	public ForumAdapter(Context context,List<MyForumBlockModel> beans) {
		mContext = context;
		dataList = beans;
	}
	
	public void setFollowListener(ForumItemListener listener) {
		mFollowListener = listener;
	}
	
	@Override
	public ForumModel getItem(int section, int row) {
		ForumModel model = null;
		// Returns null for a null list, a null block, a null contentList or a row outside 0 to
		// size minus 1; a section index outside the list still throws from get.
		if (dataList != null && dataList.get(section) != null && dataList.get(section).contentList != null && dataList.get(section).contentList.size() > row && row >= 0) {
			model = dataList.get(section).contentList.get(row);
		}
		return model;
	}

	@Override
	public long getItemId(int section, int row) {
		// The row index is used as the id, so rows in different sections share ids.
		return row;
	}

	@Override
	public int getSectionCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		// Sections at or past the list size count as 0 rows; a null contentList throws here.
		return dataList != null && dataList.size() > section ? dataList.get(section).contentList.size() : 0;
	}

	@Override
	public View getItemView(int section, int row, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// New rows are built with their model, and reused rows take the new model through
			// setDataProvider.
			convertView = new MyForumItemView(mContext, getItem(section,row));
		}else {
			((MyForumItemView)convertView).setDataProvider(getItem(section,row));
		}
		((MyForumItemView)convertView).setFollowListener(mFollowListener);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_myforum_group_title, null);
			HeaderHolder holder = new HeaderHolder();
			holder.mTitleView = (TextView) convertView.findViewById(R.id.myforum_header_title);
			// The title is set in both branches, so a reused header always shows its own section's
			// title.
			holder.mTitleView.setText(dataList.get(section).title);
			convertView.setTag(holder);
		}else {
			HeaderHolder holder = (HeaderHolder)convertView.getTag();
			holder.mTitleView.setText(dataList.get(section).title);
		}
		return convertView;
	}
	
	class HeaderHolder{
		public TextView mTitleView;
	}
}
