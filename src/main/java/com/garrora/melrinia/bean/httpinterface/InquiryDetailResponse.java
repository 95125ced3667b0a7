/*
 * res holds the whole InquiryDetailForContentResponse, which itself nests lists and an extend
 * object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 新闻详情接口
 */
public class InquiryDetailResponse extends InterfaceResponseBase {
    public InquiryDetailForContentResponse res;
}
