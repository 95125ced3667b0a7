/*
 * A news item returned by search, with fields that mix strings and ints and that mark whether the
 * entry is a school, an adjustment entry, and its image. As the sample above shows, title text may
 * carry em highlight markup around the matched words.
 */
package com.melrinia.kysearch.model;

/**
 * <p>
 *     首页资讯模型
 * </p>
 */

public class GlobalSearchNewsInfo extends BaseDataProvider {

    /**
     * id : 2651182
     * sid : 5
     * cid : 5
     * title : <em>复旦大学</em>文史哲人文学必读书单
     * hits : 1103
     * ctime : 2018-01-12
     * onpic : 1
     * comments : 0
     * cname : 专业书籍
     * target : _blank
     * schid : 10005210
     * schname : 复旦大学
     * coll_state : 0
     * area : 上海 上海市
     * publish : 中国海关出版社
     * dingyue : 0
     * isauth : 0
     * tops : 0
     * index :  1
     * isbook : null
     */

    public String id;
    public String sid;
    public String cid;
    public String title;
    public String intro;
    public String copyfrom;
    /**
     * hits and comments are strings here, while flags such as coll_state and dingyue are ints, so
     * counts need parsing before any math.
     */
    public String hits;
    public String ctime;
    public String onpic;
    public String content;
    public int coll_state;
    public String comments;
    public String cname;
    public String target;
    public String url;
    public String schid;
    public String schname;
    public String icon;
    public int index;
    public String isbook;
    public String author;
    public String publish;
    public String area;
    public int dingyue;
    public int isauth;
    public int tops;
    /**
     * 0 means not a school and 1 means a school, as noted beside the field.
     */
    public int isschool;        //是否是院校  0表示不是  1表示是院校
    public int tiaoji;          //判断是否是调剂
    public String topimg;       //院校图片

    /**
     * Leaves out isschool, tiaoji and topimg, and prints tops in quotes.
     */
    @Override
    public String toString() {
        return "GlobalSearchNewsInfo{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", cid='" + cid + '\'' +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", copyfrom='" + copyfrom + '\'' +
                ", hits='" + hits + '\'' +
                ", ctime='" + ctime + '\'' +
                ", onpic='" + onpic + '\'' +
                ", content='" + content + '\'' +
                ", coll_state=" + coll_state +
                ", comments='" + comments + '\'' +
                ", cname='" + cname + '\'' +
                ", target='" + target + '\'' +
                ", url='" + url + '\'' +
                ", schid='" + schid + '\'' +
                ", schname='" + schname + '\'' +
                ", icon='" + icon + '\'' +
                ", index=" + index +
                ", isbook='" + isbook + '\'' +
                ", author='" + author + '\'' +
                ", publish='" + publish + '\'' +
                ", area='" + area + '\'' +
                ", dingyue=" + dingyue +
                ", isauth=" + isauth +
                ", tops='" + tops + '\'' +
                '}';
    }
}
