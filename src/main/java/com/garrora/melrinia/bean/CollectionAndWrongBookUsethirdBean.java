/*
 * Third and last level of the tree of collected or wrong questions. A section has the same six
 * fields as the upper levels but no children.
 */
package com.garrora.melrinia.bean;

/**
 * A section of the collected or wrong questions of a book (third level).
 */
public class CollectionAndWrongBookUsethirdBean extends BaseDataProvider {

    private int id;
    /**
     * Expected to match the id of the chapter that lists this section in its child.
     */
    private int pid;
    private int bid;
    private String name;
    /**
     * num is taken as given, the count of questions stored for this section.
     */
    private int num;
    private String ftype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
