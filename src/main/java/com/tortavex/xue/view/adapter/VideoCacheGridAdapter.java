/*
 * Shows cached videos grouped into sections: each VideoCacheListBean is one section whose name
 * becomes a numbered header row and whose sub list becomes numbered grid cells. setData or
 * notifyItem replaces the whole list and redraws everything. The sectioned base class then asks
 * getSectionCount and getItemCount(section) for the layout, and calls the header and cell bind
 * methods with holders made by onCreateViewHolder. Each cell tap becomes one ItemClick call
 * carrying the section, the row inside it, the cachePosition handed in by the base class, and a
 * flag taken from the row's videostatus.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheListBean;
import com.tortavex.xue.view.custom.SectionedRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 下载分类列表适配器
 */
public class VideoCacheGridAdapter extends SectionedRecyclerViewAdapter<VideoCacheGridAdapter.ItemHolder> {

    /**
     * Callback for cell taps: isSetPlayer is false when the tapped row's videostatus is 1 or 2 and
     * true otherwise, and this adapter passes null as cachePath in both cases.
     */
    public interface ItemClick {
        void clickItem(int section, int position, int cachePosition, boolean isSetPlayer, String cachePath);
    }

    private Context mContext;
    /**
     * setData and notifyItem store the caller's list itself, and a null list yields zero sections.
     */
    private ArrayList<VideoCacheListBean> mData = null;// 数据源

    public VideoCacheGridAdapter(Context context, ItemClick click) {
        mItemClick = click;
        mContext = context;
    }

    /**
     * 具体item类
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView serial = null;
        private TextView title = null;
        private RelativeLayout container = null;
        private ImageView status;

        /**
         * Headers and cells share this holder class but look up different views: headers get
         * serial and title, cells get serial, container and status. title is therefore null in
         * cells and status is null in headers, so each bind method must touch only the views of
         * its own kind.
         */
        public ItemHolder(View itemView, boolean isHead) {
            super(itemView);
            if (isHead) {
                serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            } else {
                serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                container = (RelativeLayout) itemView
                        .findViewById(R.id.item_video_catagory_container);
                status = (ImageView) itemView.findViewById(R.id.item_video_catagory_status);
            }
        }
    }

    /**
     * Receives every cell tap and is set once in the constructor.
     */
    private ItemClick mItemClick = null;

    @Override
    public int getSectionCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        if (mData.get(section).sub != null) {
            return mData.get(section).sub.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(ItemHolder holder, int section) {
        // TextUtils.isEmpty treats null and "" alike, so an unnamed section hides its header while
        // its cells are still counted and bound. Visibility is set in both branches because
        // holders are recycled, and a header hidden earlier would otherwise stay hidden.
        if (TextUtils.isEmpty(mData.get(section).name)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(mData.get(section).name);
        // Sections are numbered from 1, so section 0 shows "1".
        holder.serial.setText(String.valueOf(section + 1));
        holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int section, final int position, final int cachePosition) {
        // Rows are numbered from 1 inside each section, and the icon follows the row's videostatus.
        holder.serial.setText(String.valueOf(position + 1));
        // Status 1 and 2 pick two different icons, and any other value clears the background with
        // resource 0 so that a recycled cell does not keep an old icon.
        if (mData.get(section).sub.get(position).videostatus == 1) {
            holder.status.setBackgroundResource(R.mipmap.xuetang_cache);
        } else if (mData.get(section).sub.get(position).videostatus == 2) {
            holder.status.setBackgroundResource(R.mipmap.xuetang_already_cache);
        } else {
            holder.status.setBackgroundResource(0);
        }
        // section, position and cachePosition are fixed when the cell is bound. videostatus is
        // read again when the tap happens, so a status change that has not been rebound still
        // changes the flag passed on.
        holder.serial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PointF location = new PointF();
                location.set(holder.serial.getX() + holder.serial.getWidth() / 2, holder.serial.getY()
                        + holder.serial.getHeight() / 2);
                // For example, status 2 gives isSetPlayer false and status 0 gives true.
                if (mData.get(section).sub.get(position).videostatus == 1 || mData.get(section).sub.get(position).videostatus == 2) {
                    mItemClick.clickItem(section, position, cachePosition, false, null);
                } else {
                    mItemClick.clickItem(section, position, cachePosition, true, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, boolean isHead) {
        // isHead picks the header layout or the grid cell layout, and the same flag tells
        // ItemHolder which views to look up.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                isHead ? R.layout.bangxue_item_video_cache_noline : R.layout.bangxue_item_video_catagory_grid, parent,
                false);
        return new ItemHolder(view, isHead);
    }


    /**
     * 设置数据源
     */
    public void setData(ArrayList<VideoCacheListBean> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and redraws every section, the same way setData does.
     */
    public void notifyItem(ArrayList<VideoCacheListBean> bean, int section) {
        mData = bean;
        notifyDataSetChanged();
    }


}
