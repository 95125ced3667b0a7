package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 试卷对象
 */

public class SheetBean{

//    qlist: array(试题对象集合),
//    sheet: object（基本设置 作答时间 做题数目）,
//    ainfo: object (底部广告数据 ainfo)
    public SheetInfoBean sheet;
    public ArrayList<QuestionBean> qlist;
    public AdsUrl ainfo;
    /**
     * answer and collqid hold boxed Integers; compare with equals, not ==.
     */
    public ArrayList<Integer> answer;
    public ArrayList<Integer> collqid;
}
