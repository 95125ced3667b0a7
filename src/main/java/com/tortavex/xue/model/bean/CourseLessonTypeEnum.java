/*
 * Lesson types with the integer codes 1, 2 and 3.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程类型
 * 1 普通，2 联报，3 一对一
 */

public enum CourseLessonTypeEnum {
    COMMON(1), UNION(2), ONE_BY_ONE(3);

    int value;

    CourseLessonTypeEnum(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Unknown codes fall back to COMMON rather than null, so getTypeEnum(5) returns COMMON.
     */
    public static CourseLessonTypeEnum getTypeEnum(int value){
        for(CourseLessonTypeEnum clte: CourseLessonTypeEnum.values()){
            if(value == clte.getValue()){
                return clte;
            }
        }

        return COMMON;
    }
}
