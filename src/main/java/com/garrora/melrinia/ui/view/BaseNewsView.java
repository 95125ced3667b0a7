package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.iInterface.NewsViewClickListener;

/**
 * Base of the news list and news detail item views: builds its views once (initViews) and shows
 * the data it holds (bindData) each time it is given new data.
 */
public abstract class BaseNewsView extends LinearLayout {
    protected BaseDataProvider data;
    protected Context context;

    public BaseNewsView(Context context, BaseDataProvider data) {
        super(context);
        this.context = context;
        this.data = data;
        initViews();
        if (data != null) {
            bindData();
        }
    }

    public abstract void initViews();

    public abstract void bindData();

    public void bindData(BaseDataProvider data) {
        this.data = data;
        bindData();
    }

    public void setData(BaseDataProvider data) {
        bindData(data);
    }

    /** Views that open links or items override this to keep the listener; the others ignore it. */
    public void setNewsViewClick(NewsViewClickListener listener) {
    }
}
