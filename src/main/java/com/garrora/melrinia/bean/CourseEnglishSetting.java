/*
 * Holds four setting strings, time, deadline, autoread and autotip, all printed by toString.
 */
package com.garrora.melrinia.bean;

public class CourseEnglishSetting extends BaseDataProvider {
	public String time;
	public String deadline;
	public String autoread;
	public String autotip;
	@Override
	public String toString() {
		return "CourseEnglishSetting [time=" + time + ", deadline=" + deadline
				+ ", autoread=" + autoread + ", autotip=" + autotip + "]";
	}


}
