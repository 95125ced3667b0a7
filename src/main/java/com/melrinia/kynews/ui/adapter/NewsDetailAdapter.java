/*
 * List adapter for the comments under a news article. An item whose id is the sentinel
 * "NULL_IDNULL_ID" shows a placeholder layout, and tapping it opens CreateCommentActivity for
 * mNewsID. Every other item is drawn by a NewsDetailCommentItemView, built once per view and
 * refreshed with reInitViewsData on reuse.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.view.NewsDetailCommentItemView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 新闻详情页面评论列表适配器
 */

public class NewsDetailAdapter extends BaseAdapter {

    private ArrayList<CommentInfo> mDataList;
    private Context mContext;
    private String mNewsID;
    /**
     * Passed only to item views when they are built, so it should be set before the first items
     * are drawn.
     */
    private String mGALable;

    public NewsDetailAdapter(Context context, ArrayList<CommentInfo> datalist, String newsID) {
        this.mContext = context;
        this.mDataList = datalist;
        this.mNewsID = newsID;
    }

    @Override
    public int getCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public CommentInfo getItem(int position) {
        if (null != mDataList) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the placeholder layout and type 1 a comment item view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only this exact id marks the placeholder; a null id falls through to type 1.
        if ("NULL_IDNULL_ID".equals(getItem(position).id)) {//如果是空评论
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentInfo info = getItem(position);
        int selViewType = getItemViewType(position);
        if (null == convertView) {
            switch (selViewType) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_inquiry_detail_booter_layout, parent, false);
                    break;
                case 1:
                    // Built with the current item and analytics label; later binds reuse it.
                    convertView = new NewsDetailCommentItemView(mContext, info, false, mGALable);
                    break;
            }
        }
        switch (selViewType) {
            case 0:
                // Set again on every bind; only the news id is passed and the other arguments are
                // null.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateCommentActivity.startCreateCommentActivity(mContext, false, null, null, null, null, null, mNewsID, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                NewsDetailCommentItemView view = (NewsDetailCommentItemView) convertView;
                // Recycled item views take the new item's data here instead of being rebuilt.
                view.reInitViewsData(info);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Always false, even with no items, so an empty view set on the list never appears.
        return false;
    }

    /**
     * Item views built before this call keep the label they were built with.
     */
    public void setGALable(String lable) {
        this.mGALable = lable;
    }

}
