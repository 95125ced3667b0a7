/*
 * Feeds a sectioned list in which each chapter is a header and each of its sections is a row with
 * a checkbox for choosing downloads. Each entry of dataList is one list section: the header reads
 * its chapterModel and the rows read its sectionModelList. Both view types are recycled through
 * holders stored as view tags. The constructor fills the static NumText array, which header
 * binding reads to label chapters, so an adapter must be built before any header is shown.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.daldaza.widget.listview.SectionedListAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterDetailModel;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class CourseSelectDownloadAdapter extends SectionedListAdapter {
	private BaseActivity mBaseActivity;
	private ArrayList<CourseChapterDetailModel> dataList;
	/**
	 * Static, so it is shared by every instance and replaced each time an adapter is constructed.
	 */
	public static String[] NumText = null;
	public CourseSelectDownloadAdapter(BaseActivity activity, ArrayList<CourseChapterDetailModel> dataList) {
		mBaseActivity = activity;
		this.dataList = dataList;
		NumText = mBaseActivity.getResources().getStringArray(R.array.activity_course_chapter_index_string);
	}
	@Override
	public CourseChapterSection getItem(int section, int position) {
		// Returns null rather than throwing when the chapter index or row index is out of range,
		// or when the chapter entry is null.
		if (section>=0 && section<dataList.size() && dataList.get(section)!=null && position>=0 && position<dataList.get(section).sectionModelList.size()) {
			return dataList.get(section).sectionModelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return dataList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section index outside dataList gives zero rows instead of an exception.
		if(section>=0&&section<dataList.size()){
			return dataList.get(section).sectionModelList.size();
		}else {
			return 0;
		}
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		GroupSectionViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_course_selectdownload_sectionlist_layout, null);
			holder = new GroupSectionViewHolder();
			holder.mSectionNum = (TextView) convertView.findViewById(R.id.selectdownload_section_indexinfo);
			holder.mSectionTitle = (TextView) convertView.findViewById(R.id.selectdownload_section_title);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.selectdownload_checkbox);
			holder.mVideoTime = (TextView) convertView.findViewById(R.id.selectdownload_section_videotime);
			convertView.setTag(holder);
		}
		
		// Reads the holder back from the tag, so new and recycled views are bound the same way
		// below.
		holder = (GroupSectionViewHolder) convertView.getTag();
		CourseChapterSection tmpModel = getItem(section, position);
		holder.setSectionNum(tmpModel.index);
		holder.setSectionTitle(tmpModel.name);
		// A row gets the disabled checkbox look when it cannot be clicked or has no usable
		// uniqid_cc (null or "0"). Only the drawable changes here; the checked state is still set
		// from isSelected.
		if (!tmpModel.canClick || tmpModel.uniqid_cc==null || tmpModel.uniqid_cc.equals("0")) {
			holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_disable);
		}else {
			holder.mCheckBox.setButtonDrawable(R.drawable.download_detail_checkbox_selector);
		}
		// video_duration is parsed as a whole number of seconds, so "125" is passed to
		// formatSeconds as 125.
		holder.mVideoTime.setText(TimeUtil.formatSeconds(Integer.parseInt(tmpModel.video_duration)));
		// The checked state is set on every bind so a recycled row does not keep the previous
		// row's tick.
		holder.mCheckBox.setChecked(tmpModel.isSelected);
		
		return convertView;
	}
	
	class GroupSectionViewHolder {
		public TextView mSectionNum;
		public TextView mSectionTitle;
		public CheckBox mCheckBox;
		public TextView mVideoTime;

		public void setSectionNum(int value){
			// The stored index counts from zero and the label counts from one, so index 0 is
			// formatted as 1.
			value += 1;
			String ret = String.format(mBaseActivity.getString(R.string.chaptersection_section_index_string), value);
			mSectionNum.setText(ret);
		}
		
		public void setSectionTitle(String value){
			mSectionTitle.setText(value);
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		GroupChpaterViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_chaptersection_chapter_layout, null);
			holder = new GroupChpaterViewHolder();
			holder.mChapterTitle = (TextView) convertView.findViewById(R.id.chaptersection_chapter_title);
			holder.mChapterTitleNum = (TextView) convertView.findViewById(R.id.chaptersection_chapter_title_num);
			holder.mInfo = (TextView) convertView.findViewById(R.id.chaptersection_chapter_info);
			convertView.setTag(holder);
		}
		holder = (GroupChpaterViewHolder) convertView.getTag();
		// The header reads only the chapter model; the section list of the same entry feeds the
		// rows.
		CourseChapter tmpChapter = dataList.get(section).chapterModel;
		holder.setTitle(tmpChapter.name);
		holder.setInfo(tmpChapter.sections, tmpChapter.points);
		holder.setTitleNum(tmpChapter.index);
		return convertView;
	}

	class GroupChpaterViewHolder {
		public TextView mChapterTitle;
		public TextView mChapterTitleNum;
		public TextView mInfo;

		public void setTitle(String title){
			mChapterTitle.setText(title);
		}
		public void setTitleNum(int index){
			String tmp = ""+(index+1);
			// Indexes inside NumText use the matching array entry in the title template. Larger
			// ones fall back to the plain number, so index 12 with a 10-entry array shows "13".
			if(index<NumText.length){
				tmp =String.format(mBaseActivity.getString(R.string.chapter_info_chapter_title_string), NumText[index]);
			}
			mChapterTitleNum.setText(tmp);
		}
		public void setInfo(int sections, int points){
			// The section count and point count fill the template in that order.
			String ret = String.format(mBaseActivity.getString(R.string.chaptersection_chapter_info_string), sections, points);
			mInfo.setText(ret);
		}
	}
}
