/*
 * Lists videos that are still downloading: each VideoCacheBean becomes one row with a title, size,
 * source, a percentage progress bar and a status line chosen from downloadStatus. setData replaces
 * the list and redraws all rows, while notiFyOne swaps the list but redraws only one position.
 * setEditStatus switches a selection column on or off, and its icon follows each bean's isSelect.
 * Row taps go out through OnItemClick with the row's current layout position.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 下载中适配器
 *
 */
public class VideoCacheLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClick {
        void itemClick(int position);
    }

    /**
     * The caller's list itself is kept, and a null list gives an empty view.
     */
    private List<VideoCacheBean> mData = null;// 数据源
    /**
     * Read only at bind time, so it takes effect through the full redraw in setEditStatus.
     */
    private boolean mIsEdit;//是否删除模式

    private OnItemClick mOnItemClick = null;

    public VideoCacheLoadingAdapter(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache_loading_item, parent,
                false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataHolder dataHolder = (DataHolder) holder;
        dataHolder.titleView.setText(mData.get(position).name);
        dataHolder.sizeView.setText(mData.get(position).sizetext);
        dataHolder.sourceView.setText(mData.get(position).subjectName);//来源
        // The maximum is fixed at 100, so progress is read as a percentage: progress 45 fills 45%
        // of the bar.
        dataHolder.progressView.setMax(100);
        dataHolder.progressView.setProgress(mData.get(position).progress);//进度
        // 下载状态: 1 下载中, 2 已暂停, 3 等待中
        if (mData.get(position).downloadStatus == 1) {
            dataHolder.statusView.setText(mData.get(position).speed);
            // Only the downloading state depends on night mode; the paused and waiting colors are
            // the same in both modes.
            boolean isNightMode = SettingManager.getInstance().isNightModel();
            dataHolder.statusView.setTextColor(Color.parseColor(isNightMode ? "#b2ffffff" : "#888888"));
        } else if (mData.get(position).downloadStatus == 2) {
            dataHolder.statusView.setText("已暂停");
            dataHolder.statusView.setTextColor(Color.parseColor("#ff6600"));
        } else if (mData.get(position).downloadStatus == 3) {
            dataHolder.statusView.setText("等待中");
            dataHolder.statusView.setTextColor(Color.parseColor("#65b9f4"));
        }
        // This fallback covers statuses other than 1 and 3, and only when the status view has no
        // text. Status 2 has already set its label, so it never needs the fallback. A status
        // outside 1 to 3 keeps whatever text and color the holder already shows, and switches to
        // the paused label only when that text is empty. A downloading row with an empty speed
        // stays blank.
        if (mData.get(position).downloadStatus != 3
                && mData.get(position).downloadStatus != 1
                && (dataHolder.statusView.getText() == null || dataHolder.statusView.getText().equals(""))) {
            dataHolder.statusView.setText("已暂停");
        }
        // In edit mode the selection area shows an icon for isSelect. Outside edit mode the area
        // is set to GONE, so the row lays out without it.
        if (mIsEdit) {
            dataHolder.container.setVisibility(View.VISIBLE);
            if (mData.get(position).isSelect) {
                dataHolder.select.setBackgroundResource(R.mipmap.xuetang_video_select);
            } else {
                dataHolder.select.setBackgroundResource(R.mipmap.xuetang_video_empty);
            }
        } else {
            dataHolder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mData) {
            return 0;
        }
        return mData.size();
    }



    /**
     * 数据源更新
     *
     * @param data
     */
    public void setData(List<VideoCacheBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 设置是否是删除模式
     */
    public void setEditStatus(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Only this position is redrawn, so the caller should pass a list in which no other visible
     * row changed; other rows keep their old display until they are bound again. The new list is
     * still used for all later binds and for the item count.
     */
    public void notiFyOne(List<VideoCacheBean> data, int position) {
        mData = data;
        notifyItemChanged(position);
    }

    /**
     * 数据holder
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public DataHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_title);
            progressView = (ProgressBar) itemView.findViewById(R.id.item_video_cache_loading_progress);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_size);
            sourceView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_source);
            statusView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_status);
            container = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_loading_select_container);
            select = (ImageView) itemView.findViewById(R.id.item_video_cache_loading_select);
            // The whole row is the click target. The listener is set once per holder and reads the
            // position at tap time.
            itemView.setOnClickListener(this);
        }

        private TextView titleView = null;//标题
        private TextView sizeView = null;//大小
        private ProgressBar progressView = null;//进度
        private TextView sourceView = null;//来源
        private TextView statusView = null;//状态
        private RelativeLayout container = null;// 选择区域
        private ImageView select = null;//选择

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as it is laid out now, so a row that moved
            // after binding reports where it is currently shown.
            mOnItemClick.itemClick(getLayoutPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
