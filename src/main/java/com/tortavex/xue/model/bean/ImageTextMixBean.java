/*
 * One piece of mixed image-text content: text, type, value, width and height.
 */
package com.tortavex.xue.model.bean;

public class ImageTextMixBean {
 public String txt;

 public String type;

 public String value;

 public int w;

 public int h;
}
