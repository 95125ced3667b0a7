/*
 * Paper list response; res holds paper items and filter options.
 */
package com.tortavex.xue.model.bean;

/**
 * 试卷列表接口响应
 */

public class SheetListResponseBean extends BaseResponseBean{

    public SheetListListBean res;
}
