package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * A chapter of a course catalog with its lessons.
 */
public class VideoCatagoryChapterBean {
    public int id;
    public String ids;
    public String name;
    public String subjectid;
    public long ctime;
    public int state;
    public List<VideoCatagoryBean> sub;
}
