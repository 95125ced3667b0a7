package com.melrinia.kyenglishword.model;

/**
 * Description:　英语单词相关的学习日志
 */
public class EnglishWordStudyLogBean {

    /**
     * Every field is a String even where its comment says int; parse before arithmetic.
     */
    public String days; // int 天数
    public String ens;  // int 单词个数
    public String tests; //test 测试数
    public String errors;// error 错误次数
    public String hours; // int 学习小时
    public String times; // string 预计完成时间
}
