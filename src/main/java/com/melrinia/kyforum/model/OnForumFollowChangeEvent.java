package com.melrinia.kyforum.model;

public class OnForumFollowChangeEvent {
	public ForumModel mForumModel;

	@Override
	public String toString() {
		return "OnForumFollowChangeEvent{" +
				"mForumModel=" + mForumModel +
				'}';
	}
}
