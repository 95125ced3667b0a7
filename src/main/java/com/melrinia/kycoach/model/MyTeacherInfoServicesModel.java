/*
 * One service entry in a teacher listing, with its ordersn and name. Both fields start empty.
 */
package com.melrinia.kycoach.model;

public class MyTeacherInfoServicesModel extends BaseDataProvider {

    public String ordersn;
    public String name;
    public MyTeacherInfoServicesModel() {
        ordersn = "";
        name = "";
    }
}
