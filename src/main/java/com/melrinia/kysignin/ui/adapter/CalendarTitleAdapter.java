/*
 * Adapter for the weekday header row. It inflates view_calendar_title once per new view, caches
 * the two TextViews in a tag holder, and fills them with the chineseStr and englishStr of a
 * CalendarViewTitleModel. The title list is held by reference, and getCount and getItem read it
 * directly, so changes to the list show once the widget next redraws.
 */
package com.melrinia.kysignin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kysignin.R;
import com.melrinia.kysignin.ui.view.CalendarView;

import java.util.ArrayList;

public class CalendarTitleAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CalendarView.CalendarViewTitleModel> mDataList;

    /**
     * titleModels must not be null, because getCount calls size on it.
     */
    public CalendarTitleAdapter(Context context, ArrayList<CalendarView.CalendarViewTitleModel> titleModels) {
        mContext = context;
        mDataList = titleModels;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CalendarView.CalendarViewTitleModel getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation and view lookup happen only for new views. Recycled views reuse the holder
        // stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_title, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.mChinese = (TextView) view.findViewById(R.id.calendar_title_item);
            holder.mEnglish = (TextView) view.findViewById(R.id.calendar_title_item_en);

            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        holder.mChinese.setText(getItem(i).chineseStr);
        holder.mEnglish.setText(getItem(i).englishStr);
        return view;
    }

    /**
     * Caches the Chinese and English labels of one header cell.
     */
    private static class ViewHolder {
        public TextView mChinese;
        public TextView mEnglish;
    }
}
