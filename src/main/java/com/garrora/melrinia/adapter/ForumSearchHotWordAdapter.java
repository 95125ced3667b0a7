/*
 * Adapts a list of ForumSearchHisWord entries to rows that each show one word's text, inflated
 * from view_thread_searchlist_item. Recycled rows keep a holder in their tag so the TextView
 * lookup runs once per row. The list is kept by reference, not copied, so later changes to it
 * reach the rows.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ForumSearchHisWord;

import java.util.ArrayList;

public class ForumSearchHotWordAdapter extends BaseAdapter{
	private ArrayList<ForumSearchHisWord> searchHisDataList;
	private Context mContext;

	public ForumSearchHotWordAdapter(Context mContext,ArrayList<ForumSearchHisWord> searchHisDataList2) {
		this.searchHisDataList = searchHisDataList2;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return searchHisDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchHisDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder ;
		// With no recycled row, inflate one and cache its TextView in the tag for reuse.
		if (convertView == null)
		{
			convertView =View.inflate(mContext.getApplicationContext(),R.layout.view_thread_searchlist_item, null);
			
			holder = new viewHolder();
			
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			
			convertView.setTag(holder);
		}
		else
		{
			// 取出holder
			holder = (viewHolder) convertView.getTag();
		}
		
		ForumSearchHisWord model = searchHisDataList.get(position);
		// A null entry leaves a recycled row showing its previous text.
		if (model != null)
		{
			holder.tvName.setText(model.getHisword());
		}
		
		return convertView;
	}

	class viewHolder
	{
		TextView tvName;
	}

}
