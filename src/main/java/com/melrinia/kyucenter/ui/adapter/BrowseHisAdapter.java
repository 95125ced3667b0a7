/*
 * Shows a browsing history grouped by date in a sectioned list. mGroupData holds the ordered
 * section keys, each an "MM-dd" date string, and mDataList maps each key to that day's entries.
 * The section count and section sizes come from these two collections, and getItem resolves a
 * (section, position) pair through them. The two view methods use those results to bind header and
 * row layouts. The header whose key equals the date taken at construction gets a fixed "today"
 * label instead of the date.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.listview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowseHisAdapter extends SectionedBaseAdapter {

    /**
     * Ordered section keys: section n is the key at mGroupData.get(n).
     */
    private ArrayList<String> mGroupData;
    private Context mContext;
    /**
     * Maps each section key to that section's rows. The caller's map is kept by reference, so the
     * caller's later changes show up after notifyDataSetChanged.
     */
    private HashMap<String,ArrayList<BrowseHisModel>>mDataList;

    private String mDateFormateStr = "MM-dd";
    /**
     * Formatted once in the constructor with the same "MM-dd" pattern as the keys, so a header
     * matches only a key formatted that way.
     */
    private String mTodayStr;

    public BrowseHisAdapter(Context context, ArrayList<String> groupData, HashMap<String,ArrayList<BrowseHisModel>> data) {
        mContext = context;
        mDataList = data;
        mGroupData = groupData;
        //取得当前日期
        mTodayStr = TimeUtil.formateMillis(System.currentTimeMillis(),mDateFormateStr);
    }

    @Override
    public BrowseHisModel getItem(int section, int position) {
        // Returns null instead of throwing in each of these cases: a negative index, a section
        // past the key list, a null key, a key missing from the map, or a position at or beyond
        // that section's size. getItemView checks for this null.
        if(section < 0 || position < 0)return null;
        if(mGroupData == null || mGroupData.size() <= section)
            return null;
        if(mGroupData.get(section) == null)return  null;
        if(mDataList.containsKey(mGroupData.get(section)) && mDataList.get(mGroupData.get(section)).size() > position)
            return mDataList.get(mGroupData.get(section)).get(position);
        return null;
    }

    @Override
    public int getSectionCount() {
        return  mGroupData.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Expects every key in mGroupData to be present in mDataList, because the size is read
        // without a null check.
        return  mDataList.get(mGroupData.get(section)).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        if(convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_browsehis_item,parent, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.browsehis_item_title);
            holder.mThreadFlag = (ImageView)convertView.findViewById(R.id.browsehis_item_typeflag);
            convertView.setTag(holder);
        }

        // Reuses the holder stored when the row was inflated, so recycled rows skip the
        // findViewById calls.
        ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
        BrowseHisModel item = getItem(section,position);
        if(item != null)
        {
            holder.mTitle.setText(item.getTitle());
            // Hidden first because rows are recycled. Without this, an entry whose histype is not
            // 1, 2 or 3 would keep the icon of the previous entry shown in that row.
            holder.mThreadFlag.setVisibility(View.GONE);
            if(item.getHistype() ==1)
            {
                holder.mThreadFlag.setVisibility(View.VISIBLE);
                holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_thread);
            }

            if(item.getHistype() ==2)
            {
                holder.mThreadFlag.setVisibility(View.VISIBLE);
                holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_news);
            }
            if(item.getHistype() ==3)
            {
                holder.mThreadFlag.setVisibility(View.VISIBLE);
                holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_url);
            }
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_browsehis_group_item,parent, false);
            GroupViewHolder holder = new GroupViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.browsehis_item_groupname);
            convertView.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder)convertView.getTag();
        // Compares the raw key with today's date, so only the current day's section shows the
        // "today" label; every other section shows its date key.
        if(mTodayStr.equals(mGroupData.get(section)))
        {
            holder.mTitle.setText(mContext.getString(R.string.pushorbrowse_his_todaybrowse));
        }
        else
        holder.mTitle.setText(mGroupData.get(section));
        return  convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns only the position inside the section, so rows in different sections share ids.
        return position;
    }

    private static class ItemViewHolder
    {
        public TextView mTitle;
        public ImageView mThreadFlag;
    }

    private static class GroupViewHolder
    {
        public TextView mTitle;
    }


}
