/*
 * Adapter that lists CommonListType entries. Each row shows the entry's name in a selected or
 * unselected text style, with an arrow that is visible only for selected entries. A row inflates
 * its layout on first use and caches the text and arrow views in a holder stored as the view tag,
 * so recycled rows skip the view lookups.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CommonListType;

import java.util.ArrayList;
import java.util.List;

public class CommonListTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonListType> dataList;
    public CommonListTypeAdapter(Context context, ArrayList<CommonListType> dataList) {
        this.dataList = dataList;
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_threadlist_threadtype_item_view, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.mNameTextView = convertView.findViewById(R.id.threadtype_item_typename_textview);
            itemViewHolder.mSelectArraw = convertView.findViewById(R.id.threadtype_item_select_arraw);
            convertView.setTag(itemViewHolder);
        }
        // A non-null list is assumed here, because getItem returns null without one and isSelected
        // would then throw.
        CommonListType commonListType = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
        // Both branches set the style and the arrow visibility, so a recycled row never keeps the
        // previous entry's selected look.
        if (commonListType.isSelected) {
            itemViewHolder.mNameTextView.setTextAppearance(mContext, R.style.forumdetail_threadtypelist_typename_selected_style);
            itemViewHolder.mSelectArraw.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.mNameTextView.setTextAppearance(mContext, R.style.forumdetail_threadtypelist_typename_unselected_style);
            // INVISIBLE rather than GONE keeps the arrow's space, so names line up in selected and
            // unselected rows alike.
            itemViewHolder.mSelectArraw.setVisibility(View.INVISIBLE);
        }
        itemViewHolder.mNameTextView.setText(commonListType.name);
        convertView.setTag(itemViewHolder);
        return convertView;
    }
    private static class ItemViewHolder {
        public  TextView mNameTextView;
        public   View mSelectArraw;
    }
}
