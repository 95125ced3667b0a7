/*
 * Payload of a course detail response: banner image strings, the CourseDetailBean header, labels,
 * several page and share URLs, and SKU selection data.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 课程详情响应列表bean
 */

public class CourseDetailResponseList {

    public ArrayList<String> banner;

    public CourseDetailBean info;

    public ArrayList<CourseDetailLabel> labels;

    public String h5url;

    public String consult;

    public String submiturl;

    public String share_url;

    public String selectdesc;

    /**
     * SKU selection groups, each with option names and option states.
     */
    public ArrayList<CourseSkuTypeBean> selectlist;

    /**
     * Maps a String key to one SKU's price, URL and share URL; this class sets no key format.
     */
    public Map<String, CourseSkuBean> pricelist;

    public Map<String, String> selectdesclist;

    /**
     * Related lessons, in the same CourseHomeLessonBean shape used by the home and list pages.
     */
    public ArrayList<CourseHomeLessonBean> act_list;

    /**
     * share_url is left out of the printed text.
     */
    @Override
    public String toString() {
        return "CourseDetailResponseList{" +
                "banner=" + banner +
                ", info=" + info +
                ", labels=" + labels +
                ", h5url='" + h5url + '\'' +
                ", consult='" + consult + '\'' +
                ", submiturl='" + submiturl + '\'' +
                ", selectdesc='" + selectdesc + '\'' +
                ", selectlist=" + selectlist +
                ", pricelist=" + pricelist +
                ", selectdesclist=" + selectdesclist +
                ", act_list=" + act_list +
                '}';
    }
}
