/*
 * Plain bean: md5 and packages bind the keys of the same names, and packages starts as an empty
 * list so it is non-null when the key is absent.
 */
package com.garrora.user.fusion.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The package list the account service answers, with its md5.
 */
public class TalAccInitListEntity {

    private String md5;
    private List<Object> packages = new ArrayList<>();

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<Object> getPackages() {
        return packages;
    }

    public void setPackages(List<Object> packages) {
        this.packages = packages;
    }
}
