/*
 * Event with three Boolean flags, all false until a sender sets them.
 */
package com.garrora.melrinia.model;

/**
 * 栏目是否改变，登录状态是否改变
 * 和用户是否完善过身份信息
 */
public class NewsLanMuOrLoginChangedEvent {

	public Boolean isLanMuChanged = false;//栏目是否改变
	public Boolean isLoginChanged = false;//是否登录过或注销过
	public Boolean isPerfectInfo = false;//用户身份信息是否完善
	
	
}
