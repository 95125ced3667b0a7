package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

/**
 * One slide of a carousel (lunbo): its picture, title and the link it opens.
 */
public class ForumResponseLunbo extends BaseDataProvider {

    public String onpic;
    public String title;
    public String url;
}
