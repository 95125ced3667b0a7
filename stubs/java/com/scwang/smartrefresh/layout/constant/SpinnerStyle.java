// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): how a header or footer moves. This stand-in moves every header and footer with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
