/*
 * Holds one question's full data, such as type, correct answer indexes, explanation, media, mixed
 * image-text content and related exam points, together with the user's answer record. isSubjective
 * reads the isupload flag. buildAnserInfo attaches a new AnswerInfoBean filled with this
 * question's id and order number and the given sheet id.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 试题详细对象
 */

public class AnswerDataBean {
    /**
     * 试题ID
     */
    public int id;
    /**
     * 题目类型
     */
    public int typeid;
    /**
     * 题目类型名称
     */
    public String typename;
    /**
     * 题目顺序
     */
    public int num;
    /**
     * 是否主观题,1是主观题并且需要将答案上传到主观题批阅界面,
     * 非主观题为0,目前收藏夹中无主观题选项，故收藏夹中的题目预计不会有isupload=1的情况发生
     */
    public int isupload;
    /**
     * 正确答案索引
     */
    public ArrayList<String> select;
    /**
     * 解析数据
     */
    public ExplainBean explain;
    /**
     * 描述
     */
    public String desc;
    /**
     * 6张组图片，隔1个符到6个符。
     */
    public String imgs;
    /**
     * 6段组语音，隔1个符到6个符。
     */
    public ArrayList<AnswerVoiceBean> audios;
    public ArrayList<AnswerBean> answer;
    public long ptime;
    /**
     * 图文混排数据
     */
    public ArrayList<ImageTextMixBean> appcontent;
    /**
     * 关联考点
     */
    public ArrayList<ExamPointBean> book;
    /**
     * 是否已收藏
     */
    public boolean iscollect;
    /**
     * 是否正确,iscollect==true时有效，0：不正确，1：正确。
     */
    public int isright;
    /**
     * 主观题批阅信息
     */
    public AnswerTeachReplayBean teacher;
    /**
     * 用户作答信息
     */
    public AnswerInfoBean answerinfo;


    /**
     * True only when isupload equals 1; any other value, including the default 0, counts as
     * objective.
     */
    public boolean isSubjective() {
        return isupload == 1;
    }

    /**
     * 生成初始AnswerInfo
     * @param sheetId
     */
    public void buildAnserInfo(int sheetId) {
        // An existing record is kept as is, so calling this again never replaces answer data
        // already attached.
        if(answerinfo != null)
            return;
        answerinfo = new AnswerInfoBean();
        answerinfo.setQid(id);
        answerinfo.setNum(num);
        answerinfo.setSheetid(sheetId);
    }
}
