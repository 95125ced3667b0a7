/*
 * Feeds a list of downloadable course subjects, one row per CourseDownloadSubject, showing its
 * name, a chapter count and a cover image. getView inflates a row only when no recycled view is
 * passed, stores the row's child views in a ViewHolder tag, and then rebinds every field from the
 * item at that position. The list is held by reference, so changes to it show on the next redraw.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.log.Logger;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseDownloadSubject;

import java.util.ArrayList;

/**
 * 课程科目(可下载状态的)
 */
public class DownLoadCourseSubjectAdapter extends BaseAdapter {

	/** 科目数据 **/
	private ArrayList<CourseDownloadSubject> dataList;

	/**
	 * Used to inflate rows, to read the chapter count string and to start the image loads.
	 */
	private Context mContext;

	public DownLoadCourseSubjectAdapter(Context context,
			ArrayList<CourseDownloadSubject> dataList) {
		super();
		this.mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the adapter is used.
		return dataList.size();
	}

	@Override
	public CourseDownloadSubject getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_course_download_subject_item_layout, null);
			holder = new ViewHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.course_downloadsubject_item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.course_downloadsubject_item_name);
			holder.mNumChapter = (TextView) convertView.findViewById(R.id.course_downloadsubject_chapternum);
			convertView.setTag(holder);
		}
		final CourseDownloadSubject subject = getItem(position);
		// Logs each bound item on every getView call.
		Logger.log(subject.toString());
		// Reading the holder back from the tag makes new and recycled views go through the same
		// binding path.
		holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(subject.name);
		// The string resource is a format pattern with numlocal as its only argument, so its
		// placeholder must fit that value's type.
		String format = String.format(mContext.getString(R.string.activity_downloadmanager_chapternum_string) ,subject.numlocal);
		holder.mNumChapter.setText(format );
		

		// dontAnimate skips Glide's fade, so a reused row switches images without a transition.
		Glide.with(mContext).asBitmap().load(getItem(position).onpic).centerCrop().dontAnimate().into(holder.mImage);
		
		return convertView;
	}

	/**
	 * Child views of one row, kept in the row's tag so they are found only once.
	 */
	private class ViewHolder {
		/** 图片 **/
		public ImageView mImage;
		/** 名字 **/
		public TextView mName;
		public TextView mNumChapter;
	}
}
