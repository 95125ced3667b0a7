/*
 * Binds special-course video entries into grid cells that show a cover image, a title and a state
 * icon. One isOpen flag, fixed at construction, decides two things for every cell: a pause or a
 * lock icon, and what a tap does. When open, a tap opens the play screen; otherwise it shows a
 * toast asking the user to become a member first. setNotifyData swaps the list and redraws all
 * cells.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.DisplayUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * explain: 精品课程 适配器
 */

public class SCVideoSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SCSpecialVideoEntity> data;  //数据源
    private LayoutInflater mLayoutInflater;
    /**
     * Applies to all rows alike. With no setter, it changes only when a new adapter is created.
     */
    private boolean isOpen;

    public SCVideoSpecialAdapter(Context context, List<SCSpecialVideoEntity> data, boolean isOpen) {
        this.context = context;
        this.data = data;
        this.isOpen = isOpen;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     */
    public void setNotifyData(List<SCSpecialVideoEntity> scVideoSpecialList) {
        this.data = scVideoSpecialList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(mLayoutInflater.inflate(R.layout.sc_adapter_video_special, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int po) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;

        if (data != null && data.size() > po) {
            final SCSpecialVideoEntity videoEntity = data.get(po);
            if (videoEntity != null) {
                // Each bind builds fresh wrap-content params, and the margin depends on po % 2.
                // Even positions get zero margins, while odd positions get a left margin of minus
                // 4 via DisplayUtils.dip2px, which pulls the second cell of each pair leftward.
                // For example, po 5 gives 1 and the negative margin, while po 4 gives 0 and no
                // margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int position = po % 2;
                if (position == 0) {
                    if (po == 0) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                } else if (position == 1) {
                    if (po == 1) {
                        params.setMargins(-DisplayUtils.dip2px(context, 4), 0, 0, 0);
                    } else {
                        params.setMargins(-DisplayUtils.dip2px(context, 4), 0, 0, 0);
                    }
                }
                gridViewHolder.layoutOuter.setLayoutParams(params);

                if (isOpen)
                    gridViewHolder.ivVideoState.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.sc_icon_video_pause));
                else
                    gridViewHolder.ivVideoState.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.sg_icon_lock_vip));

                gridViewHolder.tvTitle.setText(videoEntity.getTitle());

                if (!TextUtils.isEmpty(videoEntity.getImgUrl()) && (videoEntity.getImgUrl().contains("http:")
                        || videoEntity.getImgUrl().contains("https:")))
                    Glide.with(context).load(videoEntity.getImgUrl()).into(gridViewHolder.ivVideo);
                else {
                    // Clearing through Glide cancels any pending load for this recycled view.
                    // Without it, an earlier row's image could arrive after the drawable was
                    // nulled.
                    Glide.with(context).clear(gridViewHolder.ivVideo);
                    gridViewHolder.ivVideo.setImageDrawable(null);
                }

                // The lambda reads isOpen at tap time and passes 1 with the captured entity to the
                // play screen. The analytics call runs in both branches.
                gridViewHolder.layoutPos.setOnClickListener(view -> {
                    if (isOpen)
                        KMFSCCourseManager.gotoSCVideoSpecialPlayActivity(context, 1, videoEntity);
                    else
                        ToastUtil.showTextToast(context, "请先认证成为会员吧~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    /**
     * size() is called with no null check, so the list must be non-null whenever the count is
     * requested.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutOuter, layoutPos;
        private ImageView ivVideo, ivVideoState;
        private TextView tvTitle;

        private GridViewHolder(View itemView) {
            super(itemView);

            layoutOuter = itemView.findViewById(R.id.layout_outer);
            layoutPos = itemView.findViewById(R.id.layout_pos);
            ivVideo = itemView.findViewById(R.id.iv_video);
            ivVideoState = itemView.findViewById(R.id.iv_video_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
