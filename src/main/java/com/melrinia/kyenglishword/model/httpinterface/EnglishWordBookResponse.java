/*
 * Book-list response that holds the shared status strings plus the paged book list in res.
 */
package com.melrinia.kyenglishword.model.httpinterface;

/**
 * Description:　获取词书列表的响应体
 */
public class EnglishWordBookResponse extends InterfaceResponseBase {

    public EnglishWordBookResponseList res;
}
