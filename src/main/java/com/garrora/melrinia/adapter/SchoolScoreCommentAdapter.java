/*
 * Shows a comment list in which each CommentInfo becomes either a reusable CommentItemView or,
 * when its id equals the marker "NULL_IDNULL_ID", an inflated layout that opens the
 * comment-creation screen on tap. The school, spec and type values from setSchoolAndSpecInfo are
 * only stored and passed on when that layout is tapped.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.ui.activity.news.CreateCommentActivity;
import com.garrora.melrinia.ui.view.CommentItemView;

import java.util.ArrayList;

public class SchoolScoreCommentAdapter extends BaseAdapter {
    private ArrayList<CommentInfo> mDataList;
    private Context mContext;
    private String mSchoolID;
    private String mSpecID;
    private String mType;
    public SchoolScoreCommentAdapter(Context context, ArrayList<CommentInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * These fields are read when the layout is tapped, not when it is bound, so a call made after
     * the list is shown still takes effect; until then they are null.
     */
    public void setSchoolAndSpecInfo(String schoolID, String specID, String type){
        mSchoolID = schoolID;
        mSpecID = specID;
        mType = type;
    }
    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds match the 0 and 1 from getItemViewType, so the list view only hands back a
        // recycled view of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return "NULL_IDNULL_ID".equals(getItem(position).id) ? 0 : 1;
    }

    @Override
    public CommentInfo getItem(int position) {
        return null != mDataList ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CommentInfo info = getItem(position);
        int viewType = getItemViewType(position);
        // A view is built only when none is recycled; because the kinds are kept apart, a recycled
        // view of kind 1 is already a CommentItemView and the cast below holds.
        if (view == null) {
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.activity_inquiry_detail_booter_layout, parent, false);
                    break;
                case 1:
                    // The new item view gets the current info in its constructor, and bindData
                    // below then runs for new and recycled views alike.
                    view = new CommentItemView(mContext, info, true);
                    break;
            }
        }
        switch (viewType) {
            case 0:
                // The click listener is set on every bind; it forwards the stored ids and null for
                // the remaining arguments.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CreateCommentActivity.launch(mContext, true, mSchoolID, mSpecID, mType, null, null, null, null);
                    }
                });
                break;
            case 1:
                ((CommentItemView) view).bindData(info);
                break;
            default:
                break;
        }

        return view;
    }

}
