/*
 * Implements every playback callback as an empty method, so a caller can subclass it and override
 * only the events it handles.
 */
package com.garrora.glo.live.media;

public class GLOPlayVideoListener implements GLOIPlayVideoListener {

    @Override
    public void LivePlayerBufferingListener() {

    }

    @Override
    public void LivePlayerStartListener() {

    }

    @Override
    public void LivePlayerPausedListener() {

    }

    @Override
    public void LivePlayerCompletionListener() {

    }

    @Override
    public void LivePlayerPreparingListener() {

    }

    @Override
    public void LivePlayerIdleListener() {

    }

    /**
     * The line position and total line count are ignored here.
     */
    @Override
    public void LivePlayerChangeLineListener(int currentLinePos, int allLineNumber) {

    }

    @Override
    public void LivePlayerErrorListener(int httpCode, int extraCode) {

    }
}
