/*
 * Keeps the load-more row's state and shows it on a single layout. BaseQuickAdapter sets the
 * status through the four STATUS constants and calls convert when it binds the row. convert shows
 * the view of the current state and hides the others. Subclasses supply the layout and the id of
 * each state's view.
 */
package com.daldaza.widget.recyclerview.loadmore;

import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;

/**
 * The footer row of BaseQuickAdapter's load more: one layout with a view for each state, of which
 * the current state's shows.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts at DEFAULT, the state in which autoLoadMore may request a page.
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        // With no end view id, the end state cannot be drawn, so the row counts as gone when
        // loading ends.
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public void convert(BaseViewHolder holder) {
        // The loading view shows in both DEFAULT and LOADING, so the row looks busy before the
        // request has started.
        holder.setGone(getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        holder.setGone(getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        if (getLoadEndViewId() != 0) {
            // The end view is skipped when its id is 0, and stays hidden in the end state when
            // end-gone is set.
            holder.setGone(getLoadEndViewId(), mLoadMoreStatus == STATUS_END && !mLoadMoreEndGone);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
