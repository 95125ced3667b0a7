/*
 * Drives a two-level expandable list of course content whose top level mixes chapter headers and
 * section headers in one group list, with each group's points looked up in a map keyed by the
 * group object itself. getGroupType tells the two group kinds apart by class, getGroupView
 * inflates and binds the matching layout through its holder, and getChildView binds point rows.
 * Numbered labels come from format strings in the activity's resources, and chapter numbers use
 * the static NumText array loaded in the constructor. The four count and item accessors swallow
 * exceptions, so bad positions or missing map entries read as zero or null instead of throwing.
 */
package com.garrora.melrinia.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseChapterSectionPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseChapterInfoAdapter extends BaseExpandableListAdapter {

	/**
	 * Static, so it is shared by every instance and replaced each time an adapter is constructed;
	 * the chapter holder reads it to word chapter numbers.
	 */
	public static String[] NumText = null;
	/**
	 * Keys are the same objects that appear in groupList and are matched by their equals and
	 * hashCode, so a group with no entry has no children.
	 */
	private LinkedHashMap<BaseDataProvider, ArrayList<CourseChapterSectionPoint>> DataList;
	private ArrayList<BaseDataProvider> groupList;
	private BaseActivity mBaseActivity = null;

	public CourseChapterInfoAdapter(BaseActivity mActivity, ArrayList<BaseDataProvider> pGroupList,
			LinkedHashMap<BaseDataProvider, ArrayList<CourseChapterSectionPoint>> pChildList) {
		this.mBaseActivity = mActivity;
		this.DataList = pChildList;
		this.groupList = pGroupList;
		NumText = mBaseActivity.getResources().getStringArray(R.array.activity_course_chapter_index_string);
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		try {
			count = groupList.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {
			// For a group missing from the map, get returns null and size throws; the catch turns
			// that into zero children.
			count = DataList.get(groupList.get(groupPosition)).size();
		} catch (Exception e) {
		}

		return count;
	}

	@Override
	public BaseDataProvider getGroup(int groupPosition) {
		BaseDataProvider object = null;
		try {
			object = groupList.get(groupPosition);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public BaseDataProvider getChild(int groupPosition, int childPosition) {
		BaseDataProvider object = null;
		try {
			// An out-of-range position or a group missing from the map yields null here instead of
			// an exception.
			object = DataList.get(groupList.get(groupPosition)).get(childPosition);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; hasStableIds returning false tells the list
		// not to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		// Type 0 covers everything that is not a CourseChapterSection and is then cast to
		// CourseChapter, so the group list should hold only those two classes.
		if (getGroupType(groupPosition) == 0) {
			if (null == convertView) {
				convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_chaptersection_chapter_layout, null);
				GroupChpaterViewHolder mGroupVieHolder = new GroupChpaterViewHolder();
				mGroupVieHolder.mChapterTitle = (TextView) convertView.findViewById(R.id.chaptersection_chapter_title);
				mGroupVieHolder.mChapterTitleNum = (TextView) convertView.findViewById(R.id.chaptersection_chapter_title_num);
				mGroupVieHolder.mInfo = (TextView) convertView.findViewById(R.id.chaptersection_chapter_info);
				
				convertView.setTag(mGroupVieHolder);
			}

			// The holder is read from the tag on every call so recycled views are rebound; with
			// two group types the list keeps chapter and section views in separate pools, so the
			// tag always matches this branch.
			GroupChpaterViewHolder mGroupVieHolder = (GroupChpaterViewHolder) convertView.getTag();
			CourseChapter object = (CourseChapter) getGroup(groupPosition);
			mGroupVieHolder.setTitle(object.name);
			mGroupVieHolder.setInfo(object.sections, object.points);
			mGroupVieHolder.setTitleNum(object.index);
		}else {
			if(null == convertView){
				convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_chaptersection_section_layout, null);
				GroupSectionViewHolder mGroupVieHolder = new GroupSectionViewHolder();
				mGroupVieHolder.mArrawImg = (ImageView) convertView.findViewById(R.id.chaptersection_section_explanarraw);
				mGroupVieHolder.mSectionNum = (TextView) convertView.findViewById(R.id.chaptersection_section_indexinfo);
				mGroupVieHolder.mSectionTitle = (TextView) convertView.findViewById(R.id.chaptersection_section_title);
				
				convertView.setTag(mGroupVieHolder);
			}
			
			GroupSectionViewHolder mGroupVieHolder = (GroupSectionViewHolder) convertView.getTag();
			CourseChapterSection object = (CourseChapterSection) getGroup(groupPosition);
			mGroupVieHolder.setSectionNum(object.index);
			mGroupVieHolder.setSectionTitle(object.name);
			// The arrow points down while the section is expanded and right while it is collapsed.
			if (isExpanded) {
				mGroupVieHolder.setArrawImageResourseId(R.drawable.exam_course_section_arraw_bottom);
			}else {
				mGroupVieHolder.setArrawImageResourseId(R.drawable.exam_course_section_arraw_right);
			}
			// The common style is applied first so a recycled row that last showed a selected
			// section loses that look; the selected style is then layered on only for a selected
			// section.
			mGroupVieHolder.mSectionTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_section_common_style);
			if (object.isSelected) {
				mGroupVieHolder.mSectionTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_section_selected_style);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_sectionpoint_point_layout, null);
			ChildViewHolder mViewHolder = new ChildViewHolder();
			mViewHolder.mChildTitle = (TextView) convertView.findViewById(R.id.sectionpoint_point_title);
			mViewHolder.mChildTitleNum = (TextView) convertView.findViewById(R.id.sectionpoint_point_indexinfo);
			
			convertView.setTag(mViewHolder);
		}
		
		ChildViewHolder mViewHolder  = (ChildViewHolder) convertView.getTag();
		CourseChapterSectionPoint object = (CourseChapterSectionPoint) getChild(groupPosition, childPosition);
		mViewHolder.setChildText(object.name);
		// Point numbers come from the child position, not from the point object, so they restart
		// at 1 in each group.
		mViewHolder.setChilderTitleNum(childPosition);
		// Resetting to the common style before the selected check clears a selected look left on a
		// recycled row.
		mViewHolder.mChildTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_point_common_style);
		if (object.isSelected) {
			mViewHolder.mChildTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_point_selected_style);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

	@Override
	public int getGroupType(int groupPosition) {
		// getGroup returns null for a bad position, and null is never an instance, so such a
		// position reads as a chapter.
		return getGroup(groupPosition) instanceof CourseChapterSection ? 1 : 0;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}
	
	class GroupChpaterViewHolder{
		public TextView mChapterTitle;
		public TextView mInfo;
		public TextView mChapterTitleNum;
		
		public void setTitle(String pTitle){
			mChapterTitle.setText(pTitle);
		}
		
		public void setInfo(int sectionCount, int pointCount) {
			// The section count and point count fill the format string's two arguments in that
			// order.
			String SectionNum =String.format(mBaseActivity.getString(R.string.chaptersection_chapter_info_string), sectionCount, pointCount);
			mInfo.setText(SectionNum);
		}
		
		/**
		 * An index of 2 with at least three entries in NumText formats NumText[2] into the chapter
		 * title string; an index at or past the array's length falls back to the plain number, for
		 * example 12 becomes "13".
		 */
		public void setTitleNum(int pPosition){
			String ChapterTitleNum = pPosition + 1 + "";
			if (pPosition < NumText.length) {
				ChapterTitleNum = 
						String.format(mBaseActivity.getString(R.string.chapter_info_chapter_title_string), NumText[pPosition]);
			}
			
			mChapterTitleNum.setText(ChapterTitleNum);
		}
	}
	
	class GroupSectionViewHolder{
		public ImageView mArrawImg;
		public TextView mSectionTitle;
		public TextView mSectionNum;
		
		public void setArrawImageResourseId(int resId) {
			mArrawImg.setImageResource(resId);
		}
		
		
		/**
		 * 
		 * <p>
		 * Description:节位信息设置
		 * </p>
		 */
		public void setSectionNum(int pPosition){
			// The zero-based section index is shifted by one, so index 0 is shown as 1.
			String SectionNum =String.format(mBaseActivity.getString(
					R.string.chaptersection_section_index_string), pPosition + 1);
			mSectionNum.setText(SectionNum);
		}
		
		/**
		 * 
		 * <p>
		 * Description:节标题设置
		 * </p>
		 */
		public void setSectionTitle(String pTitle){
			mSectionTitle.setText(pTitle);
		}
		
	}
	
	class ChildViewHolder{
		public TextView mChildTitle;
		public TextView mChildTitleNum;
		
		/**
		 * 
		 * <p>
		 * Description:编号信息设置
		 * </p>
		 * @param number
		 */
		public void setChilderTitleNum(int number){
			// The number is the zero-based child position plus one, so the first point in each
			// section shows as 1.
			String SectionPointNum = String.format(mBaseActivity.getString(R.string.sectionpoint_point_index_string),number + 1);
			mChildTitleNum.setText(SectionPointNum);
		}
		
		/**
		 * 
		 * <p>
		 * Description:标题信息设置
		 * </p>
		 * @param mChildText
		 */
		public void setChildText(String mChildText){
			// Point names are parsed as HTML, so markup in them is rendered rather than shown as
			// tags.
			mChildTitle.setText(Html.fromHtml(mChildText));
		}
		
	}
}
