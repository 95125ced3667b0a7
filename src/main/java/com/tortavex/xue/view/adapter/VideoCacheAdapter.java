/*
 * Lists cached videos in sections on top of SectionedRecyclerViewAdapter: each VideoCacheListBean
 * is a section, and its sub entries are the rows. Headers and rows share one layout. The
 * ViewHolder styles the title and hides the download button for headers, and the bind methods set
 * the divider indent, top and bottom tips and section spacing by position. Each row's download
 * icon reflects its videostatus. A tap on the download area reports the section, both positions
 * and whether a download should start to the ItemClick host.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheListBean;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.view.custom.SectionedRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class VideoCacheAdapter extends SectionedRecyclerViewAdapter<VideoCacheAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<VideoCacheListBean> mData;
    private ItemClick mItemClick;

    public VideoCacheAdapter(Context context, ItemClick itemClick) {
        this.mItemClick = itemClick;
        this.mContext = context;
    }

    /**
     * Keeps the caller's list and redraws everything; a null list gives zero sections.
     */
    public void setData(ArrayList<VideoCacheListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemCount(int section) {
        // A section whose sub is null has no rows.
        return mData.get(section).sub != null ? mData.get(section).sub.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        // Header and row views come from the same layout; only the holder constructor's isHeader
        // flag tells them apart.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_item_video_cache_nomal, parent, false), isHeader);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section) {
        // Headers get a full-width 0.5dp divider with no left margin, while rows indent theirs by
        // 15dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(0.5f, mContext));
        layoutParams.leftMargin = 0;
        holder.mLine.setLayoutParams(layoutParams);
        holder.mTitle.setText(mData.get(section).name);
        holder.mBottom.setVisibility(View.GONE);
        holder.mInterval.setVisibility(View.GONE);
        // Only the first section's header shows the top tip.
        if (section == 0) {
            holder.mTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {
        String nodeTip = mData.get(section).sub.get(relativePosition).nodetip;
        String nodeName = mData.get(section).sub.get(relativePosition).name;
        holder.mTitle.setText(nodeTip + " " + nodeName);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(0.5f, mContext));
        layoutParams.leftMargin = CommonUtils.dp2px(15, mContext);
        holder.mLine.setLayoutParams(layoutParams);


        // videostatus 1 and 2 pick the downloading and complete icons; any other value shows the
        // plain download icon.
        if (mData.get(section).sub.get(relativePosition).videostatus == 1) {
            //下载中
            holder.mDownloadIcon.setBackgroundResource(R.mipmap.xuetang_download_downloading);
        } else if (mData.get(section).sub.get(relativePosition).videostatus == 2) {
            //下载完成
            holder.mDownloadIcon.setBackgroundResource(R.mipmap.xuetang_download_complete);
        } else {
            holder.mDownloadIcon.setBackgroundResource(R.mipmap.xuetang_download_download);
        }

        // The bottom tip appears once, under the last row of the last section; if the final
        // section has no rows, no row meets this test.
        if (section == mData.size() - 1 && relativePosition == mData.get(section).sub.size() - 1) {
            holder.mBottom.setVisibility(View.VISIBLE);
        } else {
            holder.mBottom.setVisibility(View.GONE);
        }

        // The spacing view follows the last row of every section.
        if (relativePosition == mData.get(section).sub.size() - 1) {
            holder.mInterval.setVisibility(View.VISIBLE);
        } else {
            holder.mInterval.setVisibility(View.GONE);
        }

        holder.mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointF pointF1 = new PointF();
                pointF1.set(holder.mDownload.getX() + (holder.mDownload.getWidth() / 2), holder.mDownload.getY() + (holder.mDownload.getHeight() / 2));  //求得相对坐标
                // Status is read again from mData at click time. Rows with status 1 or 2 report
                // isDownload false and all others true, and this adapter passes null for picPath.
                if (mData.get(section).sub.get(relativePosition).videostatus == 1 || mData.get(section).sub.get(relativePosition).videostatus == 2) {
                    mItemClick.clickItem(section, relativePosition, absolutePosition, false, null);
                } else {
                    mItemClick.clickItem(section, relativePosition, absolutePosition, true, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mLine;
        private FrameLayout mDownload;
        private ImageView mDownloadIcon;
        private TextView mTitle;
        private TextView mBottom;
        private TextView mTop;
        private View mInterval;

        public ViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            mLine = itemView.findViewById(R.id.v_line);
            mDownload = itemView.findViewById(R.id.fl_download_status);
            mDownloadIcon = itemView.findViewById(R.id.iv_download_status);
            mTitle = itemView.findViewById(R.id.tv_download_title);
            mBottom = itemView.findViewById(R.id.tv_download_bottom_tip);
            mTop = itemView.findViewById(R.id.tv_download_top_tip);
            mInterval = itemView.findViewById(R.id.v_download_interval);

            // Headers use size 16 with a darker colour and no download button; rows use size 14
            // with a lighter colour and the button shown.
            if (isHeader) {
                mTitle.setTextSize(16);
                mTitle.setTextColor(Color.parseColor("#333333"));
                mDownload.setVisibility(View.GONE);
            } else {
                mTitle.setTextSize(14);
                mTitle.setTextColor(Color.parseColor("#666666"));
                mDownload.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * isDownload is true when the tapped row's status is neither 1 nor 2.
     */
    public interface ItemClick {
        void clickItem(int section, int relativePosition, int absolutePosition, boolean isDownload, String picPath);
    }
}
