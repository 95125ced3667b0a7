/*
 * Copy of a CourseSubject that takes only id, name, onpic and tnum, plus an int numlocal starting
 * at 0.
 */
package com.garrora.melrinia.bean;

public class CourseDownloadSubject extends CourseSubject {
    public int numlocal;//已本地数
    public CourseDownloadSubject(CourseSubject model) {
        this.id = model.id;
        this.name = model.name;
        this.onpic = model.onpic;
        this.tnum = model.tnum;
    }
}
