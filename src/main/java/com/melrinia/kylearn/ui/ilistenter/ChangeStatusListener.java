/*
 * Callback receiving a live room's current time as a Long, which may be null.
 */
package com.melrinia.kylearn.ui.ilistenter;

/**
 * Description: 直播间变化时间监听
 */

public interface ChangeStatusListener {
    void onChangeTime(Long currentTime);
}
