/*
 * Serializable order sub-item whose id, sort and state strings default to empty.
 */
package com.melrinia.kyorder.model;

public class CourseOrderInfoItemModel extends BaseDataProvider{

    public String id = "";
    public String sort = "";
    public String state = "";
}
