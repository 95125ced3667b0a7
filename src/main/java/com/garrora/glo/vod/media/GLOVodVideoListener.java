/*
 * No-op implementation of GLOIVodVideoListener in which every one of the nine callbacks has an
 * empty body. A caller can subclass it and override only the player events it needs instead of
 * implementing the whole interface.
 */
package com.garrora.glo.vod.media;

public class GLOVodVideoListener implements GLOIVodVideoListener {
    @Override
    public void LivePlayerPreparingListener() {

    }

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
    public void LivePlayerStepListener(int playTime) {

    }

    @Override
    public void LivePlayerCompletionListener() {

    }

    @Override
    public void LivePlayerErrorListener(int errorCode, int extra) {

    }

    @Override
    public void LivePlayerIdleListener() {

    }

    @Override
    public void LivePlayerChangeLineListener(int mCurrentLine, int mTotalLines) {

    }
}
