/*
 * Backs an expandable list in which each group is a title string from groupData and its children
 * are the ForumModel list stored in childData under that same title. Group rows show the title and
 * the size of that child list, and child rows are ForumDetailHeaderView instances bound to the
 * child model. The pinned-header callbacks reuse the same lookup: getTreeHeaderState classifies a
 * position, configureTreeHeader writes title and count into the header view, and header click
 * statuses are kept per group position. Both collections are the caller's references and are read
 * on every call, so each title in groupData needs a list in childData.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import android.content.Context;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.ui.view.DataProviderView;
import com.garrora.melrinia.ui.view.ForumDetailHeaderView;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ForumMoreAdapter extends BaseExpandableListAdapter
        implements PHeaderExpandableListView.IphoneTreeHeaderAdapter {
    private LinkedList<String> groupData;
    private HashMap<String, ArrayList<ForumModel>> childData;
    private Context mBaseActivity;
    private ExpandableListView mExpandableListView;
    /**
     * Maps group position to the last status passed to onHeadViewClick; keys are positions, not
     * titles, so a stored status stays with the index if groups are reordered.
     */
    private HashMap<Integer, Integer> groupStatusMap; //保存组状态

    public ForumMoreAdapter(Context activity, ExpandableListView treeView, LinkedList<String> dataList,
                           HashMap<String, ArrayList<ForumModel>> downloaded) {
        mBaseActivity = activity;
        mExpandableListView = treeView;
        groupData = dataList;
        childData = downloaded;
        groupStatusMap = new HashMap<Integer, Integer>();
    }


    @Override
    public int getGroupCount() {
        if (groupData != null) {
            return groupData.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The upper bound is checked against the map's size rather than the title list's size; the
        // title found by position must still map to a list, or size() is called on null.
        if (groupPosition >= 0 && childData != null && groupPosition < childData.size()) {
            return childData.get(groupData.get(groupPosition)).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupData != null) {
            return groupData.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childData != null && groupPosition < childData.size()) {
            return childData.get(groupData.get(groupPosition)).get(childPosition);
        }

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, so they are stable only while the lists keep their order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same index in different groups share
        // an ID.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The layout is inflated without a parent, and its views are cached once in a holder
            // stored as the tag.
            view = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_more_forum_titleview, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.mTitleView = (TextView) view.findViewById(R.id.more_forum_title);
            holder.mNumView = (TextView) view.findViewById(R.id.more_forum_num);
            // Fake bold is set only when the row is created, because it stays on the paint when
            // the view is recycled.
            holder.mNumView.getPaint().setFakeBoldText(true);
            view.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        holder.mTitleView.setText(groupData.get(groupPosition));
        // The number shown is the child count for this title; for a title with 4 forums the label
        // reads "4".
        holder.mNumView.setText(String.valueOf(childData.get(groupData.get(groupPosition)).size()));
        view.setTag(holder);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // New child rows are built already bound to their model, with the arrow hidden.
            view = new ForumDetailHeaderView(mBaseActivity, (BaseDataProvider) getChild(groupPosition, childPosition));
            ((ForumDetailHeaderView) view).setArrowVisibility(View.GONE);
        } else {
            ((DataProviderView) view).setDataProvider((BaseDataProvider) getChild(groupPosition, childPosition));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // 组内最后一个子项
        if (childPosition == this.getChildrenCount(groupPosition) - 1) {
            // This check runs first, so a group with no children gives -1 == 0 - 1 for its header
            // and returns 2 even when collapsed. With 3 children, child 2 returns 2, a collapsed
            // group's header (-1) returns 0, and anything else returns 1.
            return 2;
        } else if (childPosition == -1 && !mExpandableListView.isGroupExpanded(groupPosition)) {
            // 组未展开
            return 0;
        }
        return 1;
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition,
                                    int alpha) {
        // Out-of-range positions or a missing child list return early, leaving the header with
        // whatever text it last showed.
        if (groupPosition < 0 || childData == null || groupPosition >= childData.size() ||
                childData.get(groupData.get(groupPosition)) == null ||
                childData.get(groupData.get(groupPosition)).size() <= childPosition) {
            return;
        }
        TextView lTitle = (TextView) header.findViewById(R.id.more_forum_title);
        lTitle.setText(groupData.get(groupPosition));
        TextView lCount = (TextView) header.findViewById(R.id.more_forum_num);
        lCount.setText("" + childData.get(groupData.get(groupPosition)).size());
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        if (groupStatusMap.containsKey(groupPosition)) {
            // Groups never clicked fall through to the default status 0.
            return groupStatusMap.get(groupPosition);
        }

        return 0;
    }

    public class GroupViewHolder {
        public TextView mTitleView;
        public TextView mNumView;

    }
}
