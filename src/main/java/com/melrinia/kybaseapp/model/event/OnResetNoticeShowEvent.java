package com.melrinia.kybaseapp.model.event;

/**
 * 重置推送消息显示事件
 */
public class OnResetNoticeShowEvent {
}
