/*
 * Shows push-message history in date sections, built like BrowseHisAdapter. mGroupData lists
 * "MM-dd" keys in order, and mDataList maps each key to that day's PushListModel entries. getItem
 * resolves a (section, position) pair through the two collections. Each row shows the push message
 * with an icon chosen by push type. The section whose key equals the date taken at construction
 * gets a fixed "today" label.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.PushListModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.listview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PushHisAdapter extends SectionedBaseAdapter {

    private ArrayList<String> mGroupData;
    private Context mContext;
    /**
     * Maps each section key to that day's entries. Every key in mGroupData must be present here,
     * because getCountForSection reads the size without a null check.
     */
    private HashMap<String,ArrayList<PushListModel>> mDataList;

    private String mDateFormateStr = "MM-dd";
    /**
     * Formatted once in the constructor with the same "MM-dd" pattern as the keys.
     */
    private String mTodayStr;

    public PushHisAdapter(Context context, ArrayList<String> groupData, HashMap<String,ArrayList<PushListModel>> data) {
        mContext = context;
        mDataList = data;
        mGroupData = groupData;
        //取得当前日期
        mTodayStr = TimeUtil.formateMillis(System.currentTimeMillis(),mDateFormateStr);
    }

    @Override
    public PushListModel getItem(int section, int position) {
        // Returns null for a negative index, a section past the key list, a null key, or a key not
        // in the map. The position is not range-checked, so an index at or beyond the section's
        // size throws IndexOutOfBoundsException from ArrayList.get.
        if(section < 0 || position < 0)return null;
        if(mGroupData == null || mGroupData.size() <= section)
            return null;
        if(mGroupData.get(section) == null)return  null;
        if(mDataList.containsKey(mGroupData.get(section)))
            return mDataList.get(mGroupData.get(section)).get(position);
        return null;
    }

    @Override
    public int getSectionCount() {
        return  mGroupData.size();
    }

    @Override
    public int getCountForSection(int section) {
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
            holder.mThreadFlag.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
        PushListModel item = getItem(section,position);
        // Reset on every bind so that a recycled row whose new entry matches none of the three
        // push types does not keep the previous icon.
        holder.mThreadFlag.setVisibility(View.GONE);
        if(item != null)
        {
            holder.mTitle.setText(item.getPushmsg());
            // Any exception while choosing the icon is caught and ignored, leaving the title
            // already set.
            try
            {
                // Compares the push type as a string: "22", "13" and "4" each select one drawable,
                // and any other value, including null, leaves the icon hidden.
                if(String.valueOf(22).equals(item.getPushtype()))
                {
                    holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_thread);
                    holder.mThreadFlag.setVisibility(View.VISIBLE);
                }
                if(String.valueOf(13).equals(item.getPushtype()))
                {
                    holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_news);
                    holder.mThreadFlag.setVisibility(View.VISIBLE);
                }
                if(String.valueOf(4).equals(item.getPushtype()))
                {
                    holder.mThreadFlag.setImageResource(R.drawable.melrinia_pushlist_url);
                    holder.mThreadFlag.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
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

        // Compares the raw key with today's date; every other section shows its key unchanged.
        if(mTodayStr.equals(mGroupData.get(section)))
        {
            holder.mTitle.setText(mContext.getString(R.string.pushorbrowse_his_todaypush));
        }
        else
        holder.mTitle.setText(mGroupData.get(section));
        return  convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns only the position inside the section, so ids repeat across sections.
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
