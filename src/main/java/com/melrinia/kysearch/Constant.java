/*
 * Holds the URL templates for the search module: page links for the school, major and topic detail
 * screens, a test and a production pair for topics, and API endpoints built on the base URLs in
 * BaseUrlConstant. Placeholders are filled with String.format. The hot word, site search and topic
 * search templates are instance fields, so they exist only on a Constant instance. The topic
 * search takes its page number through %d and needs an integer there.
 */
package com.melrinia.kysearch;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * 常量
 */
public class Constant {

    public static final String ACTION_SCHOOL_DETAIL = "https://m.studyhub.example/seniorh5/colledge/detail?school_id=%s";
    /**
     * Takes only the major id; the other query values are fixed in the template.
     */
    public static final String ACTION_MAJOR_DETAIL = "https://m.studyhub.example/seniorh5/majors/major?major_id=%s&math=-1&study=-1&foreign=-1";
    /**
     * Takes two arguments in order: the school id, then the major id.
     */
    public static final String ACTION_SCHOOL_MAJOR_DETAIL = "https://m.studyhub.example/seniorh5/majors/detail?school_id=%s&major_id=%s&tab=ComMajor";

    /**
     * Test-host topic list. The production entry below uses the same path, so choosing a host
     * means choosing one of these pairs.
     */
    public static final String ACTION_TEST_TOPIC_URL = "https://test-static.studyhub.example/kymaterial/topic";
    /**
     * Takes one topic id.
     */
    public static final String ACTION_TEST_TOPIC_DETAILS_URL = "https://test-static.studyhub.example/kymaterial/topic/detail?id=%s";

    public static final String ACTION_TOPIC_URL = "https://static.studyhub.example/kymaterial/topic";
    public static final String ACTION_TOPIC_DETAILS_URL = "https://static.studyhub.example/kymaterial/topic/detail?id=%s";

    //新的查询搜索
    //热搜
    public String INTERFACE_URL_GET_GLOBALHOTWORD = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/searchnews/search/hot?type=%1$s";
    //全站搜索
    public String INTERFACE_URL_GET_GLOBALSEARCH = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/search/index?wd=%1$s&type=%2$s&skip=%3$s&psize=20";
    //热词
    public static final String GLOBAL_SEARCH_HOT = BaseUrlConstant.KMF_URL_BASE + "/api-cpp/search/hot";
    //搜索联想
    public static final String GLOBAL_SEARCH_WORD = BaseUrlConstant.KMF_URL_BASE + "/api-cpp/search/analyze?search_content=%s";

    //金刚区搜索
    public String GLOBAL_TOPIC_SEARCH = BaseUrlConstant.KMF_URL_BASE + "/api-cpp/material/search?" + "school_id=%s&major_id=%s&limit=20&page=%d";

}
