/*
 * Event with no payload, raised after a phone or email binding succeeds.
 */
package com.garrora.melrinia.bean;

/**
 * 绑定手机或邮箱成功刷新个人信息页事件
 */
public class BindingSuccessEvent {
    public BindingSuccessEvent() {
    }
}
