/*
 * Has no fields or logic, so its type is its only content.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 设置考试信息完成
 */
public class OnExamInfoSettingFinish {
	
	public OnExamInfoSettingFinish() { }
}
