/*
 * Event with no data; only its type is meant to carry meaning.
 */
package com.garrora.melrinia.bean;

/**
 * 当前练习记录：如果退出时，刷新当前的练习信息
 */
public class CurrentPracticeEvent {
	
	public CurrentPracticeEvent(){
		super();
	}

}
