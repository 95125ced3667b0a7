/*
 * Data holder for a course album: descriptive text, image and link fields, counters, and its list
 * of programmes.
 */
package com.melrinia.kynews.model;

import java.util.ArrayList;

/**
 * 精品课
 */

public class AudioModel extends BaseDataProvider {

    public String id;
    public String name;
    public String shortname;
    public String intro;
    public String pic;
    public int state;
    public String url;
    public String author;
    public String icon;
    public String texturl; //图文的咨询
    public String  dataurl;
    public String  consulturl; //微信支付的咨询
//    精品课购买链接：
    public String  buyurl;
    public String  afterconsulturl; //支付后的咨询
    public String  bigpic;  //播放页大图
    public int  tops;
    public int  timers;
    public int   channeltotal;
    /**
     * channeltotal is a separate field and is not derived from the size of this list.
     */
    public ArrayList<AudioItemModel> channel;
    //     isbuy: 0未购买，1, 已购买
    public int  isbuy;
    public boolean isShowTip;
}
