/*
 * Shows CourseVideoOperationEntity items as schedule rows with a date, a "Day N" label and a name.
 * Each row also has a live or replay icon, and live rows that have a time show it. Tapping a row
 * opens LoLoadURLWebActivity with the item's url. Rows are recycled through a ViewHolder kept as
 * the tag. The day header views are shown only when an item's day number is greater than the one
 * before it, so the list must be in ascending day order for headers to appear once per day.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.activity.LoLoadURLWebActivity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseVideoOperationEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 我的课程-详情-课表
 *
 */
public class Course_my_detail_frag1Adapter extends BaseAdapter {

	/**
	 * Log tag used when a row's url is opened.
	 */
	private static final String TAG = "Course_my_detail_frag1A";
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * Held by reference and read directly by getCount, so it must be non-null.
	 */
	private ArrayList<CourseVideoOperationEntity> dateList = null;
	ViewHolder holder = null;

	public Course_my_detail_frag1Adapter(Context c, ArrayList<CourseVideoOperationEntity> dateList) {
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		this.dateList = dateList;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lo_course_my_detail_frag1_item, null);
			holder = new ViewHolder();
			holder.item_day = convertView.findViewById(R.id.item_day);
			holder.item_day1 = convertView.findViewById(R.id.item_day1);
			holder.item_value = convertView.findViewById(R.id.item_value);
			holder.lo_zhibo_time_tv = convertView.findViewById(R.id.lo_zhibo_time_tv);
			holder.lo_zhibo_iv = convertView.findViewById(R.id.lo_zhibo_iv);
			holder.flag_item_layout1 = convertView.findViewById(R.id.flag_item_layout1);
			holder.flag_item_layout2 = convertView.findViewById(R.id.flag_item_layout2);
			holder.flag_item_layout3 = convertView.findViewById(R.id.flag_item_layout3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only an 8-character date is reshaped: characters 5–6 and 7–8 are joined with "-", so
		// "ABCDEFGH" becomes "EF-GH". Any other length is shown as it is.
		if (dateList.get(position).getDate().length() == 8) {
			holder.item_day.setText(dateList.get(position).getDate().substring(4, 6) + "-" + dateList.get(position).getDate().substring(6, 8));
		} else {
			holder.item_day.setText(dateList.get(position).getDate());
		}

		holder.item_day1.setText("Day "+dateList.get(position).getDay());

		// Type "0" is live; every other value takes the replay branch.
		if (dateList.get(position).getType().equals("0")){//直播

			// A task time of "0" means no start time. The time text is then hidden.
			if (!"0".equals(dateList.get(position).getTasktiem().trim())){
				holder.lo_zhibo_time_tv.setVisibility(View.VISIBLE);
				// The trimmed time string is parsed to a long, formatted by
				// DateUtils.getDateToStringShiFenGMT8, and followed by the live suffix.
				holder.lo_zhibo_time_tv.setText(DateUtils.getDateToStringShiFenGMT8(StringUtil.getLongFromString(dateList.get(position).getTasktiem().trim()))+"直播");
			}else {
				// The time text is hidden here and in the replay branch because a recycled row may
				// have left it visible.
				holder.lo_zhibo_time_tv.setVisibility(View.GONE);
			}
			holder.lo_zhibo_iv.setBackgroundResource(R.drawable.lo_time_course_zhibo);
		}else {//重播
			holder.lo_zhibo_time_tv.setVisibility(View.GONE);
			holder.lo_zhibo_iv.setBackgroundResource(R.drawable.lo_time_course_chongbo);
		}

		holder.item_value.setText(dateList.get(position).getName());

		//控制天数样式界面隐藏
		if (position == 0){
			// The first row always shows its top day header and hides the other one.
			holder.flag_item_layout1.setVisibility(View.VISIBLE);
			holder.flag_item_layout3.setVisibility(View.GONE);
		}else {// 判断同一天是否显示Day 样式，已知数组数据是正序排列的
			// Day strings are compared as integers with the row before. For days "1", "1", "2",
			// rows 0 and 2 show headers and row 1 hides both; an equal or lower day hides them.
			if (StringUtil.getIntegerFromString(dateList.get(position).getDay()) > (StringUtil.getIntegerFromString(dateList.get(position-1).getDay()))) {//已经不同天
				holder.flag_item_layout1.setVisibility(View.VISIBLE);
				holder.flag_item_layout3.setVisibility(View.VISIBLE);
			}else {
				holder.flag_item_layout1.setVisibility(View.GONE);
				holder.flag_item_layout3.setVisibility(View.GONE);
			}
		}


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url is read when the tap happens, using the position captured for this bind.
				gotoLoLoadURLWebActivity(dateList.get(position).getUrl());
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return convertView;
	}

	/**
	 * 跳转播放课程课件详细URL地址
	 * @param url
	 */
	public void gotoLoLoadURLWebActivity(String url) {
		Log.d(TAG, "gotoLoLoadURLWebActivity: url="+url);
		Intent intent = new Intent(mContext, LoLoadURLWebActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	class ViewHolder {
		TextView item_day,item_day1;
		TextView item_value;
		TextView lo_zhibo_time_tv;

		ImageView lo_zhibo_iv;//直播/重播背景图片
		LinearLayout flag_item_layout1;//同一天最上面文字View
		LinearLayout flag_item_layout2;
		LinearLayout flag_item_layout3;
	}

}
