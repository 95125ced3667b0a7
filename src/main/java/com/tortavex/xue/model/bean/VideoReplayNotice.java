/*
 * One replay notice group: a long stime and the notice strings under it.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class VideoReplayNotice {
	
	public long stime;
	public ArrayList<String> notice;
	@Override
	public String toString() {
		return "VideoReplayBroadcastBean{" +
				"stime=" + stime +
				", notice=" + notice +
				'}';
	}
}
