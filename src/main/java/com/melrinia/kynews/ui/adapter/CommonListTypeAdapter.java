/*
 * ListView adapter for CommonListType entries that shows each entry's name and marks the selected
 * one with its own text style and a visible arrow. Rows are inflated once and reuse an
 * ItemViewHolder kept in the view's tag.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommonListType;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonListType适配器通用
 */
public class CommonListTypeAdapter extends BaseAdapter {

    private List<CommonListType> dataList;
    private Context mContext;

    public CommonListTypeAdapter(Context context, ArrayList<CommonListType> listData) {
        // Stores the caller's list without copying it, so later changes to that list show once the
        // list view redraws.
        this.dataList = listData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CommonListType getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a fresh row is inflated and given a holder; a recycled view already carries its
        // holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_news_subtype_item_view, viewGroup, false);
            ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.mNameTextView = (TextView) view.findViewById(R.id.threadtype_item_typename_textview);
            viewHolder.mSelectArraw = (ImageView) view.findViewById(R.id.threadtype_item_select_arraw);
            view.setTag(viewHolder);
        }

        CommonListType item = getItem(position);
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

        // Both branches set the style and the arrow visibility, so a recycled row never keeps the
        // look of the row it showed before.
        if (item.isSelected) {
            viewHolder.mNameTextView.setTextAppearance(mContext, R.style.news_subtype_typename_selected_style);
            viewHolder.mSelectArraw.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNameTextView.setTextAppearance(mContext, R.style.news_subtype_typename_unselected_style);
            viewHolder.mSelectArraw.setVisibility(View.INVISIBLE);
        }
        viewHolder.mNameTextView.setText(item.name);

        view.setTag(viewHolder);

        return view;
    }

    private static class ItemViewHolder {
        public TextView mNameTextView;
        public ImageView mSelectArraw;
    }
}
