package com.melrinia.kyforum.model;

import java.util.ArrayList;

/**
 * 发帖草稿的模型
 * 
 */
public class PostDraftBean {
	public String title;// 帖子标题
	public String content;// 帖子内容(投票的帖子不需要)
	public ArrayList<String> imgList;// 要上传的图片集合内的路径
	public ArrayList<String> voteList;// 投票的集合
	public String rewordNum;// 悬赏的金额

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
