/*
 * Same shape as InquiryDetailResponse: status fields plus one NewsInfo in res, which toString
 * prints alone.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.NewsInfo;

public class NewsArticleDetailResponse extends InterfaceResponseBase {

    public NewsInfo res;

    @Override
    public String toString() {
        return "NewsArticleDetailResponse [res=" + res + "]";
    }
}
