/*
 * Serializable video catalogue entry combining playback identifiers, course metadata such as
 * state, price flag and chapter count, and child entries in son.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCatagoryUseBean implements Serializable {
    public String id;
    public String name;
    public String cid;
    public String sort;
    public int sdk_type;
    public String ccid;
    public String vname;
    public String vodId;

    //视频路径
    public String path;

    public String vodnumber;
    public String vodpwd;
    /**
     * VID
     */
    public String vid;

    /**课程图片*/
    public String img;
    /**课程状态 1-高清 极速 0-删除*/
    public int state;
    /**是否免费 1-免费 0-收费*/
    public int isfree;
    /**章节数*/
    public int num;
    public long ctime;
    public long size;
    /**是否最新知识点*/
    public int islast;
    /**课程类型*/
    public int type;
    /**二级知识点集合*/
    public ArrayList<VideoCatagoryBean> son;
    public String nid;
    public String subjectid;

    public String url;
    public String h5url;
    /**
     * UI-only flags for the selected row and the row now playing; both start false and are never
     * serialized differently from other fields.
     */
    public boolean isSelect;
    public boolean isPlay;
    /**
     * url is also public, so this getter and setUrl do plain field access with no checks.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
