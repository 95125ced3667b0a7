/*
 * Groups titled content entries under a title and a desc_title. It does not extend
 * BaseDataProvider and so is not Serializable.
 */
package com.melrinia.kycoach.model;

import java.util.List;

public class TeacherDetailInfoClassDesc {

    public String title; //":"",
    public String desc_title; //":"",
    public List<TeacherDetailInfoClassDescContent>  list;
}
