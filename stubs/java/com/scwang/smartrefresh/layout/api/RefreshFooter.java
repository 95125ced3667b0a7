// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): the view below the content that a pull up shows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
