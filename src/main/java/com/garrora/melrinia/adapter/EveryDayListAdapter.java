/*
 * Lists daily tests with a title, an intro, a day and month taken from a start time in seconds,
 * and a status area chosen by the item's state. Month names come from a string array read once in
 * the constructor. Because rows are recycled, getView resets the status container and the date
 * color on every bind.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EveryDayListItemModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EveryDayListAdapter extends BaseAdapter {
	private ArrayList<EveryDayListItemModel> dataList;
	private Context mContext;
	private String[] mMonthList;
	
	public EveryDayListAdapter(Context context, ArrayList<EveryDayListItemModel> beans) {
		super();
		this.mContext = context;
		this.dataList = beans;
		// Indexed by Calendar.MONTH, which counts from 0, so the array's first entry is the first
		// month.
		mMonthList = mContext.getResources().getStringArray(R.array.activity_everydaytestlist_month_string);
		
	}
	
	@Override
	public int getCount() {
		
		return dataList.size();
	}

	@Override
	public EveryDayListItemModel getItem(int position) {
		
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			convertView =LayoutInflater.from(mContext).inflate(R.layout.view_everydaytestlist_item_layout, null);;
			ViewHolder holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.view_everydaytestlist_title);
			holder.mInfo =(TextView) convertView.findViewById(R.id.view_everydaytestlist_info);
			holder.mRateOrNum = (TextView) convertView.findViewById(R.id.view_everydaytestlist_item_numandrate);
			holder.mState = (TextView) convertView.findViewById(R.id.view_everydaytestlist_item_tips);
			
			holder.mDate = (TextView) convertView.findViewById(R.id.view_everydaytestlist_date);
			holder.mMonth = (TextView) convertView.findViewById(R.id.view_everydaytestlist_month);
			holder.mContainer = (LinearLayout) convertView.findViewById(R.id.view_everydaytestlist_item_container);
			convertView.setTag(holder);
		}
		
		EveryDayListItemModel data = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mTitle.setText(data.title);
		holder.mInfo.setText(data.intro);
		
		// stime is in seconds
		Calendar cal = Calendar.getInstance(); 
		Date newDate = new Date();
		// Long.parseLong sits outside the try below, so a non-numeric stime throws here; a stime
		// of 1000 becomes 1,000,000 milliseconds.
		newDate.setTime(Long.parseLong(data.stime) * 1000);
		cal.setTime(newDate);
		
		holder.mDate.setText(String.format("", cal.get(Calendar.DAY_OF_MONTH)));
		holder.mMonth.setText(mMonthList[cal.get(Calendar.MONTH)]);
		
		// Hidden first so a recycled row does not keep the previous item's visibility; the state
		// branches below may show it again.
		holder.mContainer.setVisibility(View.INVISIBLE);
		// Remaining count: all_no 20 and over_no 5 give 15; if either parse fails it stays 0.
		int all_no = 0;
		
		try {
			int over_no = Integer.parseInt(data.over_no);
			all_no = Integer.parseInt(data.all_no) - over_no;
		} catch (NumberFormatException e) {
			ToastUtils.showToast("", 1000);
		}
		
		if(data.state.equals("")){
			holder.mRateOrNum.setVisibility(View.VISIBLE);
			holder.mRateOrNum.setText(data.rpercent + "");
			holder.mRateOrNum.setTextColor(Color.parseColor(""));
			holder.mState.setText("");
			holder.mContainer.setVisibility(View.VISIBLE);
		}else if(data.state.equals("")){
			holder.mContainer.setVisibility(View.VISIBLE);
			holder.mRateOrNum.setText(all_no+"");
			holder.mRateOrNum.setVisibility(View.GONE);
			holder.mRateOrNum.setTextColor(Color.parseColor(""));
			holder.mState.setText("");
		}else{
			holder.mContainer.setVisibility(View.INVISIBLE);
		}
		
		// Positions 0, 1 and 2 each take their own date color branch, and every later row shares
		// one.
		if (0 == position) {
			holder.mDate.setTextColor(Color.parseColor(""));
		}else if(1 == position){
			holder.mDate.setTextColor(Color.parseColor(""));
		}else if(2 == position){
			holder.mDate.setTextColor(Color.parseColor(""));
		}else{
			holder.mDate.setTextColor(Color.parseColor(""));
		}
		return convertView;
	}

	
	/**
	 * Holds the row's views in the tag so rebinding avoids findViewById.
	 */
	private static class ViewHolder{
		public TextView mTitle;
		public TextView mInfo;
		public TextView mRateOrNum;
		public TextView mState;

		public TextView mDate;
		public TextView mMonth;
		public LinearLayout mContainer;
	}
	
	
	
}
