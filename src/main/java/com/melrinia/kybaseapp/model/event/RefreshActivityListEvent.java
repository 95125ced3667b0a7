package com.melrinia.kybaseapp.model.event;

/**
 * 首页刷新活动列表
 */
public class RefreshActivityListEvent {
}
