/*
 * Binds a list of saved search words to a plain list view, writing each record's word into the
 * row's tvName text and reusing recycled rows.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumSearchWordRecord;

import java.util.List;

/**
 * The forum search history list: one row per saved word. It shows the caller's list itself, so
 * the caller changes that list and calls notifyDataSetChanged.
 */
public class ForumSearchHotWordAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ForumSearchWordRecord> mRecords;

    public ForumSearchHotWordAdapter(Context context, List<ForumSearchWordRecord> records) {
        mContext = context;
        mRecords = records;
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a record when the list is changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and kept through convertView, with no holder, so
            // findViewById runs on every bind.
            convertView = View.inflate(mContext, R.layout.view_thread_searchlist_item, null);
        }
        ForumSearchWordRecord record = mRecords.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(record == null ? "" : record.getHisword());
        return convertView;
    }
}
