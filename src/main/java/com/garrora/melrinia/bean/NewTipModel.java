/*
 * LitePal DataSupport record holding schid, mid and newid strings plus an int mtype. mtype is
 * compared against the three TIP_TYPE constants. Every field is reached through plain getters and
 * setters with no checks.
 */
package com.garrora.melrinia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.crud.DataSupport;

/**
 * 收藏/提醒的数据
 */
public class NewTipModel  extends DataSupport {
    private String schid;
    private String mid;
    private String newid;
    /**
     * An unset mtype is 0, which matches none of the constants.
     */
    private int mtype;
    public static final int TIP_TYPE_HOMEFIX = 1;   //首页右书签
    public static final int TIP_TYPE_SCHOOLTYPE = 2;//学校提醒
    public static final int TIP_TYPE_DOC = 3;//消消乐文档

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


    /**
     * Retained only in source and declares no elements, so it leaves nothing in compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipModelType {}
}
