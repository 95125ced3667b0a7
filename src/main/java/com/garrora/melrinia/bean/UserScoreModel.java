/*
 * Pairs a name with a score, the score kept as a string.
 */
package com.garrora.melrinia.bean;

public class UserScoreModel {
	public String name;
	public String score;
	/**
	 * Leaves both fields null until they are assigned directly.
	 */
	public UserScoreModel(){
		
	}
	public UserScoreModel(String name, String score) {
		super();
		this.name = name;
		this.score = score;
	}
	
}
