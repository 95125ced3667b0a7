/*
 * Shows a sectioned list for choosing a specification. Each CourseSkuTypeBean is one section, with
 * its name as the header and its item strings as selectable cells. The state list of each bean
 * picks each cell's background and text style, and cells in the NONE state get no click listener.
 * The base class maps positions to a section and relativePosition. Binding indexes both item and
 * state by relativePosition, so the two lists must line up for each section. The adapter never
 * changes state itself; it only passes the tapped bean and index to the listener.
 */
package com.tortavex.xue.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseSkuTypeBean;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.custom.SectionedRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 规格列表
 */
public class CourseSkuItemAdapter extends SectionedRecyclerViewAdapter {
    private ArrayList<CourseSkuTypeBean> dataList;

    /**
     * May be null; taps are then only tracked.
     */
    private OnCourseSkuItemClickListener mOnCourseSkuItemClickListener;
    public void setOnCourseSkuItemClickListener(OnCourseSkuItemClickListener listener){
        mOnCourseSkuItemClickListener = listener;
    }

    public interface OnCourseSkuItemClickListener{
        void onSkuItemClick(CourseSkuTypeBean typeBean, int position);
    }

    public CourseSkuItemAdapter(ArrayList<CourseSkuTypeBean> data){
        dataList = data;
    }

    @Override
    public int getSectionCount() {
        // One section per type bean; the list must be non-null.
        return dataList.size();
    }

    @Override
    public int getItemCount(int section) {
        // The section's cell count comes from its item list; state must have at least as many
        // entries.
        return dataList.get(section).item.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header) {
        // The header flag from the base class selects the header or the cell layout and holder.
        if(header)
            return new CourseSkuItemHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_sku_header, parent,false));
        else
            return new CourseSkuItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_sku_item, parent,false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // The cast relies on header positions only ever receiving holders created with header
        // true.
        CourseSkuItemHeaderHolder skuHeaderHolder = (CourseSkuItemHeaderHolder)holder;
        skuHeaderHolder.mTextview.setText(dataList.get(section).name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        CourseSkuItemHolder skuItemHolder = (CourseSkuItemHolder)holder;

        //按规格状态设置样式
        int bgid = R.drawable.xuetang_sku_item_checked;
        // These defaults apply when the state matches none of the three checks below. The checks
        // are independent, and at most one can match a given value.
        int themeid = R.style.course_sku_item_check;
        CourseSkuTypeBean typeBean = dataList.get(section);

        if (typeBean.state.get(relativePosition) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKED){
            bgid = R.drawable.xuetang_sku_item_checked;
            themeid = R.style.course_sku_item_check;
        }
        if (typeBean.state.get(relativePosition) == CourseSkuTypeBean.CourseSkuItemStateEnum.NONE){
            bgid = R.drawable.xuetang_sku_item_disable;
            themeid = R.style.course_sku_item_cannotcheck;
        }
        if (typeBean.state.get(relativePosition) == CourseSkuTypeBean.CourseSkuItemStateEnum.CHECKABLE){
            bgid = R.drawable.xuetang_sku_item_default;
            themeid = R.style.course_sku_item_default;
        }


        // The background and style are set on every bind so a recycled cell drops the look of its
        // previous state.
        skuItemHolder.mTextview.setBackgroundResource(bgid);
        // TextViewCompat applies the style resource as a text appearance across API levels.
        TextViewCompat.setTextAppearance(skuItemHolder.mTextview,themeid);
        skuItemHolder.mTextview.setText(dataList.get(section).item.get(relativePosition));

        if(typeBean.state.get(relativePosition) == CourseSkuTypeBean.CourseSkuItemStateEnum.NONE){
            // Clearing the listener stops a recycled cell from keeping the listener of a clickable
            // cell it showed before.
            skuItemHolder.itemView.setOnClickListener(null);
        }
        else{
            skuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat is still reported to analytics but is not passed to the
                    // listener.
                    if (TimeUtils.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (mOnCourseSkuItemClickListener != null)
                        mOnCourseSkuItemClickListener.onSkuItemClick(dataList.get(section), relativePosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Header holder; its single TextView shows the section name.
     */
    class CourseSkuItemHeaderHolder extends RecyclerView.ViewHolder{

        public TextView mTextview;

        public CourseSkuItemHeaderHolder(View itemView) {
            super(itemView);

            mTextview = itemView.findViewById(R.id.course_sku_itemheader);
        }
    }

    /**
     * Cell holder; the bind code styles its TextView by the cell's state.
     */
    class CourseSkuItemHolder extends RecyclerView.ViewHolder{

        public TextView mTextview;

        public CourseSkuItemHolder(View itemView) {
            super(itemView);

            mTextview = itemView.findViewById(R.id.course_sku_item_name);

        }
    }
}
