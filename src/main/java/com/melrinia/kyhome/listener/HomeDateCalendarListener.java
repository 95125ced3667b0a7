/*
 * Single-method callback used to request a refresh of the daily headline.
 */
package com.melrinia.kyhome.listener;

public interface HomeDateCalendarListener {
    //刷新今日头条
    void doHomeDateRrfresh();
}
