/*
 * Plain string fields gid, gname, title and url for one group.
 */
package com.garrora.melrinia.bean;

/**
 * @Description 千人群Model
 */
public class QGroupModel {
    public String gid;
    public String gname;
    public String title;
    public String url;
}
