/*
 * Feeds a sectioned list in which each MajorSearchModel is one section: its title becomes the
 * header and its majors become the rows beneath it. Rows use the major search item layout and show
 * code plus name, with a tick for selected majors. The adapter keeps the LinkedList it is given,
 * not a copy, and reads it on every call.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.model.MajorSearchModel;
import com.daldaza.widget.listview.SectionedBaseAdapter;

import java.util.LinkedList;

public class MajorSearchAdapter extends SectionedBaseAdapter {

    private LinkedList<MajorSearchModel> dataList;
    private Context mContext;

    public MajorSearchAdapter(Context context, LinkedList<MajorSearchModel> dataList){
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public MajorModel getItem(int section, int position) {
        // Returns null unless the section model and its majors exist and position lies in 0 to
        // size - 1; with 3 majors, position 3 gives null.
        if(dataList!=null&&dataList.get(section)!=null&&dataList.get(section).majors!=null&&dataList.get(section).majors.size()>position&&position>=0&&section>=0)
            return dataList.get(section).majors.get(position);
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the row index within its section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        if(dataList!=null)
            return dataList.size();
        return 0;
    }

    @Override
    public int getCountForSection(int section) {
        // Expects majors to be non-null for every section in range; a section at or beyond the
        // list size counts as 0.
        if(dataList!=null&&dataList.size()>section)
            return dataList.get(section).majors.size();
        return 0;
    }
    private static class ViewHolder{
        private TextView mNameTextView;
        private ImageView mSelectView;
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.major_search_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mNameTextView = (TextView)convertView.findViewById(R.id.major_search_item_name);
            holder.mSelectView = (ImageView)convertView.findViewById(R.id.major_search_item_selectview);
            holder.mSelectView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        MajorModel major = getItem(section, position);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Shows code, a space, then name; with the default empty code a major shows a leading
        // space.
        holder.mNameTextView.setText(major.major_code+" "+major.name);
        // Visibility is set on every bind because a recycled row keeps the tick state of the major
        // it showed before.
        if(major.isSelected){
            holder.mSelectView.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.major_subject_group_title, null);
            HeaderHolder holder = new HeaderHolder();
            holder.mTitleView = (TextView)convertView.findViewById(R.id.arrondi_header_title);
            // The title is set in both branches because a recycled header view may have shown
            // another section.
            holder.mTitleView.setText(dataList.get(section).title);
            convertView.setTag(holder);
        }else{
            HeaderHolder holder = (HeaderHolder)convertView.getTag();
            holder.mTitleView.setText(dataList.get(section).title);
        }

        return convertView;
    }
    private static class HeaderHolder{
        public TextView mTitleView;
    }
}
