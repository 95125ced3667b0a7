package com.melrinia.kysearch.model;

import com.melrinia.kysearch.ui.search2.bean.TopicBean;

import java.util.ArrayList;

/**
 * One page of past exam papers (topics) found for a school and major: page is this page's number,
 * total the number of topics in all pages.
 */
public class GlobalTopicSearchListModel {

    public int total;
    public int page;
    private ArrayList<TopicBean> list;

    public ArrayList<TopicBean> getList() {
        return list;
    }
}
