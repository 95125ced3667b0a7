/*
 * Carries a LinkedList of UniversityModel; the one-argument constructor stores the list it is
 * given, and the other leaves it null.
 */
package com.garrora.melrinia.bean;

import java.util.LinkedList;

/**
 * @Description : 更新已保存的院校信息数据
 */
public class OnUpdateUniversityEvent {

	public LinkedList<UniversityModel> schools;
	
	public OnUpdateUniversityEvent() { 
	}

	public OnUpdateUniversityEvent(LinkedList<UniversityModel> schools) {
		this.schools = schools;
	}
}
