/*
 * Carries one inquiry payload. Paging counters skip, total and psize are strings. Carousel,
 * category and item lists sit beside a school detail, a score estimate, score lines and ratio
 * reports, plus the school and specialty ids the payload refers to.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.EvaluateResponse;
import com.garrora.melrinia.bean.NewsReportModel;
import com.garrora.melrinia.bean.ScoreLineModel;

import java.util.LinkedList;
import java.util.List;

public class InquiryResResponse extends BaseDataProvider {
	public String skip;//"skip": "跳过了多少条",
	public String total;//"total": "总共多少条",
	public String psize;//"psize": "每页条数",
	public List<ForumResponseLunbo> lunbo;
	public List<ForumResponseSchool> cate;
	public List<ForumResponseItem> list;
	public InquiryForSchoolDetailResponse info;
	public EvaluateResponse gufen;//估分
	public List<ScoreLineModel> fenshuxian;//分数线
	/**
	 * Declared as LinkedList rather than List, so any value assigned here must be a LinkedList.
	 */
	public LinkedList<NewsReportModel> baolubi;//报录比
	public String schid;
	public String speid;
}
