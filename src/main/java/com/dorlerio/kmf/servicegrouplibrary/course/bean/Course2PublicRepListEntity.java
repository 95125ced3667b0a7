package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of open-class replays: the page numbers and the replays of the page.
 */
public class Course2PublicRepListEntity implements Serializable {
    private int total_page;
    private int current_page;
    private ArrayList<Course2PublicRepEntity> cpeList = new ArrayList<Course2PublicRepEntity>();

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public ArrayList<Course2PublicRepEntity> getCpeList() {
        return cpeList;
    }
}
