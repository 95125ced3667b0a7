/*
 * LitePal-persisted record of locally cached update tips, keyed by a school, module or document id
 * plus a numeric tip type.
 */
package com.melrinia.kynews.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的app 端的更新提示
  */
public class NewTipModel extends DataSupport {

    /**
    *数据库中 schid 字段
    * */
    private String schid;

    public String getSchid() {
        return schid;
    }

    public void setSchid(String schid) {
        this.schid = schid;
    }

    /**
     * 资讯，课程 数据库中mid字段
     * **/

    private  String mid;
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     *
     * 文档 数据库中 newid
     * */
    private String newid;


    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    /**
     * Compare this field against the TIP_TYPE constants below; the setter accepts any int without
     * checking it.
     */
    private int mtype;

    public int getMtype() {
        return mtype;
    }


    /**
     * 4, 3 and 2 are the only tip types defined.
     */
    public static final int TIP_TYPE_AUDIO = 4; // 课程更新提示
    public static final int TIP_TYPE_DOC = 3; // 公告更新提示
    public static final int TIP_TYPE_SCHOOLTYPE = 2; // 资讯更新提示

    /**
     * Source-only marker annotation with no members; nothing in this class applies it to mtype.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipModelType {
    }
    public void setMtype(int mtype) {
        this.mtype = mtype;
    }
}
