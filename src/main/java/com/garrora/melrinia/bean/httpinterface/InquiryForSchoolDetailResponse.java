package com.garrora.melrinia.bean.httpinterface;

/**
 * School entry. The is985, is211, isgraduate and isscore flags stay Strings, not booleans.
 */
public class InquiryForSchoolDetailResponse {
	public String name;//"name": "专业名",
	public String rank;//"rank": "热度",
	public String is985;//"is985": "是否985",
	public String id;//"id": "分馆id",
	public String icon;//"icon": "分馆配图地址",
	public String intro;//"intro": "分馆简介",
	public String is211;//"is211": "是否211",
	public String isgraduate;//"isgraduate": "是否研究生院",
	public String isscore;//"isscore": "是否招调校生",
	public String majorname;//the major the page is opened for
	public String schnum;
	public String majnum;
	public String url;//the school page the header opens
	
	@Override
	public String toString(){
		return id + name + is211+ is985 + rank;
	}
}
