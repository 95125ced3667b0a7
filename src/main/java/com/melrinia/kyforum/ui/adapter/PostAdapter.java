/*
 * Builds the thread detail list from PostItemModel items, choosing one custom view class for each
 * item type. Recycling is keyed by the type's value, so a recycled view is only offered to an item
 * of the same type; it is then cast to BaseCustomView and refilled through reInitViewsData instead
 * of being rebuilt. The operate listener reaches only the vote and bottom views, and only when
 * they are first created.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrinia.kyforum.listener.ThreadDetailOperateListener;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.ui.view.BaseCustomView;
import com.melrinia.kyforum.ui.view.PostItemActivityView;
import com.melrinia.kyforum.ui.view.PostItemBottomView;
import com.melrinia.kyforum.ui.view.PostItemHeaderView;
import com.melrinia.kyforum.ui.view.PostItemImageView;
import com.melrinia.kyforum.ui.view.PostItemOtherView;
import com.melrinia.kyforum.ui.view.PostItemQuoteView;
import com.melrinia.kyforum.ui.view.PostItemTextView;
import com.melrinia.kyforum.ui.view.PostItemThreadTypeView;
import com.melrinia.kyforum.ui.view.PostItemTitleView;
import com.melrinia.kyforum.ui.view.PostItemVoteView;

import java.util.List;

/**
 * 帖子详情Adapter
 */

public class PostAdapter extends BaseAdapter {

    /**
     * Assigned directly, so the owner's later changes to the list show after notifyDataSetChanged;
     * a null list counts as empty.
     */
    private List<PostItemModel> dataList;
    private Context mContext;
    private ThreadDetailOperateListener mThreadDetailOperateListener;

    public PostAdapter(Context context, List<PostItemModel> list) {
        this.dataList = list;
        mContext = context;
    }

    /**
     * Must be set before the first vote or bottom view is created; views already built keep the
     * listener they got, and recycled views are not given a new one.
     */
    public void setThreadDetailOperateListener(ThreadDetailOperateListener threadDetailOperateListener) {
        mThreadDetailOperateListener = threadDetailOperateListener;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public PostItemModel getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant; ListView requires every value from getItemViewType to
        // lie between 0 and this count minus 1, so each getValue must stay in that range.
        return PostItemModel.PostItemTypeEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType.getValue(); // PostItemTypeEnum的value值
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {

        if (convertView == null) {
            PostItemModel.PostItemTypeEnum type = getItem(postion).itemType;
            switch (type) {
                case ACTIVITY:
                    convertView = new PostItemActivityView(mContext, getItem(postion));
                    break;
                case VOTE:
                    convertView = new PostItemVoteView(mContext, getItem(postion))
                            .setmThreadDetailOperateListener(mThreadDetailOperateListener);
                    break;
                case HEADER:
                    convertView = new PostItemHeaderView(mContext, getItem(postion));
                    break;
                case BUTTOM:
                    convertView = new PostItemBottomView(mContext, getItem(postion))
                            .setmThreadDetailOperateListener(mThreadDetailOperateListener);
                    break;
                case IMAGE:
                    convertView = new PostItemImageView(mContext, getItem(postion));
                    break;
                case OTHER:
                    convertView = new PostItemOtherView(mContext, getItem(postion));
                    break;
                case QUOTE:
                    convertView = new PostItemQuoteView(mContext, getItem(postion));
                    break;
                case TEXT:
                    convertView = new PostItemTextView(mContext, getItem(postion));
                    break;
                case TITLE:
                    convertView = new PostItemTitleView(mContext, getItem(postion));
                    break;
                case THREADTYPE:
                    convertView = new PostItemThreadTypeView(mContext, getItem(postion));
                    break;
            }
        } else {
            // The cast relies on every view class built in the switch extending BaseCustomView.
            BaseCustomView view = (BaseCustomView) convertView;
            view.reInitViewsData(getItem(postion));
        }
        return convertView;
    }
}
