/*
 * Fills in the load-more footer of a list with one fixed layout and the ids of its loading,
 * load-failed and load-ended views, all taken from the basecommon resource class.
 */
package com.dorlerio.kmf.assemblylibrary.component.recyclerView.loadmore;

import com.cyledex.basecommon.R;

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
