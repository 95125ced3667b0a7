/*
 * Shows a course's chapters and their downloadable sections as a sectioned list. Each row shows
 * the section's number, title and a size or progress text. It shows either a checkbox, when the
 * model's isShow is set, or a download state view driven by the numeric status of the section's
 * DownloadInfo. The chapter header reuses the chapter layout but shows only the section count.
 * Views are recycled through holders kept in the view tag. The constructor fills the static
 * NumText used for chapter labels, and every instance of this class shares it.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.content.Context;
import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseDownloadChapterDetailModel;
import com.garrora.melrinia.bean.CourseDownloadChapterSection;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.ui.view.DownLoadStateView;

import java.util.ArrayList;

public class CourseDownloadDetailAdapter extends SectionedBaseAdapter {

    /**
     * Any Context works here; it is used only for inflation and for resource strings.
     */
    private Context                            mBaseActivity;
    private ArrayList<CourseDownloadChapterDetailModel> dataList;

    public CourseDownloadDetailAdapter(Context context, ArrayList<CourseDownloadChapterDetailModel> list) {
        this.mBaseActivity = context;
        this.dataList = list;
        // NumText is static, so each new instance replaces the array for all instances.
        NumText = mBaseActivity.getResources().getStringArray(R.array.activity_course_chapter_index_string);
    }

    @Override
    public CourseDownloadChapterSection getItem(int section, int position) {
        // Returns null for a negative or too-large section or a null entry; otherwise it indexes
        // sectionModelList.
        return section >= 0 && section < dataList.size() && dataList.get(section) != null && (position >= 0 && position <= dataList.get(section).sectionModelList.size()) ? dataList.get(section).sectionModelList.get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions inside one section, so they repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A negative section gives 0 rows; otherwise the size of its sectionModelList.
        return section >= 0 && section <= dataList.size() ? dataList.get(section).sectionModelList.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View view, ViewGroup parent) {
        if (view == null) {
            // The holder is created only with a freshly inflated view and then reused from the
            // tag.
            view = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_course_downloaddetail_sectionlist_layout, null);
            GroupSectionViewHolder holder = new GroupSectionViewHolder();
            holder.mSectionNum = (TextView) view.findViewById(R.id.downloaddetail_section_indexinfo);
            holder.mSectionTitle = (TextView) view.findViewById(R.id.downloaddetail_section_title);
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.downloaddetail_checkbox);
            holder.mVideoSize = (TextView) view.findViewById(R.id.downloaddetail_section_videototalsize);
            holder.mDownloadState = (DownLoadStateView) view.findViewById(R.id.downloaddetail_downloadstateview);
            view.setTag(holder);
        }
        GroupSectionViewHolder mHolder = (GroupSectionViewHolder) view.getTag();
        CourseDownloadChapterSection sectionModel = getItem(section, position);
        mHolder.setSectionNum(sectionModel.index);
        mHolder.setSectionTitle(sectionModel.name);
        // Exactly one of the checkbox and the state view is visible for a row.
        if (sectionModel.isShow) {
            mHolder.mCheckBox.setVisibility(View.VISIBLE);
            mHolder.mDownloadState.setVisibility(View.GONE);
        } else {
            mHolder.mCheckBox.setVisibility(View.GONE);
            mHolder.mDownloadState.setVisibility(View.VISIBLE);
        }
        // The checked state is set on every bind, since a recycled checkbox keeps the state of the
        // row it showed before.
        mHolder.mCheckBox.setChecked(sectionModel.isChecked);

        // status 100: waiting, 400: finished
        String s = sectionModel.downloadinfo.getProgressText();
        // This drops the two characters just before the first slash: for "12MB/40MB" fileSizeSt is
        // "12". The text needs a slash with at least two characters before it, or substring
        // throws.
        String fileSizeSt = s.substring(0, s.indexOf("/")-2);
        // Status 100 with a leading size of "0" shows "..." in place of the progress text.
        if(sectionModel.downloadinfo.getStatus() == 100 && fileSizeSt.equals("0")){
            s = "...";
        }else if(sectionModel.downloadinfo.getStatus() == 400){
            // Status 400 keeps only the text after the slash: "12MB/40MB" becomes "40MB".
            s = s.substring(s.indexOf("/")+1);
        }
        mHolder.mVideoSize.setText(s);
        setDownloadState(mHolder.mDownloadState,sectionModel.downloadinfo);
        return view;
    }

    private void setDownloadState(DownLoadStateView mDownloadState, DownloadInfo downloadinfo) {
        // Status 200 maps to DOWNLOADING, 300 to PAUSE, 100 to WAIT and 500 to PAUSEING. Any other
        // status leaves the view's current state as it is.
        if (downloadinfo.getStatus() == 200) {
            mDownloadState.setState(DownLoadStateView.DownloadState.DOWNLOADING);
            // Progress is passed only while downloading.
            mDownloadState.setProgress(downloadinfo.getProgress());

        } else if (downloadinfo.getStatus() == 400) {
            mDownloadState.setState(DownLoadStateView.DownloadState.COMPLETE);

        } else if (downloadinfo.getStatus() == 300) {
            mDownloadState.setState(DownLoadStateView.DownloadState.PAUSE);

        } else if (downloadinfo.getStatus() == 100) {
            mDownloadState.setState(DownLoadStateView.DownloadState.WAIT);

        } else if(downloadinfo.getStatus() == 500) {
            mDownloadState.setState(DownLoadStateView.DownloadState.PAUSEING);
        }
        // Forces a redraw so the new state and progress appear at once.
        mDownloadState.invalidate();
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
        // With an empty list or a null chapterModel, the header keeps whatever text the recycled
        // view already had.
        if(dataList.size() >0){
            CourseChapter courseChapterModel = dataList.get(section).chapterModel;
            if(courseChapterModel!=null){
            mHolder.setTitle(courseChapterModel.name);
            // points is passed on but not used by setInfo.
            mHolder.setInfo(courseChapterModel.sections, courseChapterModel.points);
            mHolder.setTitleNum(courseChapterModel.index);
            }
        }

        return view;
    }

    class GroupSectionViewHolder {
        public TextView      mSectionNum;
        public TextView      mSectionTitle;
        public CheckBox      mCheckBox;
        public TextView      mVideoSize;
        public DownLoadStateView mDownloadState;

        public void setSectionNum(int number) {
            String indexStr = mBaseActivity.getString(R.string.chaptersection_section_index_string);
            // A zero-based index of 0 is shown as 1.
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
            // An index inside NumText uses the array label in the chapter title format; a larger
            // index shows the plain number plus one.
            if (number < NumText.length) {
                numText = String.format(mBaseActivity.getString(R.string.chapter_info_chapter_title_string), NumText[number]);
            }
            mChapterTitleNum.setText(numText);

        }

        public void setInfo(int sections,int points) {
            String infoText = mBaseActivity.getString(R.string.activity_downloaddetail_section_string);
            // Only the section count fills the format string.
            mInfo.setText(String.format(infoText, sections));
        }

    }

    public static String[] NumText = null;
}
