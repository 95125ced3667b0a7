/*
 * Event that signals a change to the English settings and carries the affected book's id.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　英语设置发生变化的类
 */
public class OnEnglishSettingChangeEvent {

    public int bookID;
}
