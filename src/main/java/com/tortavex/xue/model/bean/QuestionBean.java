package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A question page of a sheet. split: 0 one question, 1 a stem with several sub-questions, 2 the
 * answer-card page, 3 a section title row.
 */
public class QuestionBean {
    public int id;
    public int sid;
    public int bid;
    public int cid;
    public int nid;
    public int split;
    /** Question type id, matched against SheetConfigBean.typeid. */
    public int converge;
    public String typename;
    public String intro;
    /** Stem as mixed text and image parts. */
    public ArrayList<ImageTextMixBean> appcontent;
    public ArrayList<AnswerDataBean> answerdata;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
