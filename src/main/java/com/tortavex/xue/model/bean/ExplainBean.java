/*
 * Explanation of one question: ids, text content, pic and img, ccid and video_extra, two times,
 * and mixed image-text blocks.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 解析详情bean
 */

public class ExplainBean{
    public int id;
    public int qid;
    /**
     * 试题解析
     */
    public String content;
    public String pic;
    public String img;
    public String ccid;
    public String video_extra;
    public long ctime;
    public long utime;
    public ArrayList<ImageTextMixBean> appcontent;
}
