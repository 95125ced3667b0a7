package com.garrora.melrinia.bean;

/**
 * 每日一练
 */
public class EveryDayListItemModel  extends BaseDataProvider{

	public String id;// 套题ID,可能重复，要结合 _base中的sid
	public String title;// 标题
	public String day;
	public String intro;// 试题简介
	public String stime;// 测试时间(截止到日)
	/**
	 * state and the counts are strings, and "1" means finished.
	 */
	public String state;// 测试状态：“1”已完成，“0”未完成
	public String rpercent;// 最后一次正答率
	public String over_no;// 已完成次数
	public String all_no;// 总次数：已完成+未完成（应该是72）
}
