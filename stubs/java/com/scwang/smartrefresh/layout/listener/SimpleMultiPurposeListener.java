// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): an OnMultiPurposeListener that does nothing, to override in part.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
            int maxDragHeight) {
    }
}
