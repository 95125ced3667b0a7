/*
 * Data holder for one banner carousel slide, with an enum that names the five jump target codes
 * held in target.
 */
package com.melrinia.kynews.model;

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;

public class NewsLoopInfo extends BaseDataProvider {
    public String id; // banner轮播图的id，与NewsInfo的id没关系
    public String title;
    public String onpic;
    public String target;
    /**
     * 因为url 和area 目标tpye 必须要有相应的值才能跳对应的页面，所以放在newsinfo中
     */
    public String url;

    public String area;

    /**
     * The values run from "1" to "5" as strings; nothing in this class compares target against
     * them.
     */
    public enum LoopTargetEnum {
        NEWSINFO("1"),
        NEWSLIST("2"),
        SUBJECT("3"),
        POSTINFO("4"),
        URL("5");

        private String value;

        LoopTargetEnum(String val) {
            this.value = val;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * The summary prints url under the label aid and leaves out target and area.
     */
    @Override
    public String toString() {
        return "NewsLoopInfo [id=" + id + ", title=" + title + ", onpic=" + onpic + ", aid=" + url + "]";
    }

    public AdvertEntity advertEntity;
}
