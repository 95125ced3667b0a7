/*
 * Backs an ExpandableListView of majors grouped by name. groupData sets the group order, and each
 * group name is the key of that group's list in childData, so the two collections must stay in
 * step. Group rows show the name, the child count and an arrow for expanded state; child rows show
 * code plus name and a tick when isSelected is set. Through the IphoneTreeHeaderAdapter methods it
 * also drives a pinned header: getTreeHeaderState says whether to show, hide or push it,
 * configureTreeHeader fills it, and click status per group position is kept in groupStatusMap.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class MajorExpandableAdapter extends BaseExpandableListAdapter implements PHeaderExpandableListView.IphoneTreeHeaderAdapter{
    private Context mContext;
    /**
     * Held only to ask whether a group is expanded in getTreeHeaderState.
     */
    private ExpandableListView mExpandableListView;
    /**
     * Group names in display order; a group's position is its index here.
     */
    private LinkedList<String> groupData;
    /**
     * Maps each group name to its majors and is read on every group, child and header bind, so it
     * must hold a list for every name in groupData.
     */
    private HashMap<String, ArrayList<MajorModel>> childData;
    /**
     * Header click status by group position, filled by onHeadViewClick; entries are never removed.
     */
    private HashMap<Integer, Integer> groupStatusMap;

    public MajorExpandableAdapter(Context context, ExpandableListView expandableListView, LinkedList<String> _groupData, HashMap<String, ArrayList<MajorModel>> _childData){
        this.mContext = context;
        this.mExpandableListView = expandableListView;
        this.groupData = _groupData;
        this.childData = _childData;
        this.groupStatusMap = new HashMap<Integer, Integer>();
    }

    @Override
    public int getGroupCount() {
        if(groupData!=null){
            return groupData.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a negative position or one not below the number of entries in childData;
        // otherwise the count is that group's list size.
        if(groupPosition>=0 && childData!=null&&groupPosition<childData.size())
            return childData.get(groupData.get(groupPosition)).size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(groupData!=null){
            return groupData.get(groupPosition);
        }
        return null;
    }

    @Override
    public MajorModel getChild(int groupPosition, int childPosition) {
        // childPosition is not range-checked, so callers must pass an index inside the group's
        // list.
        if(childData!=null&&groupPosition<childData.size()) {
            return childData.get(groupData.get(groupPosition)).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index within its group, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated without a parent, so root layout params from the XML are not applied; the
            // holder is built once and reused through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_major_search_groupview, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.mTitleView = (TextView)convertView.findViewById(R.id.major_group_title);
            holder.mNumView = (TextView)convertView.findViewById(R.id.major_group_num);
            holder.mExpandImg = (ImageView)convertView.findViewById(R.id.major_group_explanimg);
            // Bold is set only when the view is first inflated, and it stays on recycled views.
            holder.mNumView.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        }

        GroupViewHolder holder = (GroupViewHolder)convertView.getTag();
        holder.mTitleView.setText(groupData.get(groupPosition));
        Logger.e("getGroupView::"+groupData.get(groupPosition));
        Logger.e("getGroupView::"+String.valueOf(childData.get(groupData.get(groupPosition)).size()));
        // Shows the size of the group's list, so a group holding 12 majors shows "12".
        holder.mNumView.setText(String.valueOf(childData.get(groupData.get(groupPosition)).size()));
        // The arrow follows isExpanded on every bind, because a recycled view may come from a
        // group in the other state.
        if(isExpanded){
            holder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_expand);
        } else{
            holder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_unexpand);
        }

        convertView.setTag(holder);
        return convertView;
    }


    private static class ViewHolder{
        private TextView mNameTextView;
        private ImageView mSelectView;
    }
    private static class GroupViewHolder{
        public TextView mTitleView;
        public TextView mNumView;
        public ImageView mExpandImg;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.major_search_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mNameTextView = (TextView)convertView.findViewById(R.id.major_search_item_name);
            holder.mSelectView = (ImageView)convertView.findViewById(R.id.major_search_item_selectview);
            // The tick starts hidden when a row is first inflated; after that, every bind sets it
            // from isSelected.
            holder.mSelectView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        MajorModel major = getChild(groupPosition, childPosition);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Shows code, a space, then name; since major_code defaults to "", a major without a code
        // shows a leading space.
        holder.mNameTextView.setText(major.major_code+" "+major.name);
        // Visibility is set in both branches because a recycled row still carries the tick state
        // of the major it showed before.
        if(major.isSelected){
            holder.mSelectView.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectView.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 2: header pushed up, 0: header gone, 1: header visible
    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // For a group with 3 children, child 2 gives 2, the collapsed group row (-1) gives 0, and
        // children 0 and 1 give 1. With 0 children, childCount - 1 is -1, so the group row gives 2
        // even when collapsed, because the last-child test runs first.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !mExpandableListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Fills the header from the same view ids as the group layout, always with the expanded
        // arrow whatever the group's state; alpha is not used.
        TextView tv = (TextView)header.findViewById(R.id.major_group_title);
        tv.setText(groupData.get(groupPosition));
        tv = (TextView)header.findViewById(R.id.major_group_num);
        tv.setText(childData.get(groupData.get(groupPosition)).size()+"");
        ImageView iv = (ImageView)header.findViewById(R.id.major_group_explanimg);
        iv.setImageResource(R.drawable.melrinia_expand_state_expand);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on every child row.
        return true;
    }

    /**
     * 保存头部条目的点击状态
     * */
    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // Keyed by position, not group name, so a stored status stays with the index if groupData
        // is reordered.
        groupStatusMap.put(groupPosition, status);
    }

    /**
     * 获取头部条目点击的点击状态，返回0表示为默认状态
     * @param groupPosition  列表头对应的分组位置
     * @return 返回0表示为默认状态，否则为现在保存的状态
     */
    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // that null to int would throw NullPointerException.
        if(groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
