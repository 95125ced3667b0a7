/*
 * Holds a user's word-study plan figures: the end date, today's learn and test counts, totals and
 * progress values.
 */
package com.garrora.melrinia.bean;

import java.util.Date;

/**
 * 用户学习情况
 *
 */
public class EnglishWordLearnInfo {
	public Date planEndDate ;
	public int todayLearn;
	public int todayTest;
	public int totalNum;
	public int planNum;
	public int learnNum;
	public int progressLearn;
	public int progressTest;
	public int testNum;

}
