/*
 * Holds the answer options for one question. right_posiiton holds zero-based indices joined by
 * commas, so "0,1" marks the first two options as correct; isSingleModel tells single choice from
 * multiple choice.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 作答时，单项一题的所有答案项
 */
public class ExamTestItemAnswersModel extends BaseDataProvider {
	public ExamTestItemAnswersModel(){
		super();
	}
	/**正确答案下标，从0开始，如：0,1*/
	public String right_posiiton;
	/**答案内容项(与试题中的“标准”字段一样):如{"content":["<p>这里是答案</p>"]}*/
	public ArrayList<CharSequence> content;
	/**判断是单选还是多选的标志**/
	public boolean isSingleModel;	

	/**
	 * Builds the log text from all three fields.
	 */
	@Override
	public String toString() {
		return "ExamTestItemAnswersModel [right_posiiton=" + right_posiiton
				+ ", content=" + content + ", isSingleModel=" + isSingleModel
				+ "]";
	}
	
	
}
