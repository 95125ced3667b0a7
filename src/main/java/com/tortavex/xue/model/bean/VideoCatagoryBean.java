package com.tortavex.xue.model.bean;

import com.tortavex.xue.model.db.DBManager;

import org.litepal.crud.DataSupport;

/**
 * One lesson (video) of a course catalog. ids is id as text, cid/cname the chapter.
 * playnow 1 marks the lesson playing now.
 */
public class VideoCatagoryBean extends DataSupport {
    public int id;
    public String ids;
    public String name;
    public String subjectid;
    public String subjectName;
    public String cid;
    public String cname;
    public int num;
    public long ctime;
    public int state;
    public int isfree;
    public int playnow;
    public String ccid;
    public String vid;
    public String vname;
    public String url;
    public String h5url;
    public String path;
    public long size;
    public String definition;
    public int sdk_type;
    public String vodId;
    public String vodnumber;
    public String vodpwd;

    public String getIds() {
        return ids;
    }

    /**
     * Cache state of the lesson: 0 not cached, 1 cached but not finished, 2 finished.
     */
    public int getVideostatus() {
        return DBManager.checkVideoStatus(ccid);
    }
}
