/*
 * Two callbacks that each take a ForumModel: one for clicking a forum and one for following it.
 */
package com.melrinia.kyforum.listener;

import com.melrinia.kyforum.model.ForumModel;

public interface OnForumRecommendListener {
	
	public void doForumClick(ForumModel forumModel);
	public void doForumFollow(ForumModel forumModel);
	
}
