/*
 * Carousel item with id, title, picture, url and target string.
 */
package com.garrora.melrinia.bean;

/**
 * 新闻头部轮播图实体
 */
public class NewsLoopInfo extends BaseDataProvider {

	public String id;
	public String title;
	public String onpic;
	public String url;
	public String target;
	@Override
	public String toString() {
		// The url value is printed under the label aid.
		return "NewsLoopInfo [id=" + id + ", title=" + title + ", onpic="
				+ onpic + ", aid=" + url + "]";
	}


	/**
	 * Five string codes, "1" to "5". This class has no method that converts target to this enum.
	 */
	public enum LoopTargetEnum {
		NEWSINFO("1"),NEWSLIST("2"),SUBJECT("3"),POSTINFO("4"),URL("5");

		private String value;
		private LoopTargetEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}


}
