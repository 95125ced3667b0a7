/*
 * Drives an ExpandableListView of major search results grouped by category, and supplies its
 * pinned group header through the PHeaderExpandableListView header interface. groupData gives the
 * order of the groups, and its strings are the keys into childData, which holds each group's
 * MajorModel children. Both collections are stored by reference from the constructor. The list
 * view is kept so that header state can ask whether a group is expanded, and header clicks are
 * recorded per group position in groupStatusMap.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.ui.view.DataProviderView;
import com.garrora.melrinia.ui.view.MajorItemView;
import com.daldaza.widget.listview.PHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 
 * 功能描述: 专业名称搜索
 *
 */
public class MajorExpandableAdapter extends BaseExpandableListAdapter implements PHeaderExpandableListView.IphoneTreeHeaderAdapter{

	private Context mBaseActivity;
	
	/**
	 * getTreeHeaderState queries this for the expanded state of a group.
	 */
	private ExpandableListView mExpandableListView;
	
	/**
	 * 搜索匹配到的所有组
	 */
	private LinkedList<String> groupData;

	/**
	 * 每一组下的所有Child
	 */
	private HashMap<String, ArrayList<MajorModel>> childData;
	/**
	 * 记录每组头部的点击状态
	 */
	private HashMap<Integer, Integer> groupStatusMap;
	
	public MajorExpandableAdapter(
			Context mBaseActivity,
			ExpandableListView mExpandableListView, 
			LinkedList<String> groupData,
			HashMap<String, ArrayList<MajorModel>> childData) {
		this.mBaseActivity = mBaseActivity;
		this.mExpandableListView = mExpandableListView;
		this.groupData = groupData;
		this.childData = childData;
		this.groupStatusMap = new HashMap<Integer, Integer>();
	}

	@Override
	public int getGroupCount() {
		return groupData != null ? groupData.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition < 0) {
			return 0;
		}
		if(childData == null) {
			return 0;
		}
		// The bound here is the number of map entries, not the number of groups, and positions at
		// or past it report no children. Every group name below the bound must have an entry in
		// childData, because size() is called on the lookup result.
		if(groupPosition >= childData.size()) {
			return 0;
		}
		return childData.get(groupData.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData != null ? groupData.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		if(childData == null) {
			return null;
		}
		// Uses the same map-size bound as getChildrenCount and returns null past it.
		if(groupPosition >= childData.size()) {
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
		// Ids are plain positions, so they stay stable only while the group and child lists keep
		// their order.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_major_search_groupview, null);
			GroupViewHolder mGroupViewHolder = new GroupViewHolder();
			mGroupViewHolder.mTitleView = (TextView) convertView.findViewById(R.id.major_group_title);
			mGroupViewHolder.mNumView = (TextView) convertView.findViewById(R.id.major_group_num);
			mGroupViewHolder.mExpandImg = (ImageView) convertView.findViewById(R.id.major_group_explanimg);
			// The child count is drawn in fake bold. This is set once per inflated view, and
			// recycled views keep it.
			mGroupViewHolder.mNumView.getPaint().setFakeBoldText(true);
			
			convertView.setTag(mGroupViewHolder);
		}
		GroupViewHolder mViewHolder = (GroupViewHolder) convertView.getTag();
		mViewHolder.mTitleView.setText(groupData.get(groupPosition));
		// The count is the size of the group's child list, so the group name must be a key in
		// childData.
		mViewHolder.mNumView.setText(String.valueOf(childData.get(groupData.get(groupPosition)).size()));
		// The arrow follows the expanded state passed in on every bind, so a recycled group row
		// never keeps a stale arrow.
		if(isExpanded) {
			mViewHolder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_expand);
		}else {
			mViewHolder.mExpandImg.setImageResource(R.drawable.melrinia_expand_state_unexpand);
		}
		
		convertView.setTag(mViewHolder);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Child rows are MajorItemView instances. A recycled row is rebound through
		// DataProviderView, so the cast relies on this method having created the view.
		if(convertView == null){
			convertView = new MajorItemView(mBaseActivity,(BaseDataProvider) getChild(groupPosition, childPosition));
		}else{
			((DataProviderView) convertView).setDataProvider((BaseDataProvider) getChild(groupPosition, childPosition));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Returns 2 when childPosition is the group's last child, 0 for the group row itself
	 * (childPosition -1) while the group is collapsed, and 1 otherwise. The last-child test runs
	 * first, so for a group with no children getChildrenCount - 1 = -1, and its own row at -1
	 * returns 2 even when collapsed.
	 */
	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		//某个Group的最后一个Child
		if(childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		}else if(childPosition == -1 && !mExpandableListView.isGroupExpanded(groupPosition)) {
			// 当这个Group折叠时
			return 0;
		}else {
			// 其余情况
			return 1;
		}
		
	}

	/**
	 * Fills the pinned header from the group at groupPosition, using the same view ids as the
	 * group row layout. The arrow is always set to the expanded image.
	 */
	@Override
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
		((TextView) header.findViewById(R.id.major_group_title)).setText(groupData.get(groupPosition));
		((TextView) header.findViewById(R.id.major_group_num)).setText(""+childData.get(groupData.get(groupPosition)).size());
		((ImageView) header.findViewById(R.id.major_group_explanimg))
				.setImageResource(R.drawable.melrinia_expand_state_expand);
	}
	
	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		// Keyed by group position, so stored statuses follow positions rather than group names.
		this.groupStatusMap.put(groupPosition,status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		// Groups with no recorded click report 0.
		if(groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		}else {
			return 0;
		}
		
	}
	
	/**
	 * Inner holder for the group row's views, stored as the row's tag.
	 */
	public class GroupViewHolder{
		public TextView mTitleView;//专业名称分类标题
		public TextView mNumView;//分类数目
		public ImageView mExpandImg;//展开,收缩箭头
	}
	
}
