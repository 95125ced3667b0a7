package com.melrinia.kysearch.model;

import com.example.qzplatformbase.bean.FlowViewItemBean;

import java.util.ArrayList;

/**
 * One page of platform content found by the global search; load-more asks for the next page while
 * last_page is beyond current_page.
 */
public class GlobalSearchPlatFormModel {

    public int current_page;
    public int last_page;
    private ArrayList<FlowViewItemBean> data;

    public ArrayList<FlowViewItemBean> getData() {
        return data;
    }
}
