package com.garrora.user.device.listener;

/**
 * Told of each battery change BatterChangedUtils receives: the states seen and the level.
 */
public interface BatteryChangedListener {
    void onInitSuccess(String msg, int power);
}
