/*
 * Titled block of forum posts held in a linked list.
 */
package com.garrora.melrinia.bean;

import java.util.LinkedList;

/**
 * 个人中心-我的（发帖，回复，收藏，推荐帖子）
 */
public class MyForumBlockModel extends BaseDataProvider {
	public String title;
	public LinkedList<ForumModel> contentList;
}
