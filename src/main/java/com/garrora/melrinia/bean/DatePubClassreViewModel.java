package com.garrora.melrinia.bean;

/**
 * 首页日期信息	 回顾栏目是否显示，在DateInfoModel中处理
 */
public class DatePubClassreViewModel extends BaseDataProvider {	
	
	public String tid = "";//：课节ID
	public String title = "";//：课节标题
	public String train = "";//：课节下章节题目经过训练的条数
	/**
	 * bid must hold a decimal integer, since DateInfoModel parses it; "20" marks the word review.
	 */
	public String bid = "";//：大类（政治 、英语等）
	/**
	 * bname and url have no default, so they can be null, unlike the fields around them.
	 */
	public String bname;//：大类名称
	public String sid = "";//: 套题id
	public String needed = "";//：课节下章节题目总数
	public String learned = "";//：用户课节下，已经学习的题目数目
	public String tested = "";//：用户课节下，已经测试过的题目数目
	public String collected = "";//：课节下，用户已收藏的题目数目
	public String url;//：回顾课程链接地址（进入rview）
	public String trainurl = "";//：巩固训练题链接地址（进入train，自动节省次数）
	
}
