/*
 * Abstract LinearLayout base that stores a Context and a BaseDataProvider and sets itself up in
 * two steps: initLayout builds the child views, then initViewsDate fills them from mDataProvider.
 * Constructors without a flag run both steps at once. The flag variants run them only when the
 * flag is true, so a subclass can first set its own fields and then call beginInit. The
 * reInitViewsData methods repeat only the data step on views that already exist.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kyenglishword.model.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {


    public Context mContext;
    public BaseDataProvider mDataProvider;
    /**
     * True once initLayout and initViewsDate have both run, which stops beginInit from building
     * the layout a second time.
     */
    private boolean isHaveInit = false;


    /**
     * The abstract hooks run inside the super constructor, so Java field initializers in a
     * subclass run afterwards and would overwrite anything initLayout assigned to those fields.
     */
    public BaseCustomView(Context context, BaseDataProvider dataProvider) {
        super(context);
        mContext = context;
        mDataProvider = dataProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context context, AttributeSet attrs, BaseDataProvider dataProvider) {
        super(context, attrs);
        mContext = context;
        mDataProvider = dataProvider;
        initLayout();
        initViewsDate();
        isHaveInit = true;
    }

    public BaseCustomView(Context context, BaseDataProvider dataProvider, boolean isHaveInit) {
        super(context);
        mContext = context;
        mDataProvider = dataProvider;
        this.isHaveInit = isHaveInit;
        if (isHaveInit) {
            initLayout();
            initViewsDate();
            this.isHaveInit = true;
        }
    }

    public BaseCustomView(Context context, AttributeSet attrs, BaseDataProvider dataProvider, boolean isHaveInit) {
        super(context, attrs);
        mContext = context;
        mDataProvider = dataProvider;
        if (isHaveInit) {
            initLayout();
            initViewsDate();
            this.isHaveInit = true;
        }
    }

    public boolean getIsHaveInit() {
        return isHaveInit;
    }


    public void beginInit() {
        if (!isHaveInit) {
            initLayout();
            initViewsDate();
            isHaveInit = true;
        }
    }

    /**
     * Swaps the provider and refreshes only the data; initLayout is not called again, so the views
     * must already exist.
     */
    public void reInitViewsData(BaseDataProvider dataProvider) {
        mDataProvider = dataProvider;
        initViewsDate();
    }

    public void reInitViewsData() {
        initViewsDate();
    }


    public abstract void initLayout();

    public abstract void initViewsDate();
}
