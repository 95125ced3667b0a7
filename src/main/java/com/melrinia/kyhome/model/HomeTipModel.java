/*
 * LitePal row linking a mid and a type to a recommended-data id and a school id.
 * HomeTipModelOperate uses mid and mtype as the lookup key.
 */
package com.melrinia.kyhome.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.crud.DataSupport;

public class HomeTipModel extends DataSupport {
    /**
     * The only type defined here. mtype holds it as an int, and queries pass it as a string.
     */
    public static final int TIP_TYPE_HOMEFIX = 1;//首页列表顶部数据

    /**
     * Retained only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipModelType {
    }

    private String mid;//主键id
    private String newid;//推荐数据id
    private int mtype;//1:首页数据
    private String schid;//学校id

    public String getSchid() {
        return schid;
    }

    public void setSchid(String schid) {
        this.schid = schid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }
}
