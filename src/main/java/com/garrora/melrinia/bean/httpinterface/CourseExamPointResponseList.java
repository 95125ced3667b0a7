/*
 * Holds a list of CourseExamPoint entries plus a single CourseVideoDetail in video, on top of
 * InterfaceResponseListBase.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.CourseVideoDetail;

import java.util.ArrayList;

/**
 * 考点列表
 */
public class CourseExamPointResponseList extends InterfaceResponseListBase {
    public ArrayList<CourseExamPoint> list;
    public CourseVideoDetail video;

    @Override
    public String toString() {
        // Only list is printed; video does not appear in this string.
        return "CourseExamPointResponseList [list=" + list + "]";
    }
}
