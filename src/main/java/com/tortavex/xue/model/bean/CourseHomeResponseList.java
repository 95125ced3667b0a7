/*
 * Payload for the home page, grouping four lists: carousel banners, teaching-aid entries, open
 * classes and recommended lessons.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 首页Banner，公开课等对象
 */

public class CourseHomeResponseList{
    /**
     * banner
     */
    public ArrayList<CourseLoopBean> banner;
    /**
     * 教辅
     */
    public ArrayList<CourseHomeSubBean> ent;
    /**
     * 公开课
     */
    public ArrayList<CoursePublicLesson> openclass;
    /**
     * 推荐课程
     */
    public ArrayList<CourseHomeLessonBean> recommendlist;

    /**
     * Prints the four lists through their elements' toString methods; a null list prints as null.
     */
    @Override
    public String toString() {
        return "CourseHomeResponseList{" +
                "banner=" + banner +
                ", ent=" + ent +
                ", openclass=" + openclass +
                ", recommendlist=" + recommendlist +
                '}';
    }
}
