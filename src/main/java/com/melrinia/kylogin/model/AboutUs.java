/*
 * Holds the about-us text in content, and toString prints only that field.
 */
package com.melrinia.kylogin.model;

/**
 * 关于我们
 */
public class AboutUs extends BaseDataProvider {

    public String content;

    public AboutUs() {
    }

    @Override
    public String toString() {
        return "AboutUs [content=" + content + "]";
    }
}
