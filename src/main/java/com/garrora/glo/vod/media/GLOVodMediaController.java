package com.garrora.glo.vod.media;

import android.content.Context;

import com.garrora.glo.live.media.GLOMediaController;

/**
 * The media controller of a recorded video; it behaves as the live one.
 */
public class GLOVodMediaController extends GLOMediaController {

    public GLOVodMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
