package com.melrinia.kyorder.model;

/**
 * A named link, as held in CourseOrderModel.protocols.
 */
public class OrderProtocols {
    public String name;
    public String url;
}
