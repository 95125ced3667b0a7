/*
 * Home item types mapped to the integer codes 1 and 2.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程主页Item的类型
 */
public enum  CourseHomeItemType {

    /**
     * 1 公开课
     * 2 推荐课程
     */
    PUBLIC(1),
    RECOMMEND(2);


    int value;

    CourseHomeItemType(int value){
        this.value = value;
    }
    public int getValue(){
        return value;
    }
    /**
     * Scans values() for a matching code; any other code, such as 0 or 3, returns null, so callers
     * must check the result.
     */
    public static CourseHomeItemType getCourseHomeItemType(int value){
        for(CourseHomeItemType temp:CourseHomeItemType.values()){
            if(temp.getValue() == value){
                return temp;
            }
        }

        return null;
    }
}
