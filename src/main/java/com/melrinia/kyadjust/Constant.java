/*
 * Holds the request URLs for the adjustment screens. Each URL is built by appending a path to a
 * base URL from BaseUrlConstant. The URL fields are instance fields, so callers read them through
 * a new Constant(), as the course screen does. The list URL has positional format slots for type,
 * skip offset and keyword, and fixes the page size at 20.
 */
package com.melrinia.kyadjust;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
	/**
	 * Eight spaces; a static field that is not final.
	 */
	public static String BLANK = "        ";

	/**
	 * 获取调剂信息
	 */
	public String INTERFACE_URL_GET_EXAMINATE_INFO =
			BaseUrlConstant.INTERFACE_URL_BASE + "/find/tiaoji/get?";

	/**
	 * 录入并订阅
	 */
	public String INTERFACE_URL_POST_ADD_EXAMINATE_INFO =
			BaseUrlConstant.INTERFACE_URL_BASE + "/find/tiaoji/add?";

	/**
	 * 获取调剂列表
	 */
	public String INTERFACE_URL_GET_ADJUST_LIST =
			BaseUrlConstant.INTERFACE_URL_BASE + "/news/tiaoji/list?type=%1$s&psize=20&skip=%2$s&wd=%3$s";

	/**
	 * 获取订阅下的专业课
	 */
	public String INTERFACE_URL_GET_ADJUST_COURSE =
			BaseUrlConstant.INTERFACE_URL_BASE + "/find/tiaoji/course?";

	/**
	 * 获取调剂地区
	 */
	public String INTERFACE_URL_GET_ADJUST_CITY =
			BaseUrlConstant.INTERFACE_URL_BASE + "/misc/area/tiaoji?";

	/**
	 * 调剂结果反馈
	 */
	public String INTERFACE_URL_POST_ADJUST_WILLSEE =
			BaseUrlConstant.INTERFACE_URL_BASE + "/find/tiaoji/willsee?";

	/**
	 * 获取在招信息详情
	 */
	public String ADJUST_SCHOOL_PHONE_ADDRESS =
			BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/info/yzb";
}
