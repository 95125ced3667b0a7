/*
 * Carries one topic entry. Every field has a default of 0 or the empty string, so a new instance
 * has no null strings.
 */
package com.garrora.melrinia.bean;

/**
 * 互动讨论，课程公告，上课提醒
 */
public class CourseTopicListInfo {
	public CourseTopicListInfo() {
		super();
	}

	public int id = 0;
	public int bID = 0;
	public int sID = 0;
	public int cID = 0;
	public int nID = 0;
	public int tID = 0;
	public String sName = "";
	public String title = "";
	public String content = "";
	public String cTime = "";
	public int isMark = 0;
}
