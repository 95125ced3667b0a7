package com.tortavex.xue.model.bean;

/**
 * One subject in the cached-video manager: its finished videos, their count and total size.
 */
public class VideoManagerBean {
    public String subjectid;
    public String name;
    public int progress;
    public int videoMount;
    public long size;
}
