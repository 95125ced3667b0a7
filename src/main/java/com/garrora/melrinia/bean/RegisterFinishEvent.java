/*
 * Event with no payload; posting it is the whole signal.
 */
package com.garrora.melrinia.bean;

/**
 * 注册完成事件
 * */

public class RegisterFinishEvent {
	public RegisterFinishEvent() {

	}
}
