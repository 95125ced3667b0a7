/*
 * Has no fields or logic, so its type is its only content.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 引导用户进入查询单词页面
 */
public class OnEnglishResetingEvent {
	
	public OnEnglishResetingEvent() { }
}
