/*
 * Item of four strings: title, id, url and name.
 */
package com.melrinia.kynews.model.httpinterface;

public class QuestionSecondForListItemResponse {
    public String title;
    public String id;
    public String url;
    public String name;
}
