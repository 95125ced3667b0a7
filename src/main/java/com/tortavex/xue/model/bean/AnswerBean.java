package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;

/**
 * One option of a question. Selected options are stored locally (DBManager.saveAnswerList) so an
 * unfinished sheet can be resumed; the stored row keeps the option id in kid, because id is the
 * row key.
 */
public class AnswerBean extends DataSupport {
    /** Option id from the server (the row key once stored). */
    public int id;
    /** Id of the question the option belongs to. */
    public int qid;
    /** Option id kept in the local row. */
    public int kid;
    /** Sheet the stored option belongs to. */
    public int sheetid;
    private String uid;
    /** 1 marks a correct option. */
    public int state;
    /** Option label, e.g. "A". */
    public String title;
    public boolean isSelect;
    /** Option text as mixed text and image parts. */
    public ArrayList<ImageTextMixBean> appcontent;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
