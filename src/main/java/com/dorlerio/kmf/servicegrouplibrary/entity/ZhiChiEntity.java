/*
 * Serializable holder of five string fields, each read and written through a getter and setter
 * with no checks.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

public class ZhiChiEntity implements Serializable {

    /**
     * Each field starts as an empty string, so the getters on a fresh object return "" rather than
     * null. A setter given null still stores it, and the getter then returns null.
     */
    private String ex_uid = "";
    private String ex_name = "";
    private String ex_email = "";
    private String ex_mobile = "";
    private String cc_token = "";

    public String getEx_uid() {
        return ex_uid;
    }

    public void setEx_uid(String ex_uid) {
        this.ex_uid = ex_uid;
    }

    public String getEx_name() {
        return ex_name;
    }

    public void setEx_name(String ex_name) {
        this.ex_name = ex_name;
    }

    public String getEx_email() {
        return ex_email;
    }

    public void setEx_email(String ex_email) {
        this.ex_email = ex_email;
    }

    public String getEx_mobile() {
        return ex_mobile;
    }

    public void setEx_mobile(String ex_mobile) {
        this.ex_mobile = ex_mobile;
    }

    public String getCc_token() {
        return cc_token;
    }

    public void setCc_token(String cc_token) {
        this.cc_token = cc_token;
    }
}
