/*
 * Event with no data; only its type signals that a video was deleted.
 */
package com.garrora.melrinia.bean;

/**
 * 删除视频事件
 */
public class DeleteVideoEvent {
	public DeleteVideoEvent(){
		super();
	}
}
