// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): the view above the content that a pull down shows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
