/*
 * Lists managed video groups in a RecyclerView. Each row shows the group name, its total size
 * converted by CommonUtils.byteToM and prefixed with "共", and its video count followed by "个视频". A
 * tap on a row reports the holder's current layout position to OnItemClick. setData replaces the
 * list and rebinds every row.
 */
package com.tortavex.xue.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 视频管理
 */
public class VideoManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setData, and getItemCount returns 0 while it is null.
     */
    private List<VideoManagerBean> mData = null;
    private OnItemClick mOnItemClick = null;
    private boolean mIsEdit = false;

    public interface OnItemClick {
        void itemClick(int layoutPosition);
    }

    public VideoManagerAdapter(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_manager, parent, false);
        // There is only one view type, so every row uses the same layout and DataHolder.
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.titleView.setText(mData.get(position).name);
        // The raw size is passed to CommonUtils.byteToM and shown after the "共" prefix.
        dataHolder.sizeView.setText("共" + CommonUtils.byteToM(mData.get(position).size));
        dataHolder.mountView.setText(mData.get(position).videoMount + "个视频");
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<VideoManagerBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView = null;
        private TextView mountView = null;
        private TextView sizeView = null;

        public DataHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_video_manager_title);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_manager_size);
            mountView = (TextView) itemView.findViewById(R.id.item_video_manager_mount);

            // The holder itself is the click listener and is registered once at creation, so
            // clicks do not depend on a position captured at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read when the click happens, giving the row's current place in
            // the layout.
            mOnItemClick.itemClick(getLayoutPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Stores the edit flag without rebinding any rows.
     */
    public void setEditStatus(boolean isEdit){
        this.mIsEdit = isEdit;
    }
}
