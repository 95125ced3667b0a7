/*
 * Event with no data; only its type triggers a refresh of the daily practice list.
 */
package com.garrora.melrinia.bean;

/**
 * 英语每日一练界面刷新的事件
 */
public class EveryDayListRefreshEvent {
	public EveryDayListRefreshEvent() {
		super();
	}
}
