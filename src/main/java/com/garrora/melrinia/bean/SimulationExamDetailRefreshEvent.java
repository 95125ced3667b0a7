/*
 * Refresh event; isPayed is false unless set after construction.
 */
package com.garrora.melrinia.bean;

/**
 * 模考大赛详情页面刷新事件
 * */

public class SimulationExamDetailRefreshEvent {

	public boolean isPayed;

}
