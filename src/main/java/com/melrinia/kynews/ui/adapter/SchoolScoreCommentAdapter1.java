/*
 * Feeds a sectioned list of comments: each section header shows one string from the groups list,
 * and that section's rows are the CommentInfo list stored under the same string in the map. A row
 * whose id equals a fixed marker becomes an inflated action row that opens the comment-creation
 * screen. Every other row becomes a NewsDetailCommentItemView, rebound with each row's data.
 * setSchoolAndSpecInfo supplies the university, major, type and label those rows use, so it has to
 * be called before any row is drawn.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.view.NewsDetailCommentItemView;
import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolScoreCommentAdapter1 extends SectionedBaseAdapter {

    private UniversityModel mUniversity;
    private MajorModel mMajor;
    private String mType;
    private Context mContext;
    private ArrayList<String> mGroups;
    private HashMap<String, ArrayList<CommentInfo>> mChilds;

    private String mGALable;

    public SchoolScoreCommentAdapter1(Context context, ArrayList<String> groups,
                                      HashMap<String, ArrayList<CommentInfo>> childs) {
        mContext = context;
        mGroups = groups;
        mChilds = childs;
    }

    public void setSchoolAndSpecInfo(UniversityModel schID, MajorModel specID, String
            type) {
        mUniversity = schID;
        mMajor = specID;
        mType = type;
        // The label is the university name followed by the major name, plus a suffix picked by
        // type: only the string "1" gets the first suffix, and any other value, null included,
        // gets the second.
        mGALable = schID.name + specID.name;
        if (String.valueOf(1).equals(type)){
            mGALable += "分数线";
        }else {
            mGALable += "报录比";
        }
    }

    @Override
    public CommentInfo getItem(int section, int position) {
        // Returns null rather than throwing when the section or position lies past the data, or
        // when the section's key has no list.
        if (mGroups.size() > section && mChilds.get(mGroups.get(section)) != null && mChilds.get
                (mGroups.get(section)).size() > position) {
            return mChilds.get(mGroups.get(section)).get(position);
        }else {
            return null;
        }
    }

    @Override
    public int getSectionCount() {
        return mGroups.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (mGroups.size() > section) {
            // The row count is the size of the list stored under this section's title.
            return mChilds.get(mGroups.get(section)).size();
        }else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        CommentInfo data = getItem(section, position);
        int type = getItemViewType(section, position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout
                            .activity_inquiry_detail_booter_layout, parent, false);
                    break;
                case 1:
                    // A new comment view is built with this row's data and the current label;
                    // reused views are rebound with reInitViewsData below.
                    convertView = new NewsDetailCommentItemView(mContext, data, true, mGALable);
                    break;
            }
        }
        switch (type) {
            case 0:
                // The listener is replaced on every bind and reads the university, major and type
                // fields when clicked, so it reflects the latest setSchoolAndSpecInfo call.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateCommentActivity.startCreateCommentActivity(mContext, true, mUniversity.id, mMajor.id, mType, null, null, null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                // This cast holds only while views of type 1 are always created as
                // NewsDetailCommentItemView.
                NewsDetailCommentItemView item = (NewsDetailCommentItemView) convertView;
                item.reInitViewsData(data);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .view_comment_group_layout, parent, false);
            textView = (TextView) convertView.findViewById(R.id.comment_group_title);
            // The title view is kept as the tag, so reused headers skip findViewById.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(mGroups.get(section));
        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // Only the position is used, so rows at the same position in different sections share an
        // id.
        return position;
    }

    @Override
    public int getItemViewType(int section, int position) {
        CommentInfo data = getItem(section, position);
        // Only this exact marker id selects type 0, the action row; every other id yields type 1.
        if ("NULL_IDNULL_ID".equals(data.id)) {
            return 0;
        } else {
            return 1;
        }
    }
}
