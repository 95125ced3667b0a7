// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): the handle that a header or footer gets in onInitialized. The callers' headers use none of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
