/*
 * Shows a flat list of universities, one row per UniversityModel, with its name and a selection
 * marker. Selection is read from each model's isSelected flag on every bind; the adapter never
 * changes it. The divider is hidden only on the last row.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UniversityModel;

import java.util.LinkedList;

public class HomeSchoolAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<UniversityModel> dataList;

    public HomeSchoolAdapter(Context context, LinkedList<UniversityModel> data) {
        this.mContext = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public UniversityModel getItem(int i) {
        // When the list is null, getCount is 0, so getView never reaches the null returned here.
        return dataList != null ? dataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_home_school_item_layout, null);
            SchoolViewHolder holder = new SchoolViewHolder();
            holder.mTextView = (TextView) view.findViewById(R.id.home_school_text);
            holder.mSelectArrow = (ImageView) view.findViewById(R.id.home_school_botton_select_arrow);
            holder.mDivider = view.findViewById(R.id.home_school_divider);
            view.setTag(holder);
        }

        SchoolViewHolder holder = (SchoolViewHolder) view.getTag();
        // The model is fetched for each field, and the same position gives the same item.
        holder.mTextView.setText(getItem(position).name);
        holder.setIsSelected(getItem(position).isSelected);
        // The divider is set both ways because recycled rows keep the visibility from their
        // previous position.
        if (position == getCount() - 1) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class SchoolViewHolder {
        public TextView mTextView;
        public ImageView mSelectArrow;
        public View mDivider;

        /**
         * Both branches set the arrow, text style and bold flag. A row that was selected and is
         * reused for an unselected item must have all three reset. setTextAppearance is applied
         * before the bold flag is set.
         */
        public void setIsSelected(boolean isSelected) {
            if (isSelected) {
                mSelectArrow.setVisibility(View.VISIBLE);
                mTextView.setTextAppearance(mContext, R.style.book_school_selected_text_style);
                mTextView.getPaint().setFakeBoldText(true);
            } else {
                mSelectArrow.setVisibility(View.GONE);
                mTextView.setTextAppearance(mContext, R.style.book_school_text_style);
                mTextView.getPaint().setFakeBoldText(false);
            }
        }
    }
}
