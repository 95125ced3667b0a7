/*
 * Provides an abstract LinearLayout that keeps a context and a data provider and builds itself
 * through two hooks, initLayout and then initViewsDate. The hooks run either in the constructor or
 * later through beginInit, and isHaveInit records whether they have run. reInitViewsData runs only
 * the data hook again and leaves the inflated layout in place.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kyforum.model.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {

    public BaseDataProvider mDataProvider;
    public Context mContext;
    /**
     * Guards beginInit so that the layout is inflated at most once per instance.
     */
    private boolean isHaveInit;

    public BaseCustomView(Context context, BaseDataProvider dataProvider) {
        super(context);
        this.mContext = context;
        this.mDataProvider = dataProvider;
        // These hooks run inside the superclass constructor, before a subclass's field
        // initializers; any subclass field that has an initializer is assigned again after the
        // hooks return.
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context context, BaseDataProvider dataProvider, boolean isInitNow) {
        super(context);
        this.mContext = context;
        this.mDataProvider = dataProvider;
        // When isInitNow is false, nothing is built yet, and beginInit must be called before the
        // view is used.
        isHaveInit = isInitNow;
        if (isHaveInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public BaseCustomView(Context context, AttributeSet arrtributeset, BaseDataProvider dataProvider, boolean isInitNow) {
        super(context, arrtributeset);
        this.mContext = context;
        this.mDataProvider = dataProvider;
        // On the false branch isHaveInit keeps its default of false, which has the same effect as
        // the three-argument constructor.
        if (isInitNow) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    public BaseCustomView(Context context, AttributeSet arrtributeset, BaseDataProvider dataProvider) {
        super(context, arrtributeset);
        this.mContext = context;
        this.mDataProvider = dataProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public boolean getIsHaveInit() {
        return isHaveInit;
    }

    /**
     * Repeated calls do nothing once either a constructor or an earlier call has run the hooks.
     */
    public void beginInit() {
        if (!isHaveInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    /**
     * Swaps the provider first so that initViewsDate reads the new one; the layout is not inflated
     * again.
     */
    public void reInitViewsData(BaseDataProvider dataProvider) {
        this.mDataProvider = dataProvider;
        initViewsDate();
    }

    public void reInitViewsData() {
        initViewsDate();
    }

    public abstract void initLayout();

    public abstract void initViewsDate();

}
