package com.garrora.melrinia.bean.httpinterface;

import java.util.List;

/**
 * Page payload with carousel, category and item lists plus one info object. Its paging fields are
 * declared here, not inherited.
 */
public class InquiryResResponse {
	public String skip;//"skip": "跳过了多少条",
	public String total;//"total": "总共多少条",
	public String psize;//"psize": "每页条数",
	public List<ForumResponseLunbo> lunbo;
	public List<ForumResponseSchool> cate;
	public List<ForumResponseItem> list;
	public InquiryForSchoolDetailResponse info;
}
