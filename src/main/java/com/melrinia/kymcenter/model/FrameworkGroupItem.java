/*
 * Named group that keeps its FrameworkItem entries in the frame list; toString prints every field
 * and relies on the items' own toString.
 */
package com.melrinia.kymcenter.model;

import java.util.ArrayList;

/**
 * Header Item
 */
public class FrameworkGroupItem extends BaseDataProvider {
    public int id;
    public String name;
    public int sid;
    public long ctime;
    /**
     * May be null if it was never set, and toString then prints "frame=null".
     */
    public ArrayList<FrameworkItem> frame;

    @Override
    public String toString() {
        return "FrameworkGroupItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sid=" + sid +
                ", ctime=" + ctime +
                ", frame=" + frame +
                '}';
    }
}
