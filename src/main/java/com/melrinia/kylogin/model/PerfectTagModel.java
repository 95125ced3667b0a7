package com.melrinia.kylogin.model;

/**
 * One choice of the profile tag lists (study status, cross-exam status): key is sent to the
 * server, value is shown; isCheck marks the chosen one.
 */
public class PerfectTagModel {
    public String key;
    public String value;
    public boolean isCheck;

    public PerfectTagModel() {
    }

    public PerfectTagModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
