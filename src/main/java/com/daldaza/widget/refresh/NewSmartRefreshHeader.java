/*
 * Pull-down header that shows a text for each SmartRefreshLayout refresh state; the shared layout
 * and spinner come from RefreshTextView.
 */
package com.daldaza.widget.refresh;

import android.content.Context;

import com.daldaza.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The default pull-down header of every SmartRefreshLayout of the app.
 */
public class NewSmartRefreshHeader extends RefreshTextView implements RefreshHeader {

    public NewSmartRefreshHeader(Context context) {
        super(context);
        // Sets the initial text, because onStateChanged has not been called yet.
        mTitle.setText(R.string.daldaza_refresh_pull);
    }

    @Override
    protected int textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return R.string.daldaza_refresh_pull;
            case ReleaseToRefresh:
                return R.string.daldaza_refresh_release;
            case Refreshing:
                return R.string.daldaza_refresh_refreshing;
            case RefreshFinish:
                return R.string.daldaza_refresh_finish;
            default:
                // States not listed here, such as RefreshReleased, return 0 and keep the current
                // text.
                return 0;
        }
    }
}
