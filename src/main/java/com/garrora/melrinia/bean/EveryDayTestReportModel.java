/*
 * Groups a full report: its exam points, the summary info and each answer's state.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 答题报告｜精防结果文档 
 */
public class EveryDayTestReportModel  extends BaseDataProvider {
	
	public ArrayList<ExamPointBean> book;
	public EveryDayTestReportInfoModel info;
	public ArrayList<AnswerSimpleStateModel> list;
}
