/*
 * The reward message in the home response, holding an icon, a text and a url. toString prints all
 * three for debugging.
 */
package com.melrinia.kysignin.model;

/**
 * 签到提示和求助数据
 *
 *
 */
public class SigninMessageModel {
    public String icon;
    public String text;
    public String url;

    @Override
    public String toString() {
        return "SigninMessageModel{" +
                "icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
