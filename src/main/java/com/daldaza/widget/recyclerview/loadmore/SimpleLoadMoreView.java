/*
 * Supplies the load-more footer layout and the ids of its loading, load-failed and load-ended
 * child views to the LoadMoreView base, all from this module's resources.
 */
package com.daldaza.widget.recyclerview.loadmore;

import com.daldaza.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.assembly_quick_view_load_more_account;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.assembly_load_more_loading_view_account;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.assembly_load_more_load_fail_view_account;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.assembly_load_more_load_end_view_account;
    }
}
