/*
 * Groups one CourseSubject with three separate flat lists: chapters in clist, sections in nlist
 * and points in tlist. They are not a nested tree. toString prints all four fields.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseChapterSectionPoint;
import com.garrora.melrinia.bean.CourseSubject;

import java.util.ArrayList;

/**
 * 根据科目和分类信息获得所有考点标题
 */
public class ChapterSectionResponseList extends InterfaceResponseListBase {
    /**
     * 科目信息
     */
    public CourseSubject subject;
    /**
     * 各章节信息
     */
    public ArrayList<CourseChapter> clist;
    /**
     * 各章节下的知识点
     */
    public ArrayList<CourseChapterSection> nlist;
    /**
     * 各小节的考点列表
     */
    public ArrayList<CourseChapterSectionPoint> tlist;

    @Override
    public String toString() {
        // String concatenation prints null for any field the payload did not fill, so the method
        // never throws on missing data.
        return "ChapterSectionResponseList [subject=" + subject + ", clist="
                + clist + ", nlist=" + nlist + ", tlist=" + tlist + "]";
    }
}
