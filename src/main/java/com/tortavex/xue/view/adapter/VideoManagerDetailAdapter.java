/*
 * A RecyclerView adapter that lists cached video entries and picks one of three row layouts from
 * each bean's type field. setData replaces the whole list, notifyItem replaces it and redraws one
 * row, and setEditStatus switches edit mode; each of these triggers a rebind. Rows of types 2 and
 * 3 show a title, a size from CommonUtils.byteToM and, in edit mode, a selection icon that follows
 * isSelect. Clicks on those rows pass the row position to ItemClick. Type 1 rows show only a
 * serial number and a title, and they have no click listener.
 */
package com.tortavex.xue.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class VideoManagerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values for the three layouts. They must equal the bean type values, because
     * getItemViewType returns the bean's type unchanged.
     */
    private static final int NO_LINE = 1;

    private static final int ONE_LINE = 2;

    private static final int TWO_LINE = 3;

    /**
     * Controls whether type 2 and 3 rows show the selection column. It is read only while binding,
     * so setEditStatus rebinds every row to apply it.
     */
    private boolean mIsEdit = false;

    /**
     * Holds the caller's list by reference, so later changes the caller makes to that list appear
     * at the next bind. It stays null until data is set.
     */
    private ArrayList<VideoCatagoryUseBean> mData = null;

    private ItemClick mItemClick = null;

    /**
     * The listener must not be null, because the row holders call it without checking.
     */
    public VideoManagerDetailAdapter(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 2 and 3 inflate different layouts that use the same view ids, which is why their
        // holders look up identical fields.
        switch (viewType) {
            case NO_LINE :
                View noView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_catagory_noline, parent, false);
                return new NoLineHolder(noView);
            case ONE_LINE :
                View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache_detail, parent, false);
                return new OneLineHolder(oneView);
            case TWO_LINE :
                View twoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache_detail_no_line, parent, false);
                return new TwoLineHolder(twoView);
        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type decides which cast is made, so the cast always matches the
        // class that onCreateViewHolder built for that type.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case NO_LINE :
                NoLineHolder noHolder = (NoLineHolder) holder;
                // The serial text is the entry's num, converted to a string so that setText gets
                // text rather than an int.
                noHolder.serial.setText(String.valueOf(mData.get(position).num));
                // An entry without a ccid shows its bare name. Otherwise num is prefixed, so num 3
                // and name "Intro" display as "3、Intro".
                if (mData.get(position).ccid == null || mData.get(position).ccid.equals("")) {
                    noHolder.title.setText(mData.get(position).name);
                } else {
                    noHolder.title.setText(mData.get(position).num + "、" + mData.get(position).name);
                }
                break;
            case ONE_LINE :
                OneLineHolder oneHolder = (OneLineHolder) holder;
                if (mData.get(position).ccid == null || mData.get(position).ccid.equals("")) {
                    oneHolder.title.setText(mData.get(position).name);
                } else {
                    oneHolder.title.setText(mData.get(position).num + "、" + mData.get(position).name);
                }

                // Both branches set visibility because holders are recycled. A row bound in edit
                // mode would otherwise keep its visible selection icon after edit mode ends.
                if (mIsEdit) {
                    oneHolder.statusContainer.setVisibility(View.VISIBLE);
                    oneHolder.status.setVisibility(View.VISIBLE);

                    // A selected entry shows the select image, and any other entry shows the empty
                    // box.
                    if (mData.get(position).isSelect) {
                        oneHolder.status.setBackgroundResource(R.mipmap.xuetang_video_select);
                    } else {
                        oneHolder.status.setBackgroundResource(R.mipmap.xuetang_video_empty);
                    }
                } else {
                    oneHolder.statusContainer.setVisibility(View.GONE);
                    oneHolder.status.setVisibility(View.GONE);
                }

                // The size is shown as formatted by CommonUtils.byteToM.
                oneHolder.size.setText(CommonUtils.byteToM(mData.get(position).size));
                break;
            case TWO_LINE :
                TwoLineHolder twoHolder = (TwoLineHolder) holder;
                if (mData.get(position).ccid == null || mData.get(position).ccid.equals("")) {
                    twoHolder.title.setText(mData.get(position).name);
                } else {
                    twoHolder.title.setText(mData.get(position).num + "、" + mData.get(position).name);
                }

                if (mIsEdit) {
                    twoHolder.statusContainer.setVisibility(View.VISIBLE);
                    twoHolder.status.setVisibility(View.VISIBLE);

                    if (mData.get(position).isSelect) {
                        twoHolder.status.setBackgroundResource(R.mipmap.xuetang_video_select);
                    } else {
                        twoHolder.status.setBackgroundResource(R.mipmap.xuetang_video_empty);
                    }
                } else {
                    twoHolder.statusContainer.setVisibility(View.GONE);
                    twoHolder.status.setVisibility(View.GONE);
                }

                twoHolder.size.setText(CommonUtils.byteToM(mData.get(position).size));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before any data is set there are zero rows, so getItemViewType and binding are never
        // reached with a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be 1, 2 or 3 to match a case in onCreateViewHolder.
        return mData.get(position).type;
    }

    public void setData(ArrayList<VideoCatagoryUseBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setEditStatus(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list but redraws only the row at position. Other rows keep their old
     * binding until they are rebound.
     */
    public void notifyItem(ArrayList<VideoCatagoryUseBean> bean, int position) {
        mData = bean;

        notifyItemChanged(position);
    }

    /**
     * Holder for type 1 rows. It registers no click listener, so taps on these rows never reach
     * ItemClick.
     */
    class NoLineHolder extends RecyclerView.ViewHolder {

        private TextView serial = null;

        private TextView title = null;

        public NoLineHolder(View itemView) {
            super(itemView);

            this.serial = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            this.title = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
        }
    }

    /**
     * Holder for type 2 rows. Its fields use the same ids as TwoLineHolder, and it reports clicks.
     */
    class OneLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView serial = null;

        private TextView title = null;

        private ImageView status = null;

        private RelativeLayout statusContainer = null;

        private TextView size = null;

        public OneLineHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.item_video_cache_detail_name);
            this.status = (ImageView) itemView.findViewById(R.id.item_video_cache_detail_status);
            this.statusContainer = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_detail_left_container);
            this.size = (TextView) itemView.findViewById(R.id.item_video_cache_detail_size);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getLayoutPosition gives the row's index in the current layout, and the receiver uses
            // it as an index into the list it supplied.
            mItemClick.clickItem(getLayoutPosition());

            // Reports the click to the analytics helper after the callback has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class TwoLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView serial = null;

        private TextView title = null;

        private ImageView status = null;

        private RelativeLayout statusContainer = null;

        private TextView size = null;

        public TwoLineHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.item_video_cache_detail_name);
            this.status = (ImageView) itemView.findViewById(R.id.item_video_cache_detail_status);
            this.statusContainer = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_detail_left_container);
            this.size = (TextView) itemView.findViewById(R.id.item_video_cache_detail_size);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            mItemClick.clickItem(getLayoutPosition());

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Receives the position of a tapped type 2 or 3 row.
     */
    public interface ItemClick {

        public void clickItem(int position);

    }
}
