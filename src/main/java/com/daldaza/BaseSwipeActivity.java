package com.daldaza;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.daldaza.util.StatusTip;
import com.daldaza.widget.swipe.SwipeBackLayout;

/**
 * The older pages' BaseActivity that a swipe from the left edge closes, with the same
 * SwipeBackLayout as com.daldaza.base.BaseSwipeActivity; a page may turn the swipe off.
 */
public class BaseSwipeActivity extends BaseActivity {

    private SwipeBackLayout swipeLayout;
    private boolean swipeEnabled = true;
    private boolean finishPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeEnabled) {
            swipeLayout.attachToActivity(this);
        }
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeLayout != null) {
            return swipeLayout.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeLayout;
    }

    /**
     * Whether a swipe from the edge closes the page; set before the page is shown.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeEnabled = enable;
        if (swipeLayout != null) {
            swipeLayout.setEdgeSize(enable ? (int) (20 * getResources().getDisplayMetrics().density) : 0);
        }
    }

    public void setSwipeBackEnabled(boolean enable) {
        setSwipeBackEnable(enable);
    }

    /**
     * The loading overlay of the page (its StatusTip).
     */
    public StatusTip getLoadingView() {
        return getStatusTip();
    }

    public StatusTip getLoadingDialog() {
        return getStatusTip();
    }

    public StatusTip getProgressDialog() {
        return getStatusTip();
    }

    /**
     * With the swipe on, the page slides away first and then finishes.
     */
    @Override
    public void finish() {
        if (!swipeEnabled || finishPending || swipeLayout == null) {
            finishPending = false;
            super.finish();
        } else {
            finishPending = true;
            swipeLayout.scrollToFinishActivity();
        }
    }
}
