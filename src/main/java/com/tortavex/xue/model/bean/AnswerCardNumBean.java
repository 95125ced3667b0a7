package com.tortavex.xue.model.bean;

/**
 * One cell of the answer card: type 0 is a numbered question with its state in content, type 1 a
 * section title.
 */
public class AnswerCardNumBean {
    public int type;
    public String title;
    /** Answer-card number of the question. */
    public int index;
    /** The cell state, an AnswerCardStateType. */
    public Object content;
}
