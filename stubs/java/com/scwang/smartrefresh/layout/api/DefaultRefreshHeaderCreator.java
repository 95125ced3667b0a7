// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): makes the header of each refresh layout that is given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
