/*
 * Holds a subject's id, name, onpic, tags, cnum, tnum, lasttid, lasttname, lastnid, lastnname and
 * progress, all as strings.
 */
package com.garrora.melrinia.bean;

public class CourseSubject extends BaseDataProvider {
    public String id;
    public String name;
    public String onpic;
    public String tags;
    public String cnum;
    public String tnum;
    public String lasttid;
    public String lasttname;
    public String lastnid;
    public String lastnname;

    /**
     * toString omits this field, and CourseDownloadSubject does not copy it.
     */
    public String progress;

    @Override
    public String toString() {
        return "CourseSubject [id=" + id + ", name=" + name + ", onpic="
                + onpic + ", tags=" + tags + ", cnum=" + cnum + ", tnum="
                + tnum + ", lasttid=" + lasttid + ", lasttname=" + lasttname
                + ", lastnid=" + lastnid + ", lastnname=" + lastnname + "]";
    }

}
