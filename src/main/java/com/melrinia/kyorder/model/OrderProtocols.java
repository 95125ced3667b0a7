/*
 * Serializable name and url pair; CourseOrderModel keeps a list of these.
 */
package com.melrinia.kyorder.model;

public class OrderProtocols implements java.io.Serializable {
    public String name;
    public String url;
}
