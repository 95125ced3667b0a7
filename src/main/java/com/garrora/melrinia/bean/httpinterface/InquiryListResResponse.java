package com.garrora.melrinia.bean.httpinterface;

import java.util.List;

/**
 * Declares skip, total and psize itself rather than extending InterfaceResponseListBase.
 */
public class InquiryListResResponse {
	public String skip;//"skip": "跳过了多少条",
	public String total;//"total": "总共多少条",
	public String psize;//"psize": "每页条数",
	public List<ForumResponseItem> list;
}
