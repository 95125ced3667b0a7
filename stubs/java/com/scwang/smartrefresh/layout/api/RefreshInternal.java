// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): what a refresh layout tells its header and footer while they are pulled, released and finished.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    /** The view that the layout shows; asked once. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the view is measured; height is its size, maxDragHeight the farthest it is pulled. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Called on each move while pulled or rebounding; percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when a pull is released past its size and refreshing or loading starts. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called as refreshing or loading starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called on finishRefresh / finishLoadMore; returns the milliseconds to wait before it is hidden. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    /** Called while pulled when isSupportHorizontalDrag(); percentX is offsetX / offsetMax (the layout's width). */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
