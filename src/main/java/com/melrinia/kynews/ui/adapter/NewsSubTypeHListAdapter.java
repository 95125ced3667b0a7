/*
 * Binds a list of sub-type tabs, each showing a name and an indicator that marks the selected tab.
 * Selection is read from each item's isSelected flag on every bind. To move the selection, the
 * caller changes the flags and refreshes the adapter.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;

import java.util.ArrayList;
import java.util.List;

public class NewsSubTypeHListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor; every element must be a CommonListType, because
     * getItem casts it.
     */
    private List<BaseDataProvider> dataList;

    public NewsSubTypeHListAdapter(Context context, ArrayList<BaseDataProvider> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public int getCount() {
        if(null == dataList){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public CommonListType getItem(int position) {
        if(null == dataList){
            return null;
        }
        return (CommonListType) dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row caches its name view and indicator in a holder stored as the tag, and recycled
        // rows reuse it.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_newssubtype_item_layout, parent, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.news_sub_type_name_text);
            holder.indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        }

        final CommonListType bean = getItem(position);
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        // Selection style is reapplied on every bind, since a recycled row may still carry another
        // item's style.
        holder.setSelected(bean.isSelected);
        holder.mNameTextView.setText(bean.name);
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Non-static, so setSelected can use the adapter's context for the text appearances.
     */
    private class ItemViewHolder{
        private TextView mNameTextView;
        private View indicator;

        private void setSelected(boolean selected){
            if(selected){
                indicator.setVisibility(View.VISIBLE);
                mNameTextView.setTextAppearance(mContext,R.style.news_subtype_name_select_style);
            }else{
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not
                // shift when its selection changes.
                indicator.setVisibility(View.INVISIBLE);
                mNameTextView.setTextAppearance(mContext,R.style.news_subtype_name_style);
            }
        }
    }
}
