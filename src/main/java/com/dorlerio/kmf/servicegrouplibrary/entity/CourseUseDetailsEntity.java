/*
 * Groups one page of course results: paging numbers, per-state counters kept as strings, and a
 * list of CourseDetailsEntity rows. The fields are not linked, so nothing checks the list size
 * against total or total_page.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 我的课程
 */
public class CourseUseDetailsEntity implements Serializable {

	/**
	 * page, total and total_page start at 0 and accept any int, including negative ones.
	 */
	private int page;
	private int total;
	private int total_page;
	/**
	 * These three fields and the _num counters below all start as "0" and hold text, so callers
	 * must parse them before summing.
	 */
	private String nostarted = "0";
	private String inclass = "0";
	private String ended = "0";
	//未开始
	private String nostarted_num = "0";
	//上课中
	private String inclass_num = "0";
	//结束
	private String ended_num = "0";
	//List
	private ArrayList<CourseDetailsEntity> useCourseList = new ArrayList<CourseDetailsEntity>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	/**
	 * Returns the live list, so rows appended to it stay in this object; it is empty, not null, on
	 * a fresh instance.
	 */
	public ArrayList<CourseDetailsEntity> getUseCourseList() {
		return useCourseList;
	}

	public void setUseCourseList(ArrayList<CourseDetailsEntity> useCourseList) {
		this.useCourseList = useCourseList;
	}

	public String getNostarted() {
		return nostarted;
	}

	public void setNostarted(String nostarted) {
		this.nostarted = nostarted;
	}

	public String getInclass() {
		return inclass;
	}

	public void setInclass(String inclass) {
		this.inclass = inclass;
	}

	public String getEnded() {
		return ended;
	}

	public void setEnded(String ended) {
		this.ended = ended;
	}

	public String getNostarted_num() {
		return nostarted_num;
	}

	public void setNostarted_num(String nostarted_num) {
		this.nostarted_num = nostarted_num;
	}

	public String getInclass_num() {
		return inclass_num;
	}

	public void setInclass_num(String inclass_num) {
		this.inclass_num = inclass_num;
	}

	public String getEnded_num() {
		return ended_num;
	}

	public void setEnded_num(String ended_num) {
		this.ended_num = ended_num;
	}
}
