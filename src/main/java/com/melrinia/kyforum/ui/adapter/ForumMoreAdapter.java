/*
 * Adapts grouped forum lists for an ExpandableListView and its pinned group header. groupData
 * fixes the order of groups, and each title in it is the key to that group's ForumModel list in
 * childData. Group rows show the title and child count, and child rows are ForumBlockView
 * instances that are refilled when recycled. The header methods use the same two collections and
 * the list's expansion state to decide the header's state and fill its text. Per-group header
 * click statuses are kept in a map of their own.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.DoForumFollowListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.view.BaseCustomView;
import com.melrinia.kyforum.ui.view.ForumBlockView;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ForumMoreAdapter extends BaseExpandableListAdapter implements PHeaderExpandableListView.IphoneTreeHeaderAdapter {

	//默认显示forum的关注串，更多无，
	private boolean mIsShowFollow = true;
	private Context mContext;
	/**
	 * The position of a title in this list is the group position; the title is also the key into
	 * childData.
	 */
	private LinkedList<String> groupData;
	/**
	 * getGroupView and getChildrenCount read the list for each title without a null check, so
	 * every title in groupData needs an entry here.
	 */
	private HashMap<String, ArrayList<ForumModel>> childData;
	/**
	 * Holds the last status passed to onHeadViewClick for each group position; groups never
	 * clicked read as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap;// 组展开状态的map
	private DoForumFollowListener mDoForumFollowListener;

	/**
	 * Only getTreeHeaderState uses this, to ask whether a group is expanded.
	 */
	private ExpandableListView mExpandableListView;

	public ForumMoreAdapter(Context context, ExpandableListView expandableListView, LinkedList<String> groupData,
							HashMap<String, ArrayList<ForumModel>> childData) {
		mContext = context;
		mExpandableListView = expandableListView;
		this.groupData = groupData;
		this.childData = childData;
		groupStatusMap = new HashMap<Integer, Integer>();

	}

	/**
	 * The listener is attached only when a new ForumBlockView is built, so rows created before
	 * this call keep whatever listener they had.
	 */
	public void setDoForumFollowListener(DoForumFollowListener doForumFollowListener){
	    mDoForumFollowListener = doForumFollowListener;
    }

	/**
	 * getChildView applies this on every call, so a change shows up as each child row is next
	 * bound.
	 */
	public void setIsChildShowFollow(boolean isShowFollow){
	    mIsShowFollow = isShowFollow;
    }

	@Override
	public int getGroupCount() {
		return groupData != null ? groupData.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Returns 0 for negative positions or missing data instead of throwing.
		if (groupPosition < 0 || childData == null || groupPosition>=childData.size()) {
			return 0;
		}
		// Finds the group's title by position, then uses it to look up that group's list.
		return childData.get(groupData.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData != null ? groupData.get(groupPosition) : null;
	}

	@Override
	public ForumModel getChild(int groupPosition, int childPosition) {
		// Returns null when there is no map or the position is at or beyond the map's size.
		return childData != null && groupPosition<childData.size() ? childData.get(groupData.get(groupPosition)).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Group and child ids are plain positions.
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
			// Inflated without a parent; the holder is built once here and reused whenever the
			// list hands this view back.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_more_forum_titleview, null);
			GroupViewHolder groupViewHolder = new GroupViewHolder();
			groupViewHolder.mTitleView = (TextView) convertView.findViewById(R.id.more_forum_title);
			groupViewHolder.mNumView = (TextView) convertView.findViewById(R.id.more_forum_num);
			groupViewHolder.mNumView.getPaint().setFakeBoldText(true);
			convertView.setTag(groupViewHolder);

		}

		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

		holder.mTitleView.setText(groupData.get(groupPosition));
		// The count is the size of the group's child list, e.g. a group with 3 forums shows "3".
		holder.mNumView.setText(String.valueOf(childData.get(groupData.get(groupPosition)).size()));
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    // A new row receives its model and the follow listener when it is built; a recycled
		    // row only has its data reset. Both paths then have follow visibility applied from
		    // mIsShowFollow.
		    ForumBlockView forumBlockView = new ForumBlockView(mContext, getChild(groupPosition, childPosition));
		    forumBlockView.setDoFollowListener(mDoForumFollowListener);
		    convertView = forumBlockView;
		} else {
		    ((BaseCustomView)convertView).reInitViewsData(getChild(groupPosition, childPosition));
		}

		((ForumBlockView) convertView).setFollowVisibility(mIsShowFollow ? View.VISIBLE : View.GONE);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;

	}

	/**********************************************************************************************具体实现*/

	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// Example for a group with 3 children: childPosition 2 gives 2; childPosition -1 on a
		// collapsed group gives 0; any other case, such as child 0 or -1 on an expanded group,
		// gives 1.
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

		// Leaves the header unchanged for a bad group or when childPosition is past the list, e.g.
		// childPosition 3 on a list of 3.
		if (groupPosition < 0 || childData == null || groupPosition>=childData.size()
				|| childData.get(groupData.get(groupPosition)) == null
				|| childData.get(groupData.get(groupPosition)).size() <= childPosition) {
			return;
		}
		// The header view must carry the same title and count ids as the group row layout.
		TextView groupTitle = (TextView) header.findViewById(R.id.more_forum_title);
		groupTitle.setText(groupData.get(groupPosition));
		TextView groupNum = (TextView) header.findViewById(R.id.more_forum_num);
		groupNum.setText("" + childData.get(groupData.get(groupPosition)).size());
	}

	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		// Overwrites any earlier status for this group.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	/**
	 * Caches the title and count views of a group row on the row's tag.
	 */
	public class GroupViewHolder {
		public TextView mTitleView;
		public TextView mNumView;
	}
}
