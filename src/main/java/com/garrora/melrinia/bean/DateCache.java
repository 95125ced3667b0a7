/*
 * Cache row tying a user id and selected date to stored content.
 */
package com.garrora.melrinia.bean;

/**
 * 缓存Bean
 */
public class DateCache extends BaseDataProvider {
	
	public int id = 0;
	public int userID = 0;
	public String selectDate ="";
	public String content = "";
	
}
