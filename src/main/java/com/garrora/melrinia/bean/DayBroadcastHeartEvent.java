package com.garrora.melrinia.bean;

/**
 * 保存每日播报的最新心跳状态
 */
public class DayBroadcastHeartEvent {
	/**
	 * flag is a string code, so compare it with "1" or "2" using equals.
	 */
	public String flag;// 返回的状态：1成功 2失败
	public String data;// 返回的信息的内容
}
