/*
 * One practice subject with name, color, notice, layout state, statistics and two module lists.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 练习科目bean
 */
public class PracticeSubjectBean {

    public int id;

    public String name;

    public String color;
    /**
     * 友情提示
     */
    public String errmsg;
    /**
     * 该状态是控制首页的布局，不是统计数字的状态
     */
    public String state;

    public Count count;
    /**
     * 题库 模块
     */
    public ArrayList<PracticeItemBean> bmodule;
    /**
     * 专项模块
     */
    public ArrayList<PracticeItemBean> tmodule;



    /**
     * A non-static inner class, so an instance can be created only through an enclosing
     * PracticeSubjectBean; the rates are strings and dodays is an int.
     */
    public class Count{
        public String qtotals;
        public String orightrate;
        public String rightrate;
        /**
         * 连续打卡'dodays'
         */
        public int dodays;
    }
}
