/*
 * Feeds a mixed list of BaseDataProvider items into news rows, a looping header, extended rows and
 * empty placeholders, all bound through one NewsViewHolder. getItemViewType takes the type from
 * each item, and onCreateViewHolder picks the view class for it. The click listener is handed to
 * each view as it is created, so setViewClickListener must be called before rows are first built.
 * addData appends and addClearData replaces, and each triggers a full refresh.
 */
package com.melrinia.kynews.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.httpinterface.InquiryResResponse;
import com.melrinia.kynews.ui.home.HomeNewsFragment;
import com.melrinia.kynews.ui.view.NewsEmptyView;
import com.melrinia.kynews.ui.view.NewsExtendView;
import com.melrinia.kynews.ui.view.NewsItemView;
import com.melrinia.kynews.ui.view.NewsLoopView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NewsPagerListAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    private OnNewsViewClick mClick;

    /**
     * COMMENT_VIEW and EXTEND_VIEW both build a NewsExtendView. NULL_VIEW and any unlisted value
     * get a full-width NewsEmptyView.
     */
    public static final int EXTEND_VIEW = 99;
    public static final int COMMENT_VIEW = 11;
    public static final int NOMAL_VIEW = 1000;
    public static final int NULL_VIEW = 1001;
    public static final int LOOP_HEADER_VIEW = 1002;


    @Retention(RetentionPolicy.RUNTIME)
    public @interface NEWSPAGE_ITEM_TYPE {}


    private List<BaseDataProvider> mData = new ArrayList<>();

    public NewsPagerListAdapter(@HomeNewsFragment.NEWSPAGE_TYPE int newsType) {
    }

    /**
     * 添加数据
     */
    public void addData(List<BaseDataProvider> list) {
        // A null list returns before notifying, so the displayed rows stay as they were.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (list == null) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addClearData(List<BaseDataProvider> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (list == null) {
            return;
        }
        // Clearing happens only after the null check, so addClearData(null) keeps the old rows
        // instead of emptying them.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取数据大小，因为头部文件是不算size的，所以需要减掉
     */
    public int getDataSize() {
        if (mData == null || mData.size() <= 0) {
            return 0;
        }
        // A header is recognised only at index 0. For example, [header, a, b] reports 2, while [a,
        // b] reports 2 as well.
        if (mData.get(0) instanceof InquiryResResponse) {
            return mData.size() - 1;
        }
        return mData.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, @NEWSPAGE_ITEM_TYPE int viewType) {
        View v = null;
        switch (viewType) {
            case NOMAL_VIEW:
                v = new NewsItemView(parent.getContext(), null);
                break;
            case LOOP_HEADER_VIEW:
                v = new NewsLoopView(parent.getContext());
                break;
            case COMMENT_VIEW:
            case EXTEND_VIEW:
                v = new NewsExtendView(parent.getContext());
                break;
            default:
                v = new NewsEmptyView(parent.getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        NewsViewHolder vh = new NewsViewHolder(v);
        // mClick is read once here, so holders built before setViewClickListener keep the listener
        // they were given.
        vh.baseView.setNewsViewClick(mClick);
        return vh;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder vh, int data) {
        // The adapter position is stored as the view's tag before the item is bound.
        vh.baseView.setTag(data);
        vh.baseView.reInitViewsData(mData.get(data));
    }

    @Override
    public int getItemCount() {
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        return mData.size();
    }

    /**
     * 获取item
     */
    public BaseDataProvider getItem(int position) {
        BaseDataProvider data = null;
        // Returns null only for an empty list; on a non-empty list, an out-of-range position still
        // throws from List.get.
        if (mData != null && mData.size() > 0) {
            data = mData.get(position);
        }
        return data;
    }

    @Override
    public @NEWSPAGE_ITEM_TYPE int getItemViewType(int position) {
        // A null entry maps to NULL_VIEW, a NewsInfo supplies its own getType value, an
        // InquiryResResponse becomes the loop header, and anything else maps to NULL_VIEW.
        BaseDataProvider baseDataProvider = mData.get(position);
        if (baseDataProvider == null) {
            return NULL_VIEW;
        } else if (baseDataProvider instanceof NewsInfo) {
            return ((NewsInfo) baseDataProvider).getType();
        } else if (baseDataProvider instanceof InquiryResResponse) {
            return LOOP_HEADER_VIEW;
        }
        return NULL_VIEW;
    }


    /**
     * Takes effect only for views created after this call; existing holders are not updated.
     */
    public void setViewClickListener(OnNewsViewClick click) {
        mClick = click;
    }
}
