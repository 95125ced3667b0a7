/*
 * Shows a list of CourseDetailsEntity items as rows with a title, a date range, teacher text and a
 * status badge, and opens CourseMyDetailsActivity when a row or its enter button is tapped. The
 * adapter holds the list by reference. dataChanged swaps it and appendList adds to it, and both
 * then call notifyDataSetChanged so the list view asks getCount and getView again. getView reuses
 * inflated rows through a ViewHolder kept as the row's tag. Items whose ref_type is "0" go through
 * SGUtils.startCourseApp and only navigate in its dialog callback; other items navigate at once.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.activity.CourseMyDetailsActivity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class Course_myAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater;
	/**
	 * getCount, getItem and getView all read this list directly, so it must be non-null before the
	 * list view first asks for a count.
	 */
	private ArrayList<CourseDetailsEntity> list = null;
	/**
	 * Reassigned on every getView call, so it only points at the row being bound at that moment.
	 */
	ViewHolder holder = null;

	public Course_myAdapter(Context c, ArrayList<CourseDetailsEntity> list) {
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		this.list = list;
	}

	/**
	 * 刷新页面
	 * @param list
	 */
	public void dataChanged(ArrayList<CourseDetailsEntity> list) {
		// The reference is swapped, not copied, so later appendList calls add into the caller's
		// list object.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input leaves the list unchanged but still refreshes; non-empty input needs the
	 * current list to be non-null.
	 */
	public void appendList(ArrayList<CourseDetailsEntity> mList) {
		if (mList != null) {
			if (mList.size() > 0) {
				list.addAll(mList);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up only when no recycled row is given; a
		// recycled row brings its ViewHolder back through the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_my_activity_, null);
			holder = new ViewHolder();
			holder.lo_course_title = convertView.findViewById(R.id.lo_course_title);
			holder.course_status_tv = convertView.findViewById(R.id.course_status_tv);
			holder.course_time_tv = convertView.findViewById(R.id.course_time_tv);
			holder.course_teacher_tv = convertView.findViewById(R.id.course_teacher_tv);
			holder.lo_cou_into = convertView.findViewById(R.id.lo_cou_into);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lo_course_title.setText(list.get(position).getName());

		// Each time string is turned into a long by StringUtil.getLongFromString and formatted by
		// DateUtils; the two results are joined with "-".
		String sTime = DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(list.get(position).getStarttime()));
		String eTime = DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(list.get(position).getEndtime()));
		holder.course_time_tv.setText(sTime+"-"+eTime);

		/**
		 * 老师名称显示，超过两人时只显示前两人
		 */
		if (list.get(position).getTeacherList().size() == 0){
			holder.course_teacher_tv.setText("老师待定");
		}else if (list.get(position).getTeacherList().size() == 1){
			// A single teacher is shown as the name followed by the suffix.
			holder.course_teacher_tv.setText(list.get(position).getTeacherList().get(0)+"老师");
		}else if (list.get(position).getTeacherList().size() > 1){
			// For three names A, B and C this shows "A/B" plus the suffix, and C is dropped.
			holder.course_teacher_tv.setText(list.get(position).getTeacherList().get(0)+"/"+
					list.get(position).getTeacherList().get(1)+"等老师");
		}else {
			holder.course_teacher_tv.setText("老师待定");
		}


		// Only flag values 0, 1 and 2 set the badge; for any other value the row keeps whatever a
		// recycled view last showed.
		if (list.get(position).getFlag_curriculum()==0){//进行中
			// dayCount is the day count between the start date and today, both reduced to year-month-day
			// strings so the time of day is ignored. If dayCount is not positive, the in-progress text
			// is shown.
			int dayCount = DateUtils.daysBetweenTwo(DateUtils.getDateToStringNianYueRi(StringUtil.getLongFromString(list.get(position).getStarttime())),
					DateUtils.getDateToStringNianYueRi(System.currentTimeMillis()));
			// A dayCount of 2 gives the label "Day 3"; zero or a negative count shows the
			// in-progress text instead.
			if (dayCount>0){
				holder.course_status_tv.setText("Day "+(dayCount+1));
			}else {
				holder.course_status_tv.setText("进行中");
			}
			// The row background is set back to white because a recycled row may still carry the
			// ended-course image set in the flag 2 branch.
			holder.layout1.setBackgroundResource(R.color.white);
			// Badge backgrounds alternate between even and odd positions; ended rows use the same
			// two images in swapped order.
			if (position%2==0)
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg1);
			else
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg2);



		}else if (list.get(position).getFlag_curriculum()==1){
			holder.course_status_tv.setText("未开始");
			holder.layout1.setBackgroundResource(R.color.white);
			if (position%2==0)
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg1);
			else
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg2);
		}else if (list.get(position).getFlag_curriculum()==2){
			holder.course_status_tv.setText("已结束");
			// Ended courses use an image as the whole row background instead of white.
			holder.layout1.setBackgroundResource(R.mipmap.lo_course_day_bg3);
			if (position%2==0)
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg2);
			else
				holder.course_status_tv.setBackgroundResource(R.mipmap.lo_course_day_bg1);
		}


		/**
		 * 点击条目跳转课程详情
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read when the tap happens, using the captured position, so it
				// reflects the list contents at that time.
				CourseDetailsEntity cd = list.get(position);
				// getRef_type must be non-null here. For "0", navigation happens only inside the
				// callback passed to SGUtils.startCourseApp.
				if (cd.getRef_type().equals("0")){


					SGUtils.startCourseApp(mContext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The id is turned into a string with + "" so it can be passed as the
							// "cid" extra.
							gotoLoCourseMyDetailsActivity(cd.getBanner(),cd.getId()+"");
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});

				}else {
					gotoLoCourseMyDetailsActivity(cd.getBanner(),cd.getId()+"");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// The enter button repeats the row's click logic, so both targets lead to the same details
		// screen.
		holder.lo_cou_into.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CourseDetailsEntity cd = list.get(position);
				if (cd.getRef_type().equals("0")){


					SGUtils.startCourseApp(mContext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoLoCourseMyDetailsActivity(cd.getBanner(),cd.getId()+"");
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});

				}else {
					gotoLoCourseMyDetailsActivity(cd.getBanner(),cd.getId()+"");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return convertView;
	}


	/**
	 * 跳转课程详情
	 * @param mBannerUrl 课程封面URL地址
	 * @param pid
	 */
	public void gotoLoCourseMyDetailsActivity(String mBannerUrl,String pid) {
		// The details screen receives the banner URL under "banner" and the course id under "cid".
		Intent intent = new Intent(mContext, CourseMyDetailsActivity.class);
		intent.putExtra("banner", mBannerUrl);
		intent.putExtra("cid", pid);
		mContext.startActivity(intent);
	}

	class ViewHolder {
		TextView lo_course_title;//课程标题
		TextView course_time_tv;//上课时间

		TextView course_status_tv;//课程进行状态

		TextView course_teacher_tv;//授课老师

		Button lo_cou_into;//去上课

		RelativeLayout layout1;//条目背景，已结束课程使用不同背景
	}

	/**
	 * Returns the live list the adapter uses, so changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<CourseDetailsEntity> getList() {
		return list;
	}

}
