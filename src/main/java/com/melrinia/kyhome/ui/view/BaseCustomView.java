/*
 * Abstract LinearLayout base that builds its content through two hooks, always initLayout and then
 * initViewsDate, and records in isHaveInit that it has done so. Constructors without a flag build
 * at once. Those given isNowInit false defer building until beginInit, which runs the hooks once.
 * reInitViewsData reruns only initViewsDate, optionally after swapping the data provider.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kyhome.model.BaseDataProvider;

/**
 * 类的描述 首页自定义的view 基类
 */
abstract public class BaseCustomView extends LinearLayout {

    /** 持有Ctx */
    public Context mContext;
    /** 持有 BaseDataProvider */
    public BaseDataProvider mDataProvider;
    /**
     * 是否初始化过
     */
    private boolean isHaveInit;

    /**
     * The hooks run inside this super constructor, before the subclass's own field initializers
     * and constructor body. Subclass fields are therefore still unset when initLayout and
     * initViewsDate first run.
     */
    public BaseCustomView(Context paramContext, BaseDataProvider paramProvider) {
        super(paramContext);
        mContext = paramContext;
        mDataProvider = paramProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context paramContext, AttributeSet paramAttrs, BaseDataProvider paramProvider) {
        super(paramContext, paramAttrs);
        mContext = paramContext;
        mDataProvider = paramProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context paramContext, BaseDataProvider paramProvider, boolean isNowInit) {
        super(paramContext);
        mContext = paramContext;
        mDataProvider = paramProvider;
        isHaveInit = isNowInit;
        if (isNowInit){
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public BaseCustomView(Context paramContext, AttributeSet paramAttrs, BaseDataProvider paramProvider, boolean isNowInit) {
        super(paramContext, paramAttrs);
        mContext = paramContext;
        mDataProvider = paramProvider;
        if (isNowInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public boolean getIsHaveInit() {
        return isHaveInit;
    }

    /**
     * Repeated calls do nothing once the view is built, whichever constructor built it.
     */
    public void beginInit(){
        if (!isHaveInit){
            //没有初始化过
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    /**
     * 初始化 view
     * */
    public abstract void initLayout();

    /**
     * 初始化View 的数据
     * */
    public abstract void initViewsDate();

    /**
     * 重新初始化所有的View 更新全部的数据
     * */
    public void reInitViewsData(BaseDataProvider paramDataProvider) {
        // Expects the layout to exist already, since initLayout is not run here. On a view created
        // with isNowInit false, call beginInit first.
        mDataProvider = paramDataProvider;
        initViewsDate();
    }

    /**
     * 重新初始化所有的View 更新全部的数据
     * */
    public void reInitViewsData() {
        initViewsDate();
    }


}
