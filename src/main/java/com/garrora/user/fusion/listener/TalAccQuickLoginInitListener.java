package com.garrora.user.fusion.listener;

/**
 * Told when carrier one-touch login has been prepared after the SDK init.
 */
public interface TalAccQuickLoginInitListener {
    void onInitSuccess();
}
