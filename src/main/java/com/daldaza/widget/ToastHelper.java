package com.daldaza.widget;

/**
 * Another name of ToastUtil.show.
 */
public class ToastHelper {

    public static void show(String msg, int duration) {
        ToastUtil.show(msg, duration);
    }
}
