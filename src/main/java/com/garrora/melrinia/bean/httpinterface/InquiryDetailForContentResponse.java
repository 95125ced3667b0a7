/*
 * Holds one article's fields as strings, two InquiryDetailForTJResponse lists (boutique and
 * related), one InquiryDetailForTGResponse in extend, and InquiryDetailForPLResponse entries in
 * list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.List;

public class InquiryDetailForContentResponse extends BaseDataProvider {
    public String id;
    public String cid;
    public String title;
    public String intro;
    public String url;
    public String hits;
    public String ctime;
    public String content;
    public String copyfrom;
    public String comments;
    public String sid;
    public String speid;

    /**
     * boutique and related share the same element type and stay null unless assigned.
     */
    public List<InquiryDetailForTJResponse> boutique;
    public List<InquiryDetailForTJResponse> related;

    public String aclike;//喜欢 1喜欢
    public String skip;//扩展连接 0无扩展连接 1有扩展连接
    public InquiryDetailForTGResponse extend;//扩展字段
    public String cname;//分类名称

    public String psize;//分页 评论数量
    public String total;//分页 评论总页数

    public List<InquiryDetailForPLResponse> list;

    public String coll_state;//1收藏
}
