// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): makes the footer of each refresh layout that is given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
