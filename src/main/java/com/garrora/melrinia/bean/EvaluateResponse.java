/*
 * Carries an evaluation result as strings: state, school, major, title, content and two links.
 */
package com.garrora.melrinia.bean;

/**
 * 评估结果
 */
public class EvaluateResponse extends BaseDataProvider{
	
	public String state;
	
	public String school;
	
	public String major;

	public String title;
	
	public String url;
	
	public String curl;
	
	public String content;

	/**
	 * Prints all seven fields, for logging.
	 */
	@Override
	public String toString() {
		return "EvaluateResponse{" +
				"state='" + state + '\'' +
				", school='" + school + '\'' +
				", major='" + major + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", curl='" + curl + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}
