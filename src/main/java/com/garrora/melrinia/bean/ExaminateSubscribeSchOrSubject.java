package com.garrora.melrinia.bean;

/**
 * One subscription of the adjustment news: a school or a subject type (ExaminateInfoList.dingyue
 * holds the types in group 0 and the schools in group 1).
 */
public class ExaminateSubscribeSchOrSubject extends BaseDataProvider {

    public String id;

    public String name;

    /** true for a subject type, false for a school; set from the group the entry came in. */
    public boolean istype;
}
