// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): hears the header move.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener {

    /** Called on each move of the header, while pulled (isDragging) and while rebounding. */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
            int maxDragHeight);
}
