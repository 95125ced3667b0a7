/*
 * Describes one bottom-navigation button entirely as strings: ratio, type, text, text colour,
 * background colour and jump target. toString prints every field, which helps when logging the
 * button.
 */
package com.garrora.melrinia.bean;

/**
 * 按钮信息
 */
public class JsBridgeBottomNav {
	/**
	 * 比例
	 */
	
	public String ratio;
	/**
	 *  类型
	 */
	public String type;
	/**
	 * 文本
	 */
	public String content;
	/**
	 * 文字颜色
	 */
	public String textcolor;
	/**
	 * 背景色
	 */
	public String background;
	/**
	 * 跳转
	 */
	public String target;
	@Override
	public String toString() {
		return "JsBridgeBottomNav{" +
				"ratio='" + ratio + '\'' +
				", type='" + type + '\'' +
				", content='" + content + '\'' +
				", textcolor='" + textcolor + '\'' +
				", background='" + background + '\'' +
				", target='" + target + '\'' +
				'}';
	}
}
