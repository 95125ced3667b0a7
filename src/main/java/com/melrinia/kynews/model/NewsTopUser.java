/*
 * Data holder for one listed user: an id and an avatar address.
 */
package com.melrinia.kynews.model;

public class NewsTopUser {

    public String  uid;
    public String    img; //头像地址
}
