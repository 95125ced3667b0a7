/*
 * One sign-in content entry, made of a text and an integer type code.
 */
package com.melrinia.kysignin.model;

/**
 * 签到内容
 *
 *
 */
public class SigninContentItemModel {
    public String text;
    public int type;
}
