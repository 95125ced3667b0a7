/*
 * Backs a two-level expandable list of universities: each group is a key string from groupData,
 * and its children are the UniversityModel list stored under that same key in childData. Group
 * rows show the key, a child count when a list exists for it, and an arrow for expanded or
 * collapsed state. Child rows show the school name and a selection mark. The pinned-header list
 * widget calls getTreeHeaderState and configureTreeHeader to draw a floating copy of the current
 * group header. It records header clicks through onHeadViewClick and reads them back with
 * getHeadViewClickStatus.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.UniversityModel;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class UniversityExpandableAdapter extends BaseExpandableListAdapter implements PHeaderExpandableListView.IphoneTreeHeaderAdapter {

    private LinkedList<String> groupData;
    /**
     * Keyed by the strings in groupData. A group with no entry here has zero children and shows no
     * count.
     */
    private HashMap<String, ArrayList<UniversityModel>> childData;
    private Context mContext;
    /**
     * Used only to ask whether a group is expanded when choosing the header state.
     */
    private ExpandableListView mExpandableListView;

    public UniversityExpandableAdapter(Context context, ExpandableListView mExpandableListView, LinkedList<String> groupData, HashMap<String, ArrayList<UniversityModel>> childData) {
        this.mContext = context;
        this.mExpandableListView = mExpandableListView;
        this.groupData = groupData;
        this.childData = childData;
        this.groupStatusMap = new HashMap<>();
    }


    /**
     * Header click status per group, keyed by position rather than by group key, so an entry stays
     * with its position if groupData is reordered.
     */
    private HashMap<Integer, Integer> groupStatusMap;


    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // The last child asks the widget to push the header up, so with 3 children, child 2
        // returns 2. For an empty group childCount is 0, so a childPosition of -1 matches this
        // first branch and returns 2 even when the group is collapsed.
        final int childCount = getChildrenCount(groupPosition);
        // 2: pushed up by the next group, 0: hidden, 1: visible
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !mExpandableListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureTreeHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        TextView titleTv = (TextView) headerView.findViewById(R.id.more_forum_title);
        titleTv.setText(groupData.get(groupPosition));
        ImageView expandState = (ImageView) headerView.findViewById(R.id.more_group_explanimg);
        // The arrow is always set to the expanded image, whatever the group's real state is.
        expandState.setImageResource(R.drawable.melrinia_expand_state_expand);

        TextView textView = (TextView) headerView.findViewById(R.id.more_forum_num);
        // Uses the same count rule as getGroupView, so the pinned header matches the group row it
        // covers.
        if (childData.get(groupData.get(groupPosition)) != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + childData.get(groupData.get(groupPosition)).size());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // Stores the status as given, and a later call for the same position replaces it.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            // Positions that were never clicked report 0.
            return 0;
        }
    }


    @Override
    public int getGroupCount() {
        return groupData != null ? groupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against negative or past-the-end positions and against missing child lists, so
        // any such case yields 0 instead of throwing.
        if (groupPosition < 0 || childData == null || groupPosition >= getGroupCount() || childData.get(groupData.get(groupPosition)) == null) {
            return 0;
        } else
            return childData.get(groupData.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData != null ? groupData.get(groupPosition) : null;
    }

    @Override
    public UniversityModel getChild(int groupPosition, int childPosition) {
        // Returns null past the last group or when a group has no list. childPosition must already
        // be within the list, because ArrayList.get throws otherwise.
        return childData == null || groupPosition >= getGroupCount() || childData.get(groupData.get(groupPosition)) == null ? null : childData.get(groupData.get(groupPosition)).get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they identify a row only while the data stays unchanged.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params, unlike child rows,
            // which pass parent with attachToRoot false.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kaoyanuserinfo_university_titleview, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.mTitleView = (TextView) convertView.findViewById(R.id.more_forum_title);
            holder.mNumView = (TextView) convertView.findViewById(R.id.more_forum_num);
            holder.mExpandImg = (ImageView) convertView.findViewById(R.id.more_group_explanimg);
            // Set once at inflation, so recycled group views keep the bold count text.
            holder.mNumView.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.mTitleView.setText(groupData.get(groupPosition));
        // Each bind sets both visibility and text, so a recycled row never shows the count of a
        // previous group.
        if (childData.get(groupData.get(groupPosition)) != null) {
            holder.mNumView.setVisibility(View.VISIBLE);
            holder.mNumView.setText("" + childData.get(groupData.get(groupPosition)).size());
        } else {
            holder.mNumView.setVisibility(View.GONE);
        }

        if (isExpanded) {
            holder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_expand);
        } else {
            holder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_unexpand);
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children under the group whose key equals the all_school string resource cannot be
        // selected, and children of every other group can.
        return !TextUtils.equals(groupData.get(groupPosition), mContext.getString(R.string.all_school));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.university_search_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mUniStationView = convertView
                    .findViewById(R.id.uni_stationview);
            holder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.university_search_item_name);
            holder.mSelectView = (ImageView) convertView
                    .findViewById(R.id.university_search_item_selectview);
            // The mark starts hidden and is then set from each item's isSelected flag below, so a
            // recycled row never keeps a previous item's mark.
            holder.mSelectView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        UniversityModel item = getChild(groupPosition, childPosition);
        holder.mNameTextView.setText(item.school_name);
        if (item.isSelected) {
            holder.mSelectView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectView.setVisibility(View.GONE);
        }
        // The station view is forced visible on every bind.
        holder.mUniStationView.setVisibility(View.VISIBLE);

        return convertView;
    }


    private static class ViewHolder {
        public View mUniStationView;
        public TextView mNameTextView;
        public ImageView mSelectView;
    }

    private static class GroupViewHolder {
        public TextView mTitleView;
        public TextView mNumView;
        public ImageView mExpandImg;
    }
}
