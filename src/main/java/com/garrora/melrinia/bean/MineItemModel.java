/*
 * One personal-center list row: icon and text resource ids, badge count, id.
 */
package com.garrora.melrinia.bean;

/**
 * @Description 个人中心展示listview的Model
 */

public class MineItemModel{
    public int img;
    public int text;
    public int notice;
    public int id;
}
