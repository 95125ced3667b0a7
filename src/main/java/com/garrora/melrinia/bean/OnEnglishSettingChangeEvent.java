/*
 * Carries only a bookID integer, which stays 0 unless a sender sets it.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 切换单词书
 */
public class OnEnglishSettingChangeEvent {
	
	public int bookID;
}
