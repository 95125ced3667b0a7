/*
 * Base LinearLayout for views bound to a BaseDataProvider. Subclasses build their views in
 * initLayout and fill them from mDataProvider in initViewsDate. Most constructors run both at
 * once; the isInit variants can defer them until beginInit. reInitViewsData rebinds new or current
 * data without inflating again.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kyadjust.model.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {
    public Context mContext;

    public BaseDataProvider mDataProvider;//数据绑定源 数据提供者
    /**
     * Guards beginInit so layout and data setup run only once.
     */
    private boolean isHaveInit = false;

    public BaseCustomView(Context context, BaseDataProvider baseDataProvider) {
        super(context);
        mContext = context;
        mDataProvider = baseDataProvider;
        // Both run inside the superclass constructor, before subclass field initializers, so
        // subclass fields set here must not have initializers or they would be overwritten.
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context context, AttributeSet attrs, BaseDataProvider baseDataProvider) {
        super(context, attrs);
        mContext = context;
        mDataProvider = baseDataProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context paramContext,
                          BaseDataProvider baseDataProvider, boolean isInit) {
        super(paramContext);

        this.mContext = paramContext;

        mDataProvider = baseDataProvider;
        // With isInit false this stays false, so beginInit later does the setup.
        isHaveInit = isInit;
        if (isInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public BaseCustomView(Context paramContext, AttributeSet paramAttributeSet,
                          BaseDataProvider baseDataProvider, boolean isInit) {
        super(paramContext, paramAttributeSet);
        this.mContext = paramContext;
        mDataProvider = baseDataProvider;
        if (isInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public boolean getIsHaveInit() {
        return isHaveInit;
    }

    /**
     * Later calls are no-ops once setup has run.
     */
    public void beginInit() {
        if (!isHaveInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    /**
     * Only rebinds data, so the view must already be set up, or initViewsDate would touch views
     * that are still null.
     */
    public void reInitViewsData(BaseDataProvider paramDataProvider) {
        this.mDataProvider = paramDataProvider;
        initViewsDate();
    }

    public void reInitViewsData() {
        initViewsDate();
    }

    public abstract void initLayout();

    public abstract void initViewsDate();
}
