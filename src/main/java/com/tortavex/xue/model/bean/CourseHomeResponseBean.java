/*
 * Home page response; res holds banners, teaching aids, open classes and recommended lessons.
 */
package com.tortavex.xue.model.bean;

/**
 * 首页Banner，公开课等对象
 */

public class CourseHomeResponseBean extends BaseResponseBean{

    public CourseHomeResponseList res;
}
