/*
 * Provides a LinearLayout base class that keeps a data provider and runs the subclass's initViews
 * and then initData, either in the constructor or later through initIfNeeded. The isHaveInit flag
 * records whether that has happened, so initIfNeeded runs the pair at most once. setDataProvider
 * swaps the provider and reruns only initData, so the views should already be set up.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.iInterface.ItemActionListener;

/**
 * 基于数据提供者的布局基类，可延迟初始化
 */
public abstract class BaseDataLayout extends LinearLayout implements DataProviderView {
    public BaseDataProvider dataProvider;
    public Context context;
    private boolean isHaveInit;

    /**
     * initViews and initData run from the superclass constructor, before the subclass's own field
     * initializers and constructor body, so subclass fields they touch have not been set yet.
     */
    public BaseDataLayout(Context context, BaseDataProvider provider) {
        super(context);
        this.context = context;
        this.dataProvider = provider;
        initViews();
        initData();
        isHaveInit = true;
    }

    public BaseDataLayout(Context context, AttributeSet attrs, BaseDataProvider provider) {
        super(context, attrs);
        this.context = context;
        this.dataProvider = provider;
        initViews();
        initData();
        isHaveInit = true;
    }

    /**
     * @param context
     * @param provider
     * @param isInit   是否需要一进入页面就初始化数据
     */
    public BaseDataLayout(Context context, BaseDataProvider provider, boolean isInit) {
        super(context);
        this.context = context;
        this.dataProvider = provider;
        // When isInit is false, nothing is built here and the flag stays false until initIfNeeded.
        isHaveInit = isInit;
        if (isHaveInit) {
            initViews();
            initData();
            isHaveInit = true;
        }
    }

    /**
     * @param context
     * @param attrs
     * @param provider
     * @param isInit   是否需要一进入页面就初始化数据
     */
    public BaseDataLayout(Context context, AttributeSet attrs, BaseDataProvider provider, boolean isInit) {
        super(context, attrs);
        this.context = context;
        this.dataProvider = provider;
        // Unlike the constructor without attrs, the flag is left at its default false when isInit
        // is false.
        if (isInit) {
            initViews();
            initData();
            isHaveInit = true;
        }
    }

    public boolean getIsHaveInit() {
        return isHaveInit;
    }

    /**
     * 如果还没有初始化，则初始化
     */
    public void initIfNeeded() {
        if (!isHaveInit) {
            initViews();
            initData();
            isHaveInit = true;
        }
    }

    public abstract void initViews();

    public abstract void initData();

    /**
     * Calls initData straight away, without checking whether initViews has run yet.
     */
    public void setDataProvider(BaseDataProvider provider) {
        this.dataProvider = provider;
        initData();
    }

    /**
     * Does nothing here; subclasses may override it to take an item listener.
     */
    public void setNewsViewClick(ItemActionListener onClickListener) {

    }
}
