/*
 * Holds one day's English word activity: the type, the date and word counts.
 */
package com.garrora.melrinia.bean;

public class EnglishDayModel extends BaseDataProvider{
	/**对于手机端是：赏月、测试月、评测月*/
	public int type;
	/**日期*/
	public String date;
	/**对于type是赏月，表示学习的单词*/
	public int num;
	/**对于type是测试月，表示测试的总单词数*/
	public int tnum;
}
