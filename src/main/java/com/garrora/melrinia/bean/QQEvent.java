/*
 * Event that holds the QQ number that was saved.
 */
package com.garrora.melrinia.bean;

/**
 * 反馈页面，保存QQ号成功后的事件
 * */

public class QQEvent {
	public String qq;

	public QQEvent(String qq)
	{
		this.qq = qq;
	}

}
