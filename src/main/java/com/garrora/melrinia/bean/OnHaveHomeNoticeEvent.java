/*
 * Pairs a flag, false by default, with a HomeNoticeModel that starts null.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 是否有首页提醒事件
 */
public class OnHaveHomeNoticeEvent {
	
	public boolean flag = false;

	public HomeNoticeModel eventInfo;
}
