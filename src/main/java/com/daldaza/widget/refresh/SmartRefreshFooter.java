/*
 * Pull-up footer that shows a text for each SmartRefreshLayout load state; the shared layout and
 * spinner come from RefreshTextView.
 */
package com.daldaza.widget.refresh;

import android.content.Context;

import com.daldaza.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The default pull-up footer of every SmartRefreshLayout of the app.
 */
public class SmartRefreshFooter extends RefreshTextView implements RefreshFooter {

    public SmartRefreshFooter(Context context) {
        super(context);
        // Sets the initial text, because onStateChanged has not been called yet.
        mTitle.setText(R.string.pull_down_footer_hint_normal);
    }

    @Override
    protected int textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullUpToLoad:
                return R.string.pull_down_footer_hint_normal;
            case ReleaseToLoad:
                return R.string.daldaza_load_release;
            case Loading:
                return R.string.pull_down_footer_hint_loading;
            case LoadFinish:
                return R.string.daldaza_load_finish;
            default:
                // States not listed here return 0 and keep the current text.
                return 0;
        }
    }
}
