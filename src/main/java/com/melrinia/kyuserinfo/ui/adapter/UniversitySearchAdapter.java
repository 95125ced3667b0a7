/*
 * Shows a flat list of universities with one row per UniversityModel, showing its school name and
 * a selection mark driven by isSelected. The adapter keeps the list reference it was given and
 * reads it on each call, not a copy.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.UniversityModel;

import java.util.List;

public class UniversitySearchAdapter extends BaseAdapter {
    private List<UniversityModel> dataList;
    private Context mContext;

    public UniversitySearchAdapter(Context context, List<UniversityModel> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public UniversityModel getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so it is only meaningful for the current list contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.university_search_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.university_search_item_name);
            holder.mSelectView = (ImageView) convertView
                    .findViewById(R.id.university_search_item_selectview);
            // Starts hidden at inflation, and the mark is then set on every bind.
            holder.mSelectView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        UniversityModel item = getItem(position);
        holder.mNameTextView.setText(item.school_name);
        // Both branches set visibility, so a recycled row cannot keep the previous item's mark.
        if (item.isSelected) {
            holder.mSelectView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView mNameTextView;
        public ImageView mSelectView;
    }
}
