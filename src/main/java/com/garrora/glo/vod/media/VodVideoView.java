/*
 * Extends the shared ijk video view for recorded video: setVideoPath passes the path on to
 * setPath, and setPlayerListener wraps a GLOIVodVideoListener in the parent's listener type,
 * forwarding each event. On each start event a self-rescheduling runnable begins reporting the
 * current position, and it stops itself once playback is no longer running.
 */
package com.garrora.glo.vod.media;

import android.content.Context;
import android.util.AttributeSet;

import com.garrora.glo.live.media.GLOIPlayVideoListener;
import com.garrora.glo.live.media.GLOIjkVideoView;

/**
 * Plays a recorded video: an http(s) address directly, any other path (a file id of the streaming
 * service) through the PS player. Events go to a GLOIVodVideoListener, with the play position
 * every second while playing.
 */
public class VodVideoView extends GLOIjkVideoView {
    /**
     * Interval between position reports, in milliseconds.
     */
    private static final int STEP_MS = 1000;
    private GLOIVodVideoListener vodListener;
    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts only while a listener is set and the player is playing, so a pause, a
            // completion or a cleared listener ends the loop without any explicit cancel.
            if (vodListener != null && isPlaying()) {
                vodListener.LivePlayerStepListener(getCurrentPosition());
                postDelayed(this, STEP_MS);
            }
        }
    };

    public VodVideoView(Context context) {
        super(context);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path, String userId, String userName, int businessId) {
        setPath(path);
    }

    /**
     * Keeps the listener for the step runnable and installs a forwarding wrapper; passing null
     * clears both.
     */
    public void setPlayerListener(final GLOIVodVideoListener listener) {
        vodListener = listener;
        setPlayerListener(listener == null ? null : new GLOIPlayVideoListener() {
            @Override
            public void LivePlayerBufferingListener() {
                listener.LivePlayerBufferingListener();
            }

            @Override
            public void LivePlayerStartListener() {
                listener.LivePlayerStartListener();
                // Dropping a pending run first keeps repeated start events from stacking two
                // loops, which would report twice per second.
                removeCallbacks(stepRunnable);
                post(stepRunnable);
            }

            @Override
            public void LivePlayerPausedListener() {
                listener.LivePlayerPausedListener();
            }

            @Override
            public void LivePlayerCompletionListener() {
                listener.LivePlayerCompletionListener();
            }

            @Override
            public void LivePlayerPreparingListener() {
                listener.LivePlayerPreparingListener();
            }

            @Override
            public void LivePlayerIdleListener() {
                listener.LivePlayerIdleListener();
            }

            @Override
            public void LivePlayerChangeLineListener(int currentLinePos, int allLineNumber) {
                listener.LivePlayerChangeLineListener(currentLinePos, allLineNumber);
            }

            @Override
            public void LivePlayerErrorListener(int httpCode, int extraCode) {
                listener.LivePlayerErrorListener(httpCode, extraCode);
            }
        });
    }
}
