/*
 * Callbacks a video player raises as its state changes: preparing, buffering, start, pause,
 * progress ticks, completion, errors, idle and switching between lines.
 */
package com.garrora.glo.vod.media;

public interface GLOIVodVideoListener {
    void LivePlayerPreparingListener();
    void LivePlayerBufferingListener();
    void LivePlayerStartListener();
    void LivePlayerPausedListener();
    void LivePlayerStepListener(int playTime);
    void LivePlayerCompletionListener();
    void LivePlayerErrorListener(int errorCode,int extra);
    void LivePlayerIdleListener();
    void LivePlayerChangeLineListener(int mCurrentLine,int mTotalLines);
}
