/*
 * A search result entry for a downloadable document, with public fields for prices, links, rating
 * and counts.
 */
package com.melrinia.kysearch.model;

public class GlobalSearchDownloadModel extends BaseDataProvider {
    public int aid;
    public String tid;
    public String title;
    public int hits;
    public int type;
    public int feetype;
    /**
     * All three prices are strings, and the model does not compare or convert them.
     */
    public String realprice;
    public String vipprice;
    public String showprice;
    public String catalog;        //所属大纲
    public String college;        //所属院校
    public int isbuy;
    public String testurl;        //点击预览按钮的跳转链接
    public String viewurl;
    public String downurl;
    public String buyurl;
    public String consult_url;
    /**
     * The star rating is a float, so it can hold fractional star values.
     */
    public float star; //评论星级
    public String url;
    public String img;
    public String ctime;

    /**
     * Prints every field except college, and prints img under the label imgs.
     */
    @Override
    public String toString() {
        return "GlobalSearchDownloadModel{" +
                "aid=" + aid +
                ", tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", hits=" + hits +
                ", type=" + type +
                ", feetype=" + feetype +
                ", realprice='" + realprice + '\'' +
                ", vipprice='" + vipprice + '\'' +
                ", showprice='" + showprice + '\'' +
                ", catalog='" + catalog + '\'' +
                ", isbuy=" + isbuy +
                ", testurl='" + testurl + '\'' +
                ", viewurl='" + viewurl + '\'' +
                ", downurl='" + downurl + '\'' +
                ", buyurl='" + buyurl + '\'' +
                ", consult_url='" + consult_url + '\'' +
                ", star=" + star +
                ", url='" + url + '\'' +
                ", imgs='" + img + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }
}
