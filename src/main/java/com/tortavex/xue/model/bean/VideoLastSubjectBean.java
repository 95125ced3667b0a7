package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * The video last watched in a subject.
 */
public class VideoLastSubjectBean extends DataSupport {
    public String subjectid;
    public String ccid;
    public String name;
    public String vid;
    public String url;
    public String h5url;
    public int isfree;
}
