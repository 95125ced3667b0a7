package com.daldaza.widget.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture view of the app's picture pages, on PhotoView's pinch and double-tap zoom,
 * with a way back to the unzoomed picture.
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the whole picture again, unzoomed.
     */
    public void reset() {
        setScale(1f);
    }

    public void resetZoom() {
        reset();
    }
}
