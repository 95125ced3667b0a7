// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the view that renders
// the far side of a live mic call: a WebRTC SurfaceViewRenderer. No call is made here, so it shows
// nothing.
package com.bokecc.sdk.mobile.live.rtc;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

public class CCRTCRender extends SurfaceViewRenderer {
    public CCRTCRender(Context context) {
        super(context);
    }

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
