/*
 * Shows a course catalogue in a sectioned RecyclerView, with one section per chapter and one
 * numbered cell per lesson. Header cells show the chapter name and its 1-based index. Lesson cells
 * show their 1-based number within the chapter, are highlighted when playnow is 1, and in download
 * mode also show a cache icon chosen by videostatus. Tapping a lesson number sends the lesson's
 * ids and urls to ItemClick, along with a flag derived from videostatus. setData and notifyItem
 * replace the chapter list and rebind every cell.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.view.custom.SectionedRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 课程目录章adapter
 */
public class VideoCatagoryGridAdapter extends SectionedRecyclerViewAdapter<VideoCatagoryGridAdapter.ItemHolder> {
    private Context mContext;

    /**
     * Stays null until setData; getSectionCount reports zero sections while it is null.
     */
    private ArrayList<VideoCatagoryChapterBean> mData = null;
    private ItemClick mItemClick = null;
    /**
     * When true, lesson cells set their status icon from videostatus.
     */
    private boolean mIsDownLoad = false;

    /**
     * Holds either a header or a lesson cell. Only the views for that kind are looked up: headers
     * get serial and title, lessons get serial, container and status, and the rest stay null.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView serial = null;
        private TextView title = null;
        private RelativeLayout container = null;
        private ImageView status;

        public ItemHolder(View itemView, boolean isHeader) {
            super(itemView);
            if (isHeader) {
                this.serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                this.title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            } else {
                this.serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                this.container = (RelativeLayout) itemView.findViewById(R.id.item_video_catagory_container);
                this.status = (ImageView) itemView.findViewById(R.id.item_video_catagory_status);

            }
        }
    }

    public VideoCatagoryGridAdapter(Context context, ItemClick itemClick, boolean isDownLoad) {
        this.mItemClick = itemClick;
        this.mIsDownLoad = isDownLoad;
        this.mContext = context;

    }

    @Override
    public int getSectionCount() {
        // Each chapter bean is one section.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemCount(int section) {
        // The chapter's sub list supplies the lessons, and a null sub gives an empty section.
        return mData.get(section).sub != null ? mData.get(section).sub.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(ItemHolder holder, int section) {
        holder.title.setText(mData.get(section).name);
        // Section indexes start at 0 but are shown from 1, so section 0 displays "1".
        holder.serial.setText(String.valueOf(section + 1));
        holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.gray_333333));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int section, final int relativePosition, final int absolutePosition) {
        // relativePosition counts from 0 within the chapter, so numbering restarts at 1 for each
        // chapter.
        holder.serial.setText(String.valueOf(relativePosition + 1));
        holder.serial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PointF point = new PointF();
                point.set(holder.serial.getX() + holder.serial.getWidth() / 2, holder.serial.getY() + holder.serial.getHeight() / 2);
                // The flag passed on is true for any videostatus other than 1 or 2, and false for
                // 1 or 2. These are the same two values that pick the cache icons below.
                if (mData.get(section).sub.get(relativePosition).getVideostatus() != 1 && mData.get(section).sub.get(relativePosition).getVideostatus() != 2) {
                    mItemClick.clickItem(section, relativePosition, absolutePosition,
                            mData.get(section).sub.get(relativePosition).ccid,
                            mData.get(section).sub.get(relativePosition).vid, mData.get(section).sub.get(relativePosition).url, true,mData.get(section).sub.get(relativePosition).h5url);
                } else {
                    mItemClick.clickItem(section, relativePosition, absolutePosition,
                            mData.get(section).sub.get(relativePosition).ccid,
                            mData.get(section).sub.get(relativePosition).vid, mData.get(section).sub.get(relativePosition).url, false,mData.get(section).sub.get(relativePosition).h5url);
                }
                // Reports the click to the analytics tracker after the callback has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // highlight of the lesson it showed before.
        if (mData.get(section).sub.get(relativePosition).playnow == 1) {
            holder.serial.setTextColor(Color.parseColor("#ffffff"));
            holder.serial.setBackgroundResource(R.drawable.bangxue_shape_video_catagory_grid_blue);
        } else {
            holder.serial.setBackgroundResource(R.drawable.bangxue_shape_video_catagory_grid);
            holder.serial.setTextColor(Color.parseColor("#333333"));
        }
        // Status 1 and 2 each get their own cache icon, and any other status clears the background
        // with 0 so a recycled cell drops its old icon.
        if (mIsDownLoad) {
            if (mData.get(section).sub.get(relativePosition).getVideostatus() == 1) {
                holder.status.setBackgroundResource(R.mipmap.xuetang_cache);
            } else if (mData.get(section).sub.get(relativePosition).getVideostatus() == 2) {
                holder.status.setBackgroundResource(R.mipmap.xuetang_already_cache);
            } else {
                holder.status.setBackgroundResource(0);
            }
        }

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        // Headers and lessons use different layouts, and ItemHolder looks up the ids that match
        // each one.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isHeader ? R.layout.bangxue_item_video_cache_noline : R.layout.bangxue_item_video_catagory_grid, parent, false);
        return new ItemHolder(view, isHeader);
    }

    public void setData(ArrayList<VideoCatagoryChapterBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Like setData, this replaces the list and rebinds every cell rather than only the given
     * section.
     */
    public void notifyItem(ArrayList<VideoCatagoryChapterBean> data, int section) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * The callback receives the chapter index, the lesson index within the chapter, the
     * adapter-wide position, the lesson's ids and urls, and the videostatus-derived flag.
     */
    public interface ItemClick {

        public void clickItem(int section, int relativePosition, int absolutePosition, String ccid, String vid, String videourl, boolean isDownLoad,String h5url);

    }
}
