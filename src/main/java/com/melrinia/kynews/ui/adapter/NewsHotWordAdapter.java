/*
 * A grid adapter that shows each hot word of the search page's list as one centered, single-line
 * TextView. The list is held by reference, and a null list counts as empty.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 资讯搜索页的热词格子：每格一个热词
 */
public class NewsHotWordAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mHotWords;

    public NewsHotWordAdapter(Context context, List<String> hotWords) {
        mContext = context;
        mHotWords = hotWords;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem is never asked for a position in that case.
        return mHotWords == null ? 0 : mHotWords.size();
    }

    @Override
    public String getItem(int position) {
        return mHotWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView already has its padding, gravity and single-line setting, so only
        // its text is set again below.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            // Converts 8 dp to pixels with the screen density; at density 2.0 this is 16 px on
            // every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
        }
        textView.setText(getItem(position));
        return textView;
    }
}
