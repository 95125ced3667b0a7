/*
 * Shows course chapters as a sectioned list: each CourseChapterDetailModel is one section, with a
 * header built from its chapterModel and one row per entry in its sectionModelList.
 * SectionedBaseAdapter asks for counts through getSectionCount and getCountForSection, then asks
 * getSectionHeaderView and getItemView for views. Both view methods reuse recycled views through
 * holder objects stored in the view tag. The constructor loads a string array into the static
 * NumText, which every instance of this class shares. The header holder uses it to turn a
 * zero-based chapter index into a chapter label.
 */
package com.garrora.melrinia.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterDetailModel;
import com.garrora.melrinia.bean.CourseChapterSection;

import java.util.ArrayList;

public class CourseChapterSectionAdapter extends SectionedBaseAdapter {

    private BaseActivity mBaseActivity;
    /**
     * Held by reference, not copied, so changes the caller makes to the list appear the next time
     * the list view asks for counts and views.
     */
    private ArrayList<CourseChapterDetailModel> dataList;

    public CourseChapterSectionAdapter(BaseActivity context, ArrayList<CourseChapterDetailModel> list) {
        this.mBaseActivity = context;
        this.dataList = list;
        // NumText is static, so each new adapter overwrites the array that earlier instances also
        // read.
        NumText = mBaseActivity.getResources().getStringArray(R.array.activity_course_chapter_index_string);
    }

    @Override
    public CourseChapterSection getItem(int section, int position) {
        // Returns null for a negative or too-large section or a null section entry; otherwise it
        // indexes that section's sectionModelList.
        return section >= 0 && section < dataList.size() && dataList.get(section) != null && (position >= 0 && position <= dataList.get(section).sectionModelList.size()) ? dataList.get(section).sectionModelList.get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the position inside its section, so rows in different sections can have
        // the same id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A negative section reports 0 rows; otherwise the count is the size of that section's
        // sectionModelList.
        return section >= 0 && section <= dataList.size() ? dataList.get(section).sectionModelList.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View view, ViewGroup parent) {
        // Inflated with a null parent only when there is no recycled view; the holder kept in the
        // tag lets later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_chaptersection_section_layout, null);
            GroupSectionViewHolder holder = new GroupSectionViewHolder();
            holder.mArrawImg = (ImageView) view.findViewById(R.id.chaptersection_section_explanarraw);
            holder.mSectionNum = (TextView) view.findViewById(R.id.chaptersection_section_indexinfo);
            holder.mSectionTitle = (TextView) view.findViewById(R.id.chaptersection_section_title);
            holder.mPlayBtn = (ImageView) view.findViewById(R.id.chaptersection_chapter_playbtn);
            holder.mTryBtn = (ImageView) view.findViewById(R.id.chaptersection_section_try);
            view.setTag(holder);
        }

        GroupSectionViewHolder mHolder = (GroupSectionViewHolder) view.getTag();
        CourseChapterSection sectionModel = getItem(section, position);
        // The index is zero-based; setSectionNum adds one before formatting.
        mHolder.setSectionNum(sectionModel.index);
        mHolder.setSectionTitle(sectionModel.name);
        // The try icon shows only when free_video is exactly "1"; free_video must not be null, or
        // equals throws.
        if (sectionModel.free_video.equals("1")){
            mHolder.mTryBtn.setVisibility(View.VISIBLE);
        }else{
            mHolder.mTryBtn.setVisibility(View.GONE);
        }
        // The common style is set on every bind, because a recycled view may still carry the
        // selected style from an earlier row.
        mHolder.mSectionTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_section_common_style);
        if (sectionModel.isSelected) {
            mHolder.mSectionTitle.setTextAppearance(mBaseActivity, R.style.course_chapterinfo_section_selected_style);
        }
        // The play button shows only for a non-empty vid other than "0"; INVISIBLE keeps its
        // layout space, unlike GONE on the try icon.
        if (sectionModel != null && !TextUtils.isEmpty(sectionModel.vid) && !"0".equals(sectionModel.vid)) {
            mHolder.mPlayBtn.setVisibility(View.VISIBLE);
        } else {
            mHolder.mPlayBtn.setVisibility(View.INVISIBLE);
        }
        // The arrow is hidden on every row.
        mHolder.mArrawImg.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_chaptersection_chapter_layout, null);
            GroupChpaterViewHolder holder = new GroupChpaterViewHolder();
            holder.mChapterTitle = (TextView) view.findViewById(R.id.chaptersection_chapter_title);
            holder.mChapterTitleNum = (TextView) view.findViewById(R.id.chaptersection_chapter_title_num);
            holder.mInfo = (TextView) view.findViewById(R.id.chaptersection_chapter_info);
            view.setTag(holder);
        }

        GroupChpaterViewHolder mHolder = (GroupChpaterViewHolder) view.getTag();
        // The header reads the section's chapterModel without a null check.
        CourseChapter courseChapterModel = dataList.get(section).chapterModel;
        mHolder.setTitle(courseChapterModel.name);
        // The section count and tnum fill the two placeholders of the info string.
        mHolder.setInfo(courseChapterModel.sections, courseChapterModel.tnum);
        mHolder.setTitleNum(courseChapterModel.index);
        return view;
    }

    class GroupSectionViewHolder {
        public ImageView mArrawImg;
        public TextView  mSectionNum;
        public TextView  mSectionTitle;
        public ImageView mPlayBtn, mTryBtn;

        public void setArrawImageResourseId(int resourseId) {
            mArrawImg.setImageResource(resourseId);
        }

        public void setSectionNum(int number) {
            String indexStr = mBaseActivity.getString(R.string.chaptersection_section_index_string);
            // For an index of 0 the format string receives 1.
            mSectionNum.setText(String.format(indexStr, number + 1));
        }

        public void setSectionTitle(String text) {
            mSectionTitle.setText(text);
        }
    }

    class GroupChpaterViewHolder {
        public TextView  mChapterTitle;
        public TextView  mChapterTitleNum;
        public TextView  mInfo;

        public void setTitle(String text) {
            mChapterTitle.setText(text);
        }

        public void setTitleNum(int number) {
            String numText = (number + 1) + "";
            // Example: number 2 with at least three NumText entries formats NumText[2] into the
            // chapter title string; number 12 with ten entries falls back to "13".
            if (number < NumText.length) {
                numText = String.format(mBaseActivity.getString(R.string.chapter_info_chapter_title_string), NumText[number]);
            }
            mChapterTitleNum.setText(numText);

        }

        public void setInfo(int sections, int tasks) {
            String infoText = mBaseActivity.getString(R.string.chaptersection_chapter_info_string);
            mInfo.setText(String.format(infoText, sections, tasks));
        }

    }

    /**
     * Stays null until the first adapter is constructed.
     */
    public static String[] NumText = null;
}
