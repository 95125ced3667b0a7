/*
 * Event carrying a single int service ID, defaulting to 0.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * 学霸服务购买成功
 */
public class OnTeacherServiceBuyEvent {
    public int serviceID = 0;    //0为不指定
}
