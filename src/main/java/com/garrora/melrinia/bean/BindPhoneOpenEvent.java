/*
 * Event with no payload, signalling that the phone binding page should open.
 */
package com.garrora.melrinia.bean;

/**
 * 绑定手机页面OPEN事件
 */
public class BindPhoneOpenEvent {
    public BindPhoneOpenEvent() {
    }
}
