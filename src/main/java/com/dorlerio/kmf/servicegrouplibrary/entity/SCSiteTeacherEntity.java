/*
 * Mutable holder of a key, a platformCn string, a teacherCount kept as text and a list of picture
 * strings, each exposed through a getter and setter.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.util.List;

public class SCSiteTeacherEntity {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPlatformCn() {
        return platformCn;
    }

    public void setPlatformCn(String platformCn) {
        this.platformCn = platformCn;
    }

    public String getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(String teacherCount) {
        this.teacherCount = teacherCount;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    private String platformCn;
    /**
     * teacherCount is a String, so callers needing a number must parse it and handle null or
     * non-numeric text.
     */
    private String teacherCount;
    /**
     * setPicList stores the caller's list reference itself, so later changes to that list show
     * through getPicList.
     */
    private List<String> picList;
}
