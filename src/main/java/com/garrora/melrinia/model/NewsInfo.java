/*
 * Serializable news record, mostly strings, nested in comment, detail and list responses.
 */
package com.garrora.melrinia.model;

/**
 * 新闻实体类
 */
public class NewsInfo extends BaseDataProvider{

	public String id;
	public String sid;
	public String cid;
	public String cname;
	public String title;//标题
	public String intro;//简介
	public String copyfrom;//来源
	public String hits;//访问量
	public String ctime;//创建时间
	public String onpic;//新闻图片
	public String content;//新闻内容
	/**
	 * The only int field here, so it reads 0 (not collected) whenever it is never set.
	 */
	public int coll_state;//收藏状态(0:未收藏1:已收藏)
	public String comments;//评论总数
	
	@Override
	public String toString() {
		// cname is appended last, after comments, not in declaration order.
		return "NewsInfo [id=" + id + ", sid=" + sid + ", cid=" + cid + ", title=" + title + ", intro=" + intro + ", copyfrom=" + copyfrom + ", hits=" + hits
				+ ", ctime=" + ctime + ", onpic=" + onpic + ", content=" + content + ", coll_state=" + coll_state + ", comments=" + comments + ", cname=" + cname +"]";
	}
	
	
	
}
