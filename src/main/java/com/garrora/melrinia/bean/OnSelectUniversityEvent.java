/*
 * Carries a UniversityModel, which the one-argument constructor sets and the no-argument one
 * leaves null, plus three flags that all start false.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 选择学校事件通知
 */
public class OnSelectUniversityEvent {
	public UniversityModel model;
	public boolean isHomeChangeUniversity = false;//是否是首页切换大学，是则接收登陆通知
	public boolean isPerfectInformation = false;//个人资料页面
	public boolean isMyInfo = false;//更换学校
	
	public OnSelectUniversityEvent() {
	}
	
	public OnSelectUniversityEvent(UniversityModel universityModel) {
		this.model = universityModel;
	}

}
