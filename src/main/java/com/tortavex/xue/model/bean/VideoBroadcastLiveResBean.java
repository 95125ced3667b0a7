/*
 * Live-broadcast payload: notice strings plus istrue, the follow flag (1 followed, 0 not).
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class VideoBroadcastLiveResBean {

	public ArrayList<String> notice;
	public int istrue;						// 0:不关注 /1:关注

	@Override
	public String toString() {
		return "VideoBroadcastLiveResponse{" +
				"notice=" + notice +
				", istrue=" + istrue +
				'}';
	}
}
