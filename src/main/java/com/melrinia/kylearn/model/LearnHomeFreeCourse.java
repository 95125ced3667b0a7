/*
 * Data holder for one free course. LearnHomeFreeItemAdapter binds its subject, name, listpic image
 * and enroll_people to a row.
 */
package com.melrinia.kylearn.model;

public class LearnHomeFreeCourse {

    public String id;
    public String name;
    public String subject;
    public String listpic;
    /**
     * This is an int so the adapter can compare it with 10000 and divide it to build the shortened
     * count.
     */
    public int enroll_people;
    public String app_url;

    @Override
    public String toString() {
        return "LearnHomeFreeCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", subject='" + subject + '\'' +
                ", listpic='" + listpic + '\'' +
                ", enroll_people='" + enroll_people + '\'' +
                ", app_url='" + app_url + '\'' +
                '}';
    }
}
