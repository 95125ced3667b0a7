/*
 * Data holder for one hot search entry, carrying only its title.
 */
package com.melrinia.kynews.model;

public class DocHotSearchModel {

    public String title;
}
