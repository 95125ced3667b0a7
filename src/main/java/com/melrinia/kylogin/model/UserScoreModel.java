/*
 * Named score entry with both values as strings; UserBasicInfoModel keeps a list of these in
 * score.
 */
package com.melrinia.kylogin.model;

/**
 * 我的专属积分
 */
public class UserScoreModel {
	public String name;
	public String score;

	public UserScoreModel() {
	}

	public UserScoreModel(String name, String score) {
		this.name = name;
		this.score = score;
	}
}
