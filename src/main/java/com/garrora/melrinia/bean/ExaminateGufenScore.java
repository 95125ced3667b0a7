package com.garrora.melrinia.bean;

/**专业的成绩*/
public class ExaminateGufenScore extends BaseDataProvider{

	/**专业名*/
	public String kname; //kname	string	分数名称
	
	public String kid;//kid	string	编号
	
	/**
	 * score is a string; parse it before comparing or summing.
	 */
	public String score;//分数
}
