/*
 * Paper response; res holds settings, questions, ad data and the answer and collqid integer lists.
 */
package com.tortavex.xue.model.bean;

/**
 * 试卷接口响应
 */

public class SheetResponseBean extends BaseResponseBean{
    public SheetBean res;
}
