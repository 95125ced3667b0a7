/*
 * Carries a MajorModel, set by the one-argument constructor or left null otherwise.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 选择专业事件通知
 */
public class OnSelectMajorEvent {
	
	public MajorModel model;
	
	public OnSelectMajorEvent() { 
	}

	public OnSelectMajorEvent(MajorModel model) {
		this.model = model;
	}
}
