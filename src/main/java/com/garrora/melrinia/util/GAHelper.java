/*
 * Holds the screen, category and action names sent as analytics events, and joins label parts into
 * one label.
 */
package com.garrora.melrinia.util;

import android.text.TextUtils;

public class GAHelper {
	/**
	 * google analyze api基础事件编码
	 */
	public static String ga_screen_separator = "/";// screen名称分隔字符串
	public static String ga_event_separator = "_";// 事件名称分隔字符串

	public static String ga_view_news = "资讯";
	public static String ga_view_usercenter = "个人中心";

	public static String ga_event_category_refresh = "refresh";// 刷新事件编码
	public static String ga_event_category_loop= "ad";// 循环图片编码
	public static String ga_event_category_collection= "collection";// 收藏事件编码
	public static String ga_event_category_content= "content";// 详情 评论默认编码

	public static String ga_event_action_refreshdown = "n_down";// 新闻流刷新事件
	public static String ga_event_action_refreshup = "n_up";// 新闻流上拉事件
	public static String ga_event_action_loopclick = "focus";// 循环图点击事件
	public static String ga_event_action_collectionyes="n_yes";//新闻流收藏点击
	public static String ga_event_action_collectionno="n_no";//新闻流取消收藏点击
	public static String ga_event_action_cotentcomment="comment";//点击进入评论列表
	public static String ga_event_action_cotentuserinfo="userinfo";//点击进入用户信息

	
	
	/**
	 * 用"_"连接各参数，返回组合后的lable
	 * 
	 * @param lables
	 * @return
	 */
	public static String getLable(String... lables) {
		// Joins the parts with "_": ("a","b","c") gives "a_b_c", and a null array gives "".
		String lable = "";
		if (lables != null) {
			for (String l : lables) {
				// While the result is still empty, the next part replaces it instead of being
				// appended, so ("", "b") gives "b". A null later part is appended as "null".
				if (TextUtils.isEmpty(lable)) {
					lable = l;
				} else {
					lable = lable + "_" + l;
				}
			}
		}
		return lable;
	}
}
