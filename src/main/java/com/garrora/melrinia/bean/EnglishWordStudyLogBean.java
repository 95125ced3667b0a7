/*
 * Holds one study-log record as strings, including the completed-hours title and the count of test
 * words.
 */
package com.garrora.melrinia.bean;

/**
 * 单词U盘内部Bean
 */
public class EnglishWordStudyLogBean {
	
	public String days;
	public String ens;
	public String errors;
	public String hours;
	public String times;  //单词本日志中的title，即学习完成小时数
	public String tests;   //单词本日志中的测试词汇，<test count="100"></test>中的count

}
