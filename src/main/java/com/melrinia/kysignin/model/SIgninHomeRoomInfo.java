/*
 * Data for a study room card, with a subtitle, a title and a background image string. It arrives
 * inside SigninListResponseList, and toString prints all three fields.
 */
package com.melrinia.kysignin.model;

public class SIgninHomeRoomInfo {
    public String subtitle;
    public String title;
    public String backimg;

    @Override
    public String toString() {
        return "SIgninHomeRoomInfo{" +
                "subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", backimg='" + backimg + '\'' +
                '}';
    }
}
