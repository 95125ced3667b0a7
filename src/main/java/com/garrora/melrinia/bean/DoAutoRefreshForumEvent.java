/*
 * Event asking forum lists to refresh, either all of them or only the one for mForumModel.
 */
package com.garrora.melrinia.bean;

/**
 * 进入或退出模块时，自动刷新话题列表
 */
public class DoAutoRefreshForumEvent {
	public DoAutoRefreshForumEvent() {
		super();
	}
	
	public Boolean doAutoRefreshAllForumInfo = false;//自动刷新所有的话题列表
	public ForumModel mForumModel;//进入或退出模块时，自定刷新话题列表
}
