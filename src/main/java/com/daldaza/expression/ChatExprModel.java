/*
 * Groups one tab's expressions with its paging settings; the defaults put 24 items in 6 columns,
 * four rows per page.
 */
package com.daldaza.expression;

import java.util.ArrayList;

/**
 * 表情通用model 其中包含多个表情item的数据
 */
public class ChatExprModel {

    public int exprFlagRes;
    public ArrayList<ChatExprItemModel> exprList;

    public int numsInPage; //每页的item数目 默认24
    public int columnNums; //每行显示的item列数 默认6

    public ChatExprModel() {
        exprList = new ArrayList<ChatExprItemModel>();
        numsInPage = 24;
        columnNums = 6;
    }

}
