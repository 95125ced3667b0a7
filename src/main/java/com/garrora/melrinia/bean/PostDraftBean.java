/*
 * Holds a saved post draft: title, content, images, vote options and reward text.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class PostDraftBean {
	public String title;
	public String content;
	public ArrayList<String> imgList;
	public ArrayList<String> voteList;
	public String rewordNum;
	public boolean isCreateThread;// 草稿是新帖(否则是回复)
	public boolean isVote;// 投票帖

	/**
	 * Leaves out the isCreateThread and isVote flags.
	 */
	@Override
	public String toString() {
		return "PostDraftBean{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", imgList=" + imgList +
				", voteList=" + voteList +
				", rewordNum='" + rewordNum + '\'' +
				'}';
	}
}
