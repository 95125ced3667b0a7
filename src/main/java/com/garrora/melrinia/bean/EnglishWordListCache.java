/*
 * Caches a word list for a user and date: the read position, the server response and the course
 * info.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponse;

/**
 * 英语单词缓存Bean
 */
public class EnglishWordListCache extends BaseDataProvider {
	
	public EnglishWordListCache(){
		super();
	}
	
	public String date;
	public int readposition;
	public CourseExamPointResponse response;
	public CourseInfoModel courseinfo;
	public String uid;
	@Override
	public String toString() {
		// Builds the log text from all five fields.
		return "EnglishWordListCache [date=" + date + ", readposition="
				+ readposition + ", response=" + response + ", courseinfo="
				+ courseinfo + ", uid=" + uid + "]";
	}
	
	
}
