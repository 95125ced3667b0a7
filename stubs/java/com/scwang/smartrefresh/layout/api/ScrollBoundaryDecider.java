// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): decides in place of the layout whether the content is at the edge where a pull may start.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
