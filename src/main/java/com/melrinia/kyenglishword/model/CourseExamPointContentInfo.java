/*
 * Title-and-text pair that EnglishWordBean builds, one for each non-empty field, to show a word's
 * content sections.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:  课程知识点 显示内容的基本结构
 */
public class CourseExamPointContentInfo extends BaseDataProvider {

    public String title;
    public String text;

    @Override
    public String toString() {
        return "CourseExamInfo [title=" + title + ", text=" + text + "]";
    }
}
