// Stand-in for the Polyv VOD SDK (not served by any registry): the view that plays advertisements
// and teasers beside the main video. The advertisement service can't be had here: a plain, empty
// view that plays nothing.
package com.easefun.polyvsdk.video.auxiliary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PolyvAuxiliaryVideoView extends FrameLayout {
    private View bufferingIndicator;

    public PolyvAuxiliaryVideoView(Context context) {
        super(context);
    }

    public PolyvAuxiliaryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvAuxiliaryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The loading indicator; nothing loads, so it is kept hidden. */
    public void setPlayerBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
