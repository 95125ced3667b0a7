/*
 * Callback contract for playback events: buffering, start, pause, completion, preparing and idle
 * states, plus line switches and errors with their codes.
 */
package com.garrora.glo.live.media;

public interface GLOIPlayVideoListener {

    void LivePlayerBufferingListener();

    void LivePlayerStartListener();

    void LivePlayerPausedListener();

    void LivePlayerCompletionListener();

    void LivePlayerPreparingListener();

    void LivePlayerIdleListener();

    void LivePlayerChangeLineListener(int currentLinePos, int allLineNumber);

    void LivePlayerErrorListener(int httpCode, int extraCode);
}
