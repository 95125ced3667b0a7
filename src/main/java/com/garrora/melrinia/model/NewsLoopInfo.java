/*
 * Serializable rotating-item record whose target string is meant to hold one of LoopTargetEnum's
 * values.
 */
package com.garrora.melrinia.model;

/**
 * 新闻循环滚动实体
 */
public class NewsLoopInfo extends BaseDataProvider{

	public String id;
	public String title;
	public String onpic;
	public String aid;
	public String target;
	
	/**
	 * Compare target against getValue(), because target is stored as a plain string.
	 */
	public enum LoopTargetEnum{
		NEWSINFO("1"),//1：文章正文 则显示新闻详情  
		NEWSLIST("2");//2：文章列表 则显示新闻列表
		
		private String value;
		
		private LoopTargetEnum(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	
	@Override
	public String toString() {
		// target is not printed.
		return "NewsLoopInfo [id=" + id + ", title=" + title + ", onpic=" + onpic + ", aid="
				+ aid + "]";
	}

	
}
