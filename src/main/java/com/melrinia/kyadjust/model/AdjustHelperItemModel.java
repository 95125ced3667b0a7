/*
 * Serializable item holding an id, name and url, plus int subscription and notice flags.
 */
package com.melrinia.kyadjust.model;

public class AdjustHelperItemModel extends BaseDataProvider {
	public String id;
	public String name;
	public String url;
	/**
	 * 是否订阅 1：订阅了、0：未订阅
	 */
	public int dingyue;
	/**
	 * 是否通知 1：订阅了、0：未订阅
	 */
	public int notice;
}
