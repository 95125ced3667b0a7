/*
 * Wraps a CourseExamPointResponseList in res; toString embeds that object's string inside
 * brackets.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 考点列表
 */
public class CourseExamPointResponse extends InterfaceResponseBase {
    public CourseExamPointResponseList res;

    @Override
    public String toString() {
        return "CourseExamPointResponse [res=" + res + "]";
    }
}
