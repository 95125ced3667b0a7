/*
 * Response whose res field holds the school detail payload.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 资讯LIST 学校详情
 */
public class NewsSchoolIndexResponse extends InterfaceResponseBase {

    public NewsSchoolIndexResponseList res;

}
