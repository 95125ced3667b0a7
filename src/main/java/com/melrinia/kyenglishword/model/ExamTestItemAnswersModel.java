/*
 * Serializable answer set for a test item, holding the correct position as a string, the option
 * texts as CharSequences, and a single-choice flag.
 */
package com.melrinia.kyenglishword.model;

import java.util.ArrayList;

/**
 * Description:　答案项父类
 */
public class ExamTestItemAnswersModel extends BaseDataProvider {

    public String right_posiiton;
    public ArrayList<CharSequence> content; //如果是多选题目，可能有多个答案项eg :ABCD
    public boolean isSingleModel;

    @Override
    public String toString() {
        return "ExamTestItemAnswersModel [right_posiiton=" + right_posiiton + ", content=" + content + ", isSingleModel=" + isSingleModel + "]";
    }
}
