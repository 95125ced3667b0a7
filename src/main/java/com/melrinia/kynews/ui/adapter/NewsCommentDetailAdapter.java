/*
 * RecyclerView adapter that shows a list of CommentInfo replies, each in a
 * NewsDetailCommentItemView1 built in code instead of inflated from a layout. Binding passes the
 * comment at each position to the view's reInitViewsData.
 */
package com.melrinia.kynews.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.ui.view.NewsDetailCommentItemView1;

import java.util.ArrayList;

/**
 * 楼中楼评论页面的适配器
 */
public class NewsCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private ArrayList<CommentInfo> mDataList;
    /**
     * Passed to each item view when it is built, so setGALable must be called before holders are
     * made; views built earlier keep the value they got.
     */
    private String mGALable;
    private String mNewsID;

    public NewsCommentDetailAdapter(Activity context, ArrayList<CommentInfo> list, String newsId) {
        mContext = context;
        mDataList = list;
        mNewsID = newsId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder uses the same view class, so viewType is ignored.
        NewsDetailCommentItemView1 headVidew = new NewsDetailCommentItemView1(mContext, null, false, mGALable);
        BodyViewHolder holder = new BodyViewHolder(headVidew);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NewsDetailCommentItemView1) holder.itemView).reInitViewsData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mDataList != null) {
            return mDataList.size();
        }

        return 0;
    }

    public void setGALable(String galable) {
        mGALable = galable;
    }


    class BodyViewHolder extends RecyclerView.ViewHolder {

        public BodyViewHolder(View itemView) {
            super(itemView);
        }

    }
}
