/*
 * One practice entry, such as a question bank or special topic, with name, image, subtitle and
 * URL.
 */
package com.tortavex.xue.model.bean;

/**
 * 练习项目Bean，题库，专项等
 */

public class PracticeItemBean{
    public String name;
    public String img;
    public String subtitle;
    public String url;
}
