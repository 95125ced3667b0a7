/*
 * Holds a city entry as id, pid and name strings, with a bracketed toString.
 */
package com.garrora.melrinia.bean;

public class CityModel extends BaseDataProvider {
    public String id;
    public String pid;
    public String name;


    @Override
    public String toString() {
        return "CityModel [id=" + id + ", pid=" + pid + ", name=" + name + "]";
    }

}
