/*
 * Maps media stream kinds to integer codes; all is 3, audio's 1 plus video's 2.
 */
package com.elbevio.ps.rtcstream.log;

/**
 * MediaStreamType
 */
public enum LOGMediaType {
    LOG_MEDIA_AUDIO(1),
    LOG_MEDIA_VIDEO(2),
    LOG_MEDIA_ALL(3);
    public final int value;

    LOGMediaType(int value) {
        this.value = value;
    }
}
