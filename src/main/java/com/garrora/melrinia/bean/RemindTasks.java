/*
 * Reminder task record. Every value, including flags and dates, is a string that defaults to "".
 * repeateday and removeday hold comma-separated day lists such as "5,6".
 */
package com.garrora.melrinia.bean;

public class RemindTasks extends BaseDataProvider {
	//{"id":"7","title":"二战","remind":"0","remindtime":"0","sday":"0",
	// "stime":"2016-08-10","eday":"0","etime":"2017-12-22","repeattype":"0","repeateday":"5,6",
	//  "removeday":"1,2","allday":"0"}

	public String id = "";
	public String title = "";
	public String remind = "";
	public String remindtime = "";
	public String sday = "";
	public String stime = "";
	public String eday = "";
	public String etime = "";
	public String repeattype = "";
	public String repeateday = "";
	public String removeday = "";
	public String allday = "";

}
