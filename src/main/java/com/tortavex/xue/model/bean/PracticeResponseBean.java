/*
 * Practice subject list response; res holds the subject list wrapper.
 */
package com.tortavex.xue.model.bean;

/**
 * 练习科目列表响应
 */

public class PracticeResponseBean extends BaseResponseBean{

    public PracticeListBean res;
}
