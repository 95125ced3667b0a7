package com.garrora.melrinia.bean;

/**
 * @Description : 日历任务编辑操作完成
 */
public class OnDoRefreshCalendarEvent {
	
	/**
	 * Codes for type. The default type of 0 matches neither code.
	 */
	public static int REFRESH_DETAILS = 1;
	public static int REFRESH_INDEX = 2;

	/** 1 : 数据刷新页面 2 : 日历刷新页面  */
	public int type = 0;

	/** 任务ID */
	public int taskID = 0;
	
	/** 要刷新的日期 yyyyMMdd */
	public String sDay = "";
}
