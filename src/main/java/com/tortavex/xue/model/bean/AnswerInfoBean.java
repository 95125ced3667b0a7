/*
 * Stores one user's answer to one question of one paper through LitePal's DataSupport base. It is
 * tagged with uid, question id and sheet id, and holds the question order, time used, answer text,
 * uploaded resource string and an upload flag. All fields sit behind plain getters and setters
 * except haveupload, which is public. isHaveDo combines the upload flag and the answer text to
 * tell whether the question has been worked on.
 */
package com.tortavex.xue.model.bean;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

/**
 * 保存在本地数据库的作答数据
 */
public class AnswerInfoBean extends DataSupport{

    /**
     * 用户唯一标识
     */
    private String uid;
    /**
     * 问题ID
     */
    private int qid;
    /**
     * 题目顺序
     */
    private int num;
    /**
     * 所属试卷ID
     */
    private int sheetid;
    /**
     * 答题时长
     */
    private int usetime;
    /**
     * 用户答题内容
     */
    private String answercontent;
    /**
     * 用户提交的资源内容
     */
    private String resourcestr;
    /**
     * 是否提交过（主观题提交后就不允许再修改了）
     */
    public boolean haveupload;

    /**
     * 标示该题用户再次答题是否有操作（包含主观题和客观题，但客观题二次修改不会写入数据库）
     */
    public boolean isHaveDo(){
        // True once the answer has been uploaded, even with no text; otherwise true only when
        // answercontent is neither null nor an empty string.
        return haveupload || !TextUtils.isEmpty(answercontent);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getUsetime() {
        return usetime;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }

    public String getAnswercontent() {
        return answercontent;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public int getSheetid() {
        return sheetid;
    }

    public void setSheetid(int sheetid) {
        this.sheetid = sheetid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getResourcestr() {
        return resourcestr;
    }

    public void setResourcestr(String resourcestr) {
        this.resourcestr = resourcestr;
    }

    @Override
    public String toString() {
        // uid is left out of the printed text; every other field is included.
        return "AnswerInfoBean{" +
                "qid=" + qid +
                ", num=" + num +
                ", sheetid=" + sheetid +
                ", usetime=" + usetime +
                ", answercontent='" + answercontent + '\'' +
                ", resourcestr='" + resourcestr + '\'' +
                ", haveupload=" + haveupload +
                '}';
    }
}
