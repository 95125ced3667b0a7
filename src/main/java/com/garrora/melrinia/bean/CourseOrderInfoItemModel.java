/*
 * Three strings, id, sort and state, each starting as an empty string.
 */
package com.garrora.melrinia.bean;

public class CourseOrderInfoItemModel extends BaseDataProvider {
    public String id = "";
    public String sort = "";
    public String state = "";
}
