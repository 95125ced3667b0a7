/*
 * A ListView adapter that shows each BaseDataProvider of the caller's list as one NewsItemView
 * row. Rows are recycled: an existing NewsItemView is refilled with the new position's data
 * instead of being built again.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.ui.view.NewsItemView;

import java.util.List;

/**
 * 资讯列表（ListView）：每行是一条资讯，用 NewsItemView 显示；列表由调用方持有，改动后调 notifyDataSetChanged
 */
public class NewsListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BaseDataProvider> mDataList;

    public NewsListAdapter(Context context, List<BaseDataProvider> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public BaseDataProvider getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemView itemView;
        // A recycled NewsItemView keeps its views and only rebinds them through reInitViewsData;
        // anything else, including null, gets a new view built with the data.
        if (convertView instanceof NewsItemView) {
            itemView = (NewsItemView) convertView;
            itemView.reInitViewsData(getItem(position));
        } else {
            itemView = new NewsItemView(mContext, getItem(position));
        }
        return itemView;
    }
}
