/*
 * Member right holding a name, an intro and two link strings.
 */
package com.melrinia.kymcenter.model;

/**
 * 会员权益
 */
public class MemberRight extends BaseDataProvider {
    public String name;
    public String intro;
    public String url;
    public String imgurl;
}
