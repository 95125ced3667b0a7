/*
 * Holds headImage and name strings set through two setters; implementing Serializable lets it be
 * written with Java serialization.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;

public class CourseTeacherInformationEntity implements Serializable {
    private String headImage;
    private String name;

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setName(String name) {
        this.name = name;
    }
}
