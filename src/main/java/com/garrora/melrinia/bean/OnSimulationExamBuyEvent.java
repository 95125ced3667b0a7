/*
 * Has no fields or logic, so its type is its only content.
 */
package com.garrora.melrinia.bean;

/**
 * 
 * @Description : 模考培训购买成功事件通知
 */
public class OnSimulationExamBuyEvent {
	
	public OnSimulationExamBuyEvent() { }
}
