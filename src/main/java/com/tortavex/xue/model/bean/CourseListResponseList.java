/*
 * Course list page payload: page title, category tabs, lesson list and advertising banners.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 列表信息
 */

public class CourseListResponseList {
    public String title;

    //分类
    public ArrayList<CourseListTypeBean> tab;

    //列表
    public ArrayList<CourseHomeLessonBean> list;

    //广告
    public ArrayList<CourseLoopBean> banner;
}
