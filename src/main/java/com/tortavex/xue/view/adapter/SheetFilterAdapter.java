/*
 * Lists filter options as text, colors the option whose id matches the selected bean blue and all
 * others gray, and passes the tapped bean with the filter type to ItemClick. The data, selection
 * and filter type come from the constructor or are swapped together by setListData, which rebinds
 * every row. This lets one adapter serve several filter categories in turn.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetFilterListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SheetFilterAdapter extends RecyclerView.Adapter<SheetFilterAdapter.ViewHolder> {

    private List<SheetFilterListBean> mData;

    private SheetFilterListBean mSelectData;

    private int mFilterType;

    private ItemClick mItemClick;

    private Context mContext;

    public SheetFilterAdapter(Context context, List<SheetFilterListBean> data, SheetFilterListBean selectData, ItemClick itemClick, int filterType) {
        this.mContext = context;
        this.mData = data;
        this.mItemClick = itemClick;
        this.mSelectData = selectData;
        this.mFilterType = filterType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheetfilter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.title.setText(mData.get(position).text);

        if (mSelectData != null) {
            // Matching is by id through TextUtils.equals, which treats two nulls as equal. The
            // selected bean therefore does not need to be the same object as a list entry.
            if (TextUtils.equals(mSelectData.id, mData.get(position).id))
                viewHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3494e8));
            else
                viewHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
        } else {
            // With no selection, every option is gray.
            viewHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
        }

        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional here, and the analytics call runs either way. The bean
                // is taken by the position captured at bind, and the filter type is read when the
                // click happens.
                if (mItemClick != null)
                    mItemClick.onClick(mData.get(position), mFilterType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setListData(List<SheetFilterListBean> data, SheetFilterListBean selectData, int filterType) {
        this.mData = data;
        this.mSelectData = selectData;
        this.mFilterType = filterType;
        notifyDataSetChanged();
    }

    /**
     * A static holder that keeps only the title view; the adapter sets its text, color and click
     * listener on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_sheetfilter_title);
        }
    }

    public interface ItemClick {
        void onClick(SheetFilterListBean bean, int filterType);
    }
}
