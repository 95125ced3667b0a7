/*
 * Serializable holder of two public string fields, pic and name.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

public class TeacherEntity implements Serializable {

    public String pic;
    public String name;
}
