/*
 * Task record whose id is an int and whose other fields are strings defaulting to "". The sample's
 * hour, minute and res keys have no matching field here.
 */
package com.garrora.melrinia.bean;

public class TaskInfoModel extends BaseDataProvider {
/**
 * {"id":"9","title":"xxxxx","etc":"","state":"1","remind":"0","remindtime":"0","stime":"2016-09-02","etime":"2016-09-03","repeattype":"0","repeateday":"","allday":"0","sday":"0","eday":"0","removeday":"","ctime":"2016-09-28 14:58:13","utime":"2017-08-01","hour":"0","minute":"0","res":[]}
 * */
	public int id = 0;
	public String title = "";
	public String etc = "";
	public String state = "";
	public String remind = "";
	public String remindtime = "";
	public String stime = "";
	public String etime = "";
	public String repeattype = "";
	public String repeateday = "";
	public String allday = "";
	public String sday = "";
	public String eday = "";
	public String removeday = "";
	public String ctime = "";
	public String utime = "";
}
