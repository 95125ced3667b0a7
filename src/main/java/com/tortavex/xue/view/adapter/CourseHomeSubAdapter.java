/*
 * Shows home-page category entries, each with a name and an image that appears only when the bean
 * has an image URL. A tap passes the position and bean to the registered OnCourseHomeSubClick
 * unless TimeUtils reports a fast repeat, and every tap is reported to the analytics helper.
 */
package com.tortavex.xue.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeSubBean;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.OnCourseHomeSubClick;
import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 首页--分类
 */
public class CourseHomeSubAdapter extends RecyclerView.Adapter<CourseHomeSubAdapter.CourseHomeSubHolder> {

    private Activity mActivity;
    private ArrayList<CourseHomeSubBean> dataList;

    public CourseHomeSubAdapter(Activity activity, ArrayList<CourseHomeSubBean> data) {
        dataList = data;
        mActivity = activity;
    }

    /**
     * Read at click time, so it may be set before or after rows are bound.
     */
    private OnCourseHomeSubClick mOnCourseHomeSubClick;
    public void setOnCourseHomeSubClick(OnCourseHomeSubClick onCourseHomeSubClick){
        mOnCourseHomeSubClick = onCourseHomeSubClick;
    }



    @Override
    public CourseHomeSubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the category item layout; attachToRoot is false because the RecyclerView
        // attaches rows itself.
        View item = LayoutInflater.from(mActivity).inflate(R.layout.view_coursehome_subtype_item,parent,false);
        return new CourseHomeSubHolder(item);
    }

    @Override
    public void onBindViewHolder(CourseHomeSubHolder holder, final int position) {
        final CourseHomeSubBean _bean = dataList.get(position);

        holder.mTextview.setText(dataList.get(position).name);

        //有图没图的显示
        if (TextUtils.isEmpty(_bean.imgurl)){
            // A null or empty imgurl hides the image view entirely; otherwise the view is made
            // visible again, which matters for recycled rows, and the image is loaded.
            holder.mImageview.setVisibility(View.GONE);
        }else{
            holder.mImageview.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mActivity),
                    holder.mImageview,
                    _bean.imgurl,
                    0,0,true);
        }

        // Replaced on every bind, so a recycled row always carries the position and bean of its
        // current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCourseHomeSubClick != null && !TimeUtils.isFastDoubleClick())
                    mOnCourseHomeSubClick.onSubClick(position,_bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Unlike the recommend adapter, this count has no null check, so the constructor must
        // receive a non-null list.
        return dataList.size();
    }

    static class CourseHomeSubHolder extends RecyclerView.ViewHolder{

        public TextView mTextview;
        public ImageView mImageview;

        public CourseHomeSubHolder(View itemView) {
            super(itemView);

            mTextview = itemView.findViewById(R.id.course_home_subtype_title);
            mImageview = itemView.findViewById(R.id.course_home_subtype_flag);

        }
    }
}
