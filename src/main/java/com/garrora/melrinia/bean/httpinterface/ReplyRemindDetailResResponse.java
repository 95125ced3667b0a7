/*
 * Holds the PostModel entries of a reply reminder detail in list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.PostModel;

import java.util.ArrayList;

/**
 * 服务器回复提醒详情请求响应bean
 * 
 * 
 */
public class ReplyRemindDetailResResponse {
	public ArrayList<PostModel> list;
	
}
