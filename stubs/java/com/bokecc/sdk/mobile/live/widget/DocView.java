// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the view that shows a
// live room's documents and drawings. The document service can't be had here: a plain, empty view
// with no web page (getWebView answers null) and no drawing to clear.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class DocView extends FrameLayout {
    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebView getWebView() {
        return null;
    }

    public void clearDrawInfo() {
    }
}
