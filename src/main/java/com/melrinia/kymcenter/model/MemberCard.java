/*
 * Card data holding a name and an image string.
 */
package com.melrinia.kymcenter.model;

public class MemberCard extends BaseDataProvider{
    public String name;
    public String img;
}
