package com.dorlerio.kmf.servicegrouplibrary.view.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical container of an extendable header and the list below it.
 */
public class PullExtendLayout extends LinearLayout {

    public PullExtendLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The header's heights changed: lays the container out again with them.
     */
    public void changeSize() {
        requestLayout();
    }
}
