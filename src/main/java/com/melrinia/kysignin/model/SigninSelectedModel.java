/*
 * One entry of the home response's calendar list, holding a single day string. toString only
 * echoes it.
 */
package com.melrinia.kysignin.model;

/**
 * 已经签到的数据集合和可以补签的数据集合
 *
 *
 */
public class SigninSelectedModel {
    public String day;

    @Override
    public String toString() {
        return "SigninSelectedModel{" +
                "day='" + day + '\'' +
                '}';
    }
}
