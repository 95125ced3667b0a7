/*
 * A goods entry from a lesson's good_list, holding id, name, subject and template_cn.
 */
package com.tortavex.xue.model.bean;

public class CourseGoodBean {

    /**
     * A numeric id, unlike CoursePublicLesson's String id.
     */
    public int id;
    public String name;
    public String subject;
    public String template_cn;

    @Override
    public String toString() {
        return "CourseHomeLessonBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", subject='" + subject + '\'' +
                ", template_cn='" + template_cn + '\'' +
                '}';
    }


}
