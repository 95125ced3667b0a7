package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * The last place studied in a course (gid): node nid of subject sid; type "1" is a video.
 */
public class StudyRecordBean extends DataSupport {
    public int id;
    public String gid;
    public String nid;
    public String sid;
    public String type;
}
