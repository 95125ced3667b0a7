/*
 * Shows one row per EnglishDayModel with the day of the month, the month and year, and a count
 * line built from num and tnum.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EnglishDayModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class EnglishWordDayListAdapter extends BaseAdapter {
	private ArrayList<EnglishDayModel> dataList;
	private Context mContext;
	
	public EnglishWordDayListAdapter(Context context,ArrayList<EnglishDayModel> beans) {
		mContext = context;
		dataList = beans;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public EnglishDayModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_english_day_list_item_layout, null);
			
			ViewHolder holder = new ViewHolder();
			holder.mDayText = (TextView) convertView.findViewById(R.id.english_daylist_item_day);
			holder.mMonthText = (TextView) convertView.findViewById(R.id.english_daylist_item_monthyear);
			holder.mNumText = (TextView) convertView.findViewById(R.id.english_daylist_item_num);
			
			// Bold is set once at inflation, and recycled rows keep it.
			holder.mDayText.getPaint().setFakeBoldText(true);  
			
			convertView.setTag(holder);
		}
		EnglishDayModel data = getItem(position);
		// Dashes are removed before parsing, so only the digits reach TimeUtil.parseTime.
		String timeStr = data.date.replace("-", "");
		long time = TimeUtil.parseTime(timeStr, "");
		
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mDayText.setText(TimeUtil.formatTime(time, "dd"));
		// Formatting uses Locale.US rather than the device locale.
		holder.mMonthText.setText(TimeUtil.formatTime(time, "MM"+"月,yyyy",Locale.US));
		// The resource string is a format pattern filled with num and then tnum, in that order.
		holder.mNumText.setText(String.format(mContext.getString(R.string.activity_englishword_daylist_daynum_string	), data.num,data.tnum ));
		return convertView;
	}
	
	private class ViewHolder{
		public TextView mDayText;
		public TextView mMonthText;
		public TextView mNumText;
	}

}
