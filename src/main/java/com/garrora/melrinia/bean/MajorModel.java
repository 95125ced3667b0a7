package com.garrora.melrinia.bean;

/**
 * A major (or discipline): its id and name, the id and name of the discipline it belongs to, and
 * whether it is picked in a chooser.
 */
public class MajorModel extends BaseDataProvider {

    public String id;
    public String name;
    public String pid;
    public String pname;
    public boolean isSelected;
}
