/*
 * Plain record of one entry kept entirely as strings, including rank and the counts schnum and
 * majnum. Callers must parse any number themselves and handle null where a value was never set.
 * The same type is reused as the info field of InquiryResResponse and NewsSchoolIndexResponseList,
 * and as the list entries of NewsSchoolIndexResponseListRes.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;

/**
 * 学校简介
 */
public class InquiryForSchoolDetailResponse extends BaseDataProvider{

    public String id;
    public String name;
    public String is985;
    public String is211;
    public String rank;
    public String newicon;
    public String icon;
    public String badge;
    public String isgraduate;
    public String isscore;
    public String spename;
    public String schnum;
    public String majnum;
    public String url;

    /**
     * The text leaves out icon, badge and url, and prints newicon and spename under other labels.
     */
    @Override
    public String toString() {
        return "InquiryForSchoolDetailResponse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", is985='" + is985 + '\'' +
                ", is211='" + is211 + '\'' +
                ", rank='" + rank + '\'' +
                ", images='" + newicon + '\'' +
                ", isgraduate='" + isgraduate + '\'' +
                ", isscore='" + isscore + '\'' +
                ", majorname='" + spename + '\'' +
                ", schnum='" + schnum + '\'' +
                ", majnum='" + majnum + '\'' +
                '}';
    }
}
