/*
 * Feeds an expandable list of universities grouped under string keys: groupData gives the group
 * order and the keys, and childData maps each key to its list of UniversityModel. Group rows show
 * the key and the size of its list, and child rows show the university name plus a mark when
 * isSelected is set. The adapter also implements the pinned-header interface of
 * PHeaderExpandableListView. getTreeHeaderState tells the list how to draw the floating header,
 * configureTreeHeader fills it the way a group row is filled, and groupStatusMap keeps the status
 * reported for each group through onHeadViewClick. Children under the group whose key equals the
 * all_school string cannot be selected.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UniversityModel;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class UniversityExpandableAdapter extends BaseExpandableListAdapter implements PHeaderExpandableListView.IphoneTreeHeaderAdapter {
    private Context mContext;
    private LinkedList<String> groupData;
    private HashMap<String, ArrayList<UniversityModel>> childData;
    private ExpandableListView mExpandableListView;
    /**
     * Maps a group position to the last status reported for it; positions never reported read as
     * 0.
     */
    private HashMap<Integer, Integer> groupStatusMap;

    public UniversityExpandableAdapter(Context context, ExpandableListView expandableListView, LinkedList<String> groupData, HashMap<String, ArrayList<UniversityModel>> childData) {
        mContext = context;
        mExpandableListView = expandableListView;
        this.groupData = groupData;
        this.childData = childData;
        groupStatusMap = new HashMap<Integer, Integer>();
    }

    @Override
    public int getGroupCount() {
        return groupData != null ? groupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of throwing in three cases: a negative position, a position not below
        // the number of groups, or a key with no list.
        if (groupPosition < 0 || childData == null || groupPosition >= getGroupCount() || childData.get(groupData.get(groupPosition)) == null) {
            return 0;
        }
        return childData.get(groupData.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData != null ? groupData.get(groupPosition) : null;
    }

    @Override
    public UniversityModel getChild(int groupPosition, int childPosition) {
        // Returns null when childData is null, when the position is not below the group
        // count, or when the key has no list.
        if (childData == null || groupPosition >= getGroupCount() || childData.get(groupData.get(groupPosition)) == null) {
            return null;
        }
        return childData.get(groupData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_more_forum_titleview, null);
            GroupViewHolder pViewHolder = new GroupViewHolder();
            pViewHolder.mTitleView = (TextView) convertView.findViewById(R.id.more_forum_title);
            pViewHolder.mNumView = (TextView) convertView.findViewById(R.id.more_forum_num);
            // Only the count text is drawn with fake bold; the title keeps its normal weight.
            pViewHolder.mNumView.getPaint().setFakeBoldText(true);
            convertView.setTag(pViewHolder);
        }
        GroupViewHolder groupViewHolder = (GroupViewHolder) convertView.getTag();
        groupViewHolder.mTitleView.setText(groupData.get(groupPosition));
        // The count is hidden only when the key has no list at all; an empty list still shows "0".
        if (childData.get(groupData.get(groupPosition)) != null) {
            groupViewHolder.mNumView.setVisibility(View.VISIBLE);
            groupViewHolder.mNumView.setText(String.valueOf(childData.get(groupData.get(groupPosition)).size()));
        } else {
            groupViewHolder.mNumView.setVisibility(View.GONE);
        }
        convertView.setTag(groupViewHolder);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.university_search_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.university_search_item_name);
            holder.mSelectView = (ImageView) convertView.findViewById(R.id.university_search_item_selectview);
            // Starts hidden; every bind sets it again from the model's isSelected.
            holder.mSelectView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        UniversityModel model = getChild(groupPosition, childPosition);
        holder.mNameTextView.setText(model.name);
        if (model.isSelected) {
            holder.mSelectView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // TextUtils.equals compares the key with the localised all_school string and treats null
        // safely. Only children of that one group return false.
        if (TextUtils.equals(groupData.get(groupPosition), mContext.getString(R.string.all_school))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // The return value is 2 for the last child of a group, 0 for the group row (childPosition
        // -1) of a collapsed group, and 1 otherwise. For a group with 3 children, child 2 gives 2
        // and child 0 gives 1. For a group with no children, childCount - 1 is -1, so its group
        // row gives 2 before the collapsed check is reached.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !mExpandableListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view must contain the same title and count ids as the group layout, because
        // it is filled the same way as getGroupView fills a group row.
        TextView groupView = ((TextView) header.findViewById(R.id.more_forum_title));
        groupView.setText(groupData.get(groupPosition));
        TextView numView = (TextView) header.findViewById(R.id.more_forum_num);
        if (childData.get(groupData.get(groupPosition)) != null) {
            numView.setVisibility(View.VISIBLE);
            numView.setText("" + childData.get(groupData.get(groupPosition)).size());
        } else {
            numView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // A later click on the same group overwrites the earlier status.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // Groups with no recorded status report 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    private static class GroupViewHolder {
        public TextView mTitleView;
        public TextView mNumView;
    }

    private static class ViewHolder {
        public TextView mNameTextView;
        public ImageView mSelectView;
    }
}
