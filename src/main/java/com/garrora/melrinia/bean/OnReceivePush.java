/*
 * Wraps a received push payload string, which the constructor sets.
 */
package com.garrora.melrinia.bean;

/**
 * Description: 监听推送 <br/>
 */

public class OnReceivePush {
	public OnReceivePush(String pushData) {
		this.pushData = pushData;
	}

	public String pushData;

}
