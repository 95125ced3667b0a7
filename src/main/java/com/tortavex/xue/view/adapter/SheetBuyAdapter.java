/*
 * Shows purchasable SheetBuyListBean rows with a name, a current price and a market price, and
 * passes taps on each row's buy button to the ItemClick given to the constructor. Rows come from
 * setData, which replaces the list and rebinds everything. With no list set, the adapter reports
 * zero rows.
 */
package com.tortavex.xue.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetBuyListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SheetBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SheetBuyListBean> mData = null;

    private ItemClick mItemClick = null;

    public SheetBuyAdapter(ItemClick click) {
        mItemClick = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheet_buy, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DataHolder dataHolder = (DataHolder) holder;

        dataHolder.nameView.setText(mData.get(position).getName());

        // A null or empty market price clears the text instead of leaving it untouched, since a
        // recycled holder would otherwise keep another row's price. For example, "99" shows as
        // 市场价:￥99.
        if (mData.get(position).getOprice() != null && !mData.get(position).getOprice().equals("")) {
            dataHolder.highView.setText("市场价:￥" + mData.get(position).getOprice());
        } else {
            dataHolder.highView.setText("");
        }

        if (mData.get(position).getPrice() != null && !mData.get(position).getPrice().equals("")) {
            dataHolder.valueView.setText("￥" + mData.get(position).getPrice());
        } else {
            dataHolder.valueView.setText("");
        }

        // A new listener is attached on every bind and captures the bound position, so it reports
        // the index from the last bind. The callback is called without a null check.
        dataHolder.buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClick.clickItem(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Before setData, mData is null and this returns 0, so no row is bound.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 数据Holder
     */
    class DataHolder extends RecyclerView.ViewHolder {

        private TextView nameView = null;
        private TextView valueView = null;
        private TextView highView = null;
        private TextView buyView = null;

        public DataHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.item_sheet_buy_title);
            this.valueView = (TextView) itemView.findViewById(R.id.item_sheet_buy_info);
            this.highView = (TextView) itemView.findViewById(R.id.item_sheet_buy_old_price);
            this.buyView = (TextView) itemView.findViewById(R.id.item_sheet_buy_buy);
        }
    }

    // 设置数据
    public void setData(List<SheetBuyListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public interface ItemClick {
        void clickItem(int position);
    }

}
