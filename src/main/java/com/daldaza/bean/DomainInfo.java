/*
 * Holds a set of String settings plus one HomeTabControl value as a LitePal model: it extends
 * DataSupport so instances can be stored in a database, and implements Serializable for Java
 * serialization. Each of the twelve fields has a matching getter and setter that reads or assigns
 * the field directly, with no checks, defaults or conversion, so null and empty values are stored
 * and returned exactly as given.
 */
package com.daldaza.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class DomainInfo extends DataSupport implements Serializable {

    /**
     * bxt is the only field that is not a String; its accessors sit above the field declarations
     * but work the same way as the others.
     */
    public HomeTabControl getBxt() {
        return bxt;
    }

    public void setBxt(HomeTabControl bxt) {
        this.bxt = bxt;
    }

    /**
     * Every field starts as null until its setter runs; accessor names copy the field names
     * exactly, underscores included, as in getBase_pre.
     */
    private String bbs;
    private String loghits;
    private String cdn;
    private String chat;
    private String domain;
    private String base_pre;
    private HomeTabControl bxt;
    private String xuetang_pre;
    private String bang;
    private String im;
    private String base;
    private String xuetang;

    public String getXuetang() {
        return xuetang;
    }

    public void setXuetang(String xuetang) {
        this.xuetang = xuetang;
    }

    public String getXuetang_pre() {
        return xuetang_pre;
    }

    public void setXuetang_pre(String xuetang_pre) {
        this.xuetang_pre = xuetang_pre;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBang() {
        return bang;
    }

    public void setBang(String bang) {
        this.bang = bang;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getLoghits() {
        return loghits;
    }

    public void setLoghits(String loghits) {
        this.loghits = loghits;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBase_pre() {
        return base_pre;
    }

    public void setBase_pre(String base_pre) {
        this.base_pre = base_pre;
    }


    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

}
