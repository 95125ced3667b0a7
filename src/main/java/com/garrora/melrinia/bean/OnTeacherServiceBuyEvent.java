/*
 * Carries the purchased serviceID, which stays 0 until the sender sets it.
 */
package com.garrora.melrinia.bean;

/**
 * 
 * @Description : 老师服务购买成功事件通知
 */
public class OnTeacherServiceBuyEvent {
	
	public int serviceID = 0;
}
