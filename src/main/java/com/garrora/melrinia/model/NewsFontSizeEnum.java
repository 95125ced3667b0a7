/*
 * Three font sizes, each paired with a lowercase string that getValue returns.
 */
package com.garrora.melrinia.model;

/**
 * 新闻资讯字体
 */
public enum NewsFontSizeEnum {

	LARGE("large"),
	MEDIUM("medium"),
	SMALL("small"),;
	
	private String value;
	
	private NewsFontSizeEnum(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
}
