/*
 * A plain holder that does not extend BaseDataProvider. Every field is a String, and one shape
 * covers the id/title/img fields, the video fields and the area/type/id-list fields.
 */
package com.garrora.melrinia.bean.httpinterface;

public class InquiryDetailForTGResponse {
    public String id;
    public String title;
    public String img;
    public String rtype;
    public String url;
    public String name;//标题

    //视频内容
    public String state;
    public String intro;//视频描述
    public String hits;
    public String comments;
    public String level;//视频难度
    public String showtime;
    public String ctime;


    public String area;//地区
    public String type;
    public String speids;
    public String schids;
    public String fids;

    public String displays ;
}
