/*
 * Holds one word test item: the word to answer, the candidate words and the int position of the
 * correct answer, with toString for logging.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 作答时，单项一题 数据项
 */
public class ExamTestItemModel extends BaseDataProvider {
	
	public ExamTestItemModel(){
		super();
	}	
	
	public int right_position;
	public EnglishWordBean answer;
	public ArrayList<EnglishWordBean> allanswers;
	@Override
	public String toString() {
		return "ExamTestItemModel [right_position=" + right_position
				+ ", answer=" + answer + ", allanswers=" + allanswers + "]";
	}	
	
}
