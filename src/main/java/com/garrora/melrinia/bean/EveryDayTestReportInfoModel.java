/*
 * Holds the summary of one answer report: sheet id, title, rank text, accuracy and surpass
 * percentages, and a list of configuration entries.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 答题报告｜精防结果文档 
 */
public class EveryDayTestReportInfoModel  extends BaseDataProvider {
	
	/**试题id**/
	public String sheetid;
	/**试卷标题**/
	public String title;	
	/**排名信息（单位 名次）。{"rank":"4415名"}**/
	public String rank;	
	/**正确率  {"rpercent":"100"}**/
	public String rpercent;	
	/**超越率  {"ppercent":"100"}**/
	public String ppercent;
	
	public ArrayList<SheetInfoConfigBean> config;
	@Override
	public String toString() {
		// The log text labels sheetid as qid and leaves out title and config.
		return "EveryDayTestReportInfoModel{" +
				"qid='" + sheetid + '\'' +
				", rank='" + rank + '\'' +
				", rpercent='" + rpercent + '\'' +
				", ppercent='" + ppercent + '\'' +
				'}';
	}
}
