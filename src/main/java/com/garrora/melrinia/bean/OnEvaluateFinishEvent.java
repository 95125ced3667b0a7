/*
 * Has no fields or logic, so its type is its only content.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 评价信息完成
 */
public class OnEvaluateFinishEvent {
	
	public OnEvaluateFinishEvent() { }
}
