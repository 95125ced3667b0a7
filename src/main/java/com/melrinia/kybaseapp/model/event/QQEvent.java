/*
 * Event carrying one QQ number string, set at construction.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * QQ发送事件
 */
public class QQEvent {
    public String qq;

    public QQEvent(String qq) {
        this.qq = qq;
    }
}
