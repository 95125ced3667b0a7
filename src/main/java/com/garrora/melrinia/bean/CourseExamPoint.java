/*
 * Holds one exam point: its ids, a title, a list of titled text blocks in content, ismark and
 * ctime. It also holds phonetic, meaning, alif, sound, istest, an EnglishWordRootModel root and
 * ftype.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class CourseExamPoint extends BaseDataProvider {
	public String id;  
	public String sid;  
	public String sname;  
	public String cid;  
	public String nid;  
	public String bid;  
	public String title;  //考点概述 
	/**
	 * Null until assigned; toString prints it through the list's own toString, which includes each
	 * element's toString.
	 */
	public ArrayList<CourseExamPointContentInfo> content;  
	public String ismark;  
	public String ctime;  
	
	
	public String phonetic;
	public String meaning;
	public String alif;
	public String sound;
	public String istest;
	
	public EnglishWordRootModel root;
	
	public String ftype;
	
	@Override
	public String toString() {
		return "CourseExamPoint [id=" + id + ", sid=" + sid + ", sname="
				+ sname + ", cid=" + cid + ", nid=" + nid + ", bid=" + bid
				+ ", title=" + title + ", content=" + content + ", ismark="
				+ ismark + ", ctime=" + ctime + ", phonetic=" + phonetic
				+ ", meaning=" + meaning + ", alif=" + alif + ", sound="
				+ sound + ", istest=" + istest + ", root=" + root + ", ftype="
				+ ftype + "]";
	}


}
