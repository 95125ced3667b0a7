/*
 * Holds the title and bid strings together with a list of CourseSubject entries, on top of
 * InterfaceResponseListBase.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseSubject;

import java.util.ArrayList;

/**
 * 公共课和专业课-已报名课程科目列表
 */
public class CourseSubjectListResponseList extends InterfaceResponseListBase {
    public String title ;
    public String bid;
    public ArrayList<CourseSubject> list;


}
