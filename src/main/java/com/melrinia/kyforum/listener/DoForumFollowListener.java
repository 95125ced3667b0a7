/*
 * Callbacks for a forum follow request: onStart, onSuccess with the resulting ForumModel, and
 * onFinish.
 */
package com.melrinia.kyforum.listener;

import com.melrinia.kyforum.model.ForumModel;

public interface DoForumFollowListener {
	public void onStart();
	public void onSuccess(ForumModel forumModel);
	public void onFinish();
}
