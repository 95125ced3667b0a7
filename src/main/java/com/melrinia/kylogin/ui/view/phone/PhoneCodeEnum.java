/*
 * Supported dialling area codes; each constant keeps its code digits as a string, read through
 * getValue.
 */
package com.melrinia.kylogin.ui.view.phone;

public enum PhoneCodeEnum {
    CHINA_MAINLAND("86"), //中国大陆
    CHINA_MC("853"),

    CHINA_HK("852"),

    CHINA_TW("886");

    String value;

    PhoneCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
