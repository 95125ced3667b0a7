package com.garrora.melrinia.bean;

/**专业成绩分数*/
public class ExaminateScore extends BaseDataProvider {

	/**专业名*/
	public String name; //name	string	分数名称
	
	public String kid;//kid	string	编号
	
	public String score;//分数
	
	public String type;//配置类型

	/**
	 * toString prints kid, name and score but leaves out type.
	 */
	@Override
	public String toString() {
		return "ExaminateScore{" +
				"kid='" + kid + '\'' +
				", name='" + name + '\'' +
				", score='" + score + '\'' +
				'}';
	}
}
