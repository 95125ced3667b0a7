package com.melrinia.kyadjust.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.ui.view.AdjustInfoItemView;

import java.util.List;

/**
 * The adjustment news list: one AdjustInfoItemView a row, rebound to the row's entry when it is
 * recycled. The list is held by reference, so the fragment's changes show after
 * notifyDataSetChanged.
 */
public class AdjustInfoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BaseDataProvider> dataList;

    public AdjustInfoListAdapter(Context context, List<BaseDataProvider> items) {
        mContext = context;
        dataList = items;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public BaseDataProvider getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView instanceof AdjustInfoItemView) {
            ((AdjustInfoItemView) convertView).reInitViewsData(getItem(position));
            return convertView;
        }
        return new AdjustInfoItemView(mContext, getItem(position));
    }
}
