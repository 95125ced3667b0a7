/*
 * Callbacks a player uses to signal that word audio playback began and ended.
 */
package com.melrinia.kyenglishword.util;

/**
 * 播放监听
 *
 */
public interface EnglishWordPlayListener {

    void onStart();

    void onFinish();
}
