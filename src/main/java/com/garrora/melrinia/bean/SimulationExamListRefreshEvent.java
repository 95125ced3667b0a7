/*
 * Event with no payload.
 */
package com.garrora.melrinia.bean;

/**
 * 模考大赛列表刷新事件
 * */

public class SimulationExamListRefreshEvent {

	public SimulationExamListRefreshEvent() {
	}

}
