/*
 * One home-page section: its tag URL, name, public or recommend type, the home response data
 * attached to it, and a has-more flag.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程主页Item对象
 * 公开课和推荐课程
 */
public class CourseHomeItem {

    /**
     * 对应标识，相当于URL
     */
    public String courseHomeItemTagUrl;
    /**
     * 对应名称
     */
    public String courseHomeItemName;
    /**
     * 课程主页Item类型
     */
    public CourseHomeItemType courseHomeItemType;
    public CourseHomeResponseList courseHomeResponseList;
    /***
     * 是否有更多
     */
    public boolean mIsHaveMore;
}
