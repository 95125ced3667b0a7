/*
 * Builds a course catalog list from VideoCatagoryUseBean rows, where each bean's type field
 * chooses one of three row layouts. NO_LINE rows are plain titled entries with no click handling.
 * ONE_LINE and TWO_LINE rows show a number, a title, a free-preview label and a status icon, and
 * send the tapped bean's ccid, vid, url and h5url to ItemClick. getItemViewType passes the type
 * straight to onCreateViewHolder, which inflates the matching layout and holder, and
 * onBindViewHolder casts back using the holder's own view type. setData replaces the list and
 * redraws all rows.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 分级课程目录适配器
 */
public class VideoCatagoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClick {
        /**
         * Receives the four link fields of the tapped bean exactly as stored; this adapter does
         * not check them for null or empty values.
         */
        void clickItem(String ccid, String vid, String url, String h5url);
    }

    private Context mContext;

    /**
     * The caller's list is kept by reference, and null means zero rows. Once the list is set, each
     * bean's type is expected to be 1, 2 or 3, since only those values have a layout.
     */
    private ArrayList<VideoCatagoryUseBean> mData = null;// 数据源
    private boolean mIsEdit = false;// 是否编辑模式

    private ItemClick mItemClick = null;
    /**
     * These values are compared directly with each bean's type field, so they must match the
     * numbers the data carries.
     */
    private static final int NO_LINE = 1;// 无关联展示
    private static final int ONE_LINE = 2;// 直接关联展示
    private static final int TWO_LINE = 3;// 二次关联展示

    public VideoCatagoryAdapter(Context context, ItemClick click) {
        mItemClick = click;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Each case inflates its own layout and wraps it in the holder class that the bind switch
        // later casts to.
        switch (viewType) {
            case TWO_LINE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_item_video_catagory_twoline,
                        parent, false);
                holder = new TwoLineHolder(view);
                break;
            case ONE_LINE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_item_video_catagory_oneline,
                        parent, false);
                holder = new OneLineHolder(view);
                break;
            case NO_LINE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_item_video_catagory_noline,
                        parent, false);
                holder = new NoLineHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's view type rather than re-reading the bean keeps each cast in
        // step with the holder that was actually created.
        switch (holder.getItemViewType()) {
            case TWO_LINE:
                final TwoLineHolder twoLineHolder = (TwoLineHolder) holder;
                // A playing row is highlighted in both the title and the number. The else branch
                // resets the color because holders are recycled and could otherwise keep a
                // highlight.
                if (mData.get(position).isPlay) {
                    twoLineHolder.title.setTextColor(Color.parseColor("#3495e8"));
                    twoLineHolder.serial.setTextColor(Color.parseColor("#3495e8"));
                } else {
                    twoLineHolder.title.setTextColor(Color.parseColor("#555555"));
                    twoLineHolder.serial.setTextColor(Color.parseColor("#555555"));
                }
                // num comes from the bean, so the displayed numbering follows the data rather than
                // the list position.
                twoLineHolder.serial.setText(String.valueOf(mData.get(position).num));
                twoLineHolder.title.setText(mData.get(position).name);
                twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_scan);
                // isfree equal to 1 shows the preview label, and any other value hides it.
                if (mData.get(position).isfree == 1) {
                    twoLineHolder.scan.setVisibility(View.VISIBLE);
                } else {
                    twoLineHolder.scan.setVisibility(View.GONE);
                }
                // Playing takes priority over state: a playing row with state 3 still gets the
                // play-now icon. Otherwise state 2 and state 3 each pick their own icon, and state
                // 1 or any other value gets the same icon.
                if (mData.get(position).isPlay) {
                    twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_play_now);
                } else {
                    if (mData.get(position).state == 1) {
                        twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_no_online);
                    } else if (mData.get(position).state == 2) {
                        twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_scan);
                    } else if (mData.get(position).state == 3) {
                        twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_scaned);
                    } else {
                        twoLineHolder.status.setBackgroundResource(R.mipmap.xuetang_no_online);
                    }
                }
                break;
            case ONE_LINE:
                final OneLineHolder oneLineHolder = (OneLineHolder) holder;
                // Same logic as the two-line case apart from the highlight color, so keep the two
                // branches in step when changing either.
                if (mData.get(position).isPlay) {
                    oneLineHolder.title.setTextColor(Color.parseColor("#33b5e5"));
                    oneLineHolder.serial.setTextColor(Color.parseColor("#33b5e5"));
                } else {
                    oneLineHolder.title.setTextColor(Color.parseColor("#555555"));
                    oneLineHolder.serial.setTextColor(Color.parseColor("#555555"));
                }
                oneLineHolder.serial.setText(String.valueOf(mData.get(position).num));
                oneLineHolder.title.setText(mData.get(position).name);
                if (mData.get(position).isfree == 1) {
                    oneLineHolder.scan.setVisibility(View.VISIBLE);
                } else {
                    oneLineHolder.scan.setVisibility(View.GONE);
                }
                if (mData.get(position).isPlay) {
                    oneLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_play_now);
                } else {
                    if (mData.get(position).state == 1) {
                        oneLineHolder.status.setBackgroundResource(R.mipmap.xuetang_no_online);
                    } else if (mData.get(position).state == 2) {
                        oneLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_scan);
                    } else if (mData.get(position).state == 3) {
                        oneLineHolder.status.setBackgroundResource(R.mipmap.xuetang_video_scaned);
                    } else {
                        oneLineHolder.status.setBackgroundResource(R.mipmap.xuetang_no_online);
                    }
                }
                break;
            case NO_LINE:
                final NoLineHolder noLineHolder = (NoLineHolder) holder;
                // No-line rows bind only the title, a background selector and a fixed gray text
                // color taken from resources through ContextCompat.
                noLineHolder.title.setText(mData.get(position).name);
                noLineHolder.rootView.setBackgroundResource(R.drawable.bangxue_selector_common_item_bg);
                noLineHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333333));
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (null == mData) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is returned unchanged, so it is the view type RecyclerView uses to
        // create and reuse holders, and rows of different types never share a holder.
        return mData.get(position).type;
    }

    /**
     * 两行holder
     */
    class TwoLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looks up views by ids shared with OneLineHolder and makes the whole row clickable.
         */
        public TwoLineHolder(View itemView) {
            super(itemView);
            serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            status = (ImageView) itemView.findViewById(R.id.iv_video_catagory_status);
            scan = (TextView) itemView.findViewById(R.id.tv_video_catagory_scan);
            container = itemView.findViewById(R.id.rl_video_catagory_left_container);
            itemView.setOnClickListener(this);
        }

        private TextView serial = null;
        private TextView title = null;
        private ImageView status = null;// 状态图标
        private TextView scan;//附加文字:试看
        private View container;

        @Override
        public void onClick(View v) {
            // Reads the bean at the current layout position when the tap happens, so the link
            // fields come from whatever list setData last supplied.
            mItemClick.clickItem(mData.get(getLayoutPosition()).ccid, mData.get(getLayoutPosition()).vid,
                    mData.get(getLayoutPosition()).url, mData.get(getLayoutPosition()).h5url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 一行holder
     */
    class OneLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OneLineHolder(View itemView) {
            super(itemView);
            serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            status = (ImageView) itemView.findViewById(R.id.iv_video_catagory_status);
            scan = (TextView) itemView.findViewById(R.id.tv_video_catagory_scan);
            container = itemView.findViewById(R.id.rl_video_catagory_left_container);
            itemView.setOnClickListener(this);
        }

        private TextView serial = null;
        private TextView title = null;
        private ImageView status = null;// 状态图标
        private TextView scan;//附加文字:试看
        private View container;

        @Override
        public void onClick(View v) {
            // Same lookup as the two-line holder: the bean is read at tap time from the current
            // layout position.
            mItemClick.clickItem(mData.get(getLayoutPosition()).ccid, mData.get(getLayoutPosition()).vid,
                    mData.get(getLayoutPosition()).url, mData.get(getLayoutPosition()).h5url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 无关联展示Holder
     */
    class NoLineHolder extends RecyclerView.ViewHolder {

        /**
         * No click listener is set, so taps on these rows are never reported to ItemClick.
         */
        public NoLineHolder(View itemView) {
            super(itemView);
            serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            rootView = itemView.findViewById(R.id.rl_video_catagory_serial);
        }

        private View rootView;
        private TextView serial = null;
        private TextView title = null;

    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<VideoCatagoryUseBean> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * 设置是否是删除模式
     */
    public void setEditStatus(boolean isEdit) {
        // Stores the flag and redraws every row.
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }
}
