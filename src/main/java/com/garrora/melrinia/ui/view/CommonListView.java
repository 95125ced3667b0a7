/*
 * Wraps a NewsItemView as a BaseNewsView, so a news or book item can go into lists built from
 * BaseNewsView. Binding hands the held data to the inner view.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

import com.garrora.melrinia.bean.BaseDataProvider;

/**
 * 专题/列表中的一条新闻或书籍：以 NewsItemView 显示
 */
public class CommonListView extends BaseNewsView {

    private NewsItemView itemView;

    public CommonListView(Context context, BaseDataProvider item) {
        super(context, item);
    }

    @Override
    public void initViews() {
        // The inner view is built with null data and filled through setDataProvider in bindData.
        itemView = new NewsItemView(getContext(), null);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData() {
        itemView.setDataProvider(data);
    }

    public void setItem(BaseDataProvider item) {
        bindData(item);
    }
}
