/*
 * Binds one row per EnglishDayModel. Each row parses the model's date string into milliseconds,
 * then shows the day of month, the month and year, and a word-count line built from num and tnum.
 * Views are cached in a ViewHolder on the view tag, and the day text is made bold once, when the
 * row is first inflated.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kywidgetlib.util.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class EnglishWordDayListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<EnglishDayModel> dataList;

	public EnglishWordDayListAdapter(Context context, ArrayList<EnglishDayModel> dataList) {

		mContext = context;

		this.dataList = dataList;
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

		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_english_day_list_item_layout, null);

			ViewHolder holder = new ViewHolder();

			holder.mDayText = convertView.findViewById(R.id.english_daylist_item_day);
			holder.mMonthText = convertView.findViewById(R.id.english_daylist_item_monthyear);
			holder.mNumText = convertView.findViewById(R.id.english_daylist_item_num);

			// Bolding is set only at inflation because every row wants the same bold day, so
			// recycled rows keep it without re-applying.
			holder.mDayText.getPaint().setFakeBoldText(true);

			convertView.setTag(holder);
		}
		EnglishDayModel model = getItem(position);

		// Dashes are stripped so a dashed date such as yyyy-MM-dd matches the yyyyMMdd pattern.
		// The resulting millis are then formatted twice, once for each date field.
		long millis = TimeUtil.getMillisFromFormateString(model.date.replace("-", ""), "yyyyMMdd");

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 日期
		holder.mDayText.setText(TimeUtil.formateMillis(millis, "dd"));
		holder.mMonthText.setText(TimeUtil.formateMillis(millis, "MM月,yyyy", Locale.US));
		// 单词数量统计
		holder.mNumText.setText(String.format(mContext.getString(R.string.activity_englishword_daylist_daynum_string), model.num, model.tnum));



		return convertView;
	}

	private class ViewHolder {
		// 日期
		public TextView mDayText;
		// 月份
		public TextView mMonthText;
		// 单词数量
		public TextView mNumText;

	}


}
