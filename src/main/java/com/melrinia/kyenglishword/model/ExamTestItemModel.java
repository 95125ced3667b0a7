/*
 * One test question, holding the tested word, all the candidate words, and the 1-based position of
 * the right candidate as an int.
 */
package com.melrinia.kyenglishword.model;

import java.util.ArrayList;

/**
 * Description:　英语练习题目数据类型
 */
public class ExamTestItemModel extends BaseDataProvider {

    public int right_position; //1：第一个答案是正确的 2：第二个答案是正确的
    public EnglishWordBean answer;
    public ArrayList<EnglishWordBean> allanswers;

    @Override
    public String toString() {
        return "ExamTestItemModel [right_position=" + right_position + ", answer=" + answer + ", allanswers=" + allanswers + "]";
    }
}
