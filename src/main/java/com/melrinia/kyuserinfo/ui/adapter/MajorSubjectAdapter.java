/*
 * Lists majors in a plain BaseAdapter, one row per element of the given list, showing only each
 * major's name. The list is typed as BaseDataProvider but read back as MajorModel. It is held by
 * reference, so whatever the caller later puts in it is what the adapter shows.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.BaseDataProvider;
import com.melrinia.kyuserinfo.model.MajorModel;

import java.util.List;

public class MajorSubjectAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaseDataProvider> dataList;

    @Override
    public int getCount() {
        if(dataList!=null) return dataList.size();
        return 0;
    }
    @Override
    public MajorModel getItem(int position) {
        // Casts each element to MajorModel, so the list must hold only majors; a CityModel or any
        // other BaseDataProvider throws ClassCastException here.
        if(dataList!=null) return (MajorModel) dataList.get(position);
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_major_subject_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.major_subject_title);
            convertView.setTag(holder);
        }
        MajorModel major = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the name is shown, and it is rewritten on every call because rows are recycled.
        holder.mName.setText(major.name);

        return convertView;
    }
    private class ViewHolder {
        public TextView mName;
    }

    public MajorSubjectAdapter(Context context, List<BaseDataProvider> list){
        this.dataList = list;
        this.mContext = context;
    }
}
