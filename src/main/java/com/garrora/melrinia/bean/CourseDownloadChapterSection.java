/*
 * Extends CourseChapterSection with a DownloadInfo and two view flags, isChecked and isShow, both
 * starting false; instances are built by copying fields from an existing section.
 */
package com.garrora.melrinia.bean;

public class CourseDownloadChapterSection extends CourseChapterSection {
    public DownloadInfo downloadinfo;
    public boolean isChecked = false;//是否被选中 
    public boolean isShow= false;//是否显示 


    /**
     * Copies the ids, names, indexes, points, vid, uniqid_cc and isSelected. canClick keeps its
     * default of true, and coursc_type, video_duration, watch_state, free_video and watch_duration
     * keep their defaults. A null section throws NullPointerException at the first read.
     */
    public CourseDownloadChapterSection(CourseChapterSection courseChapterSection, DownloadInfo downloadinfo) {
        this.cid = courseChapterSection.cid;
        this.cindex = courseChapterSection.cindex;
        this.cname = courseChapterSection.cname;
        this.id = courseChapterSection.id;
        this.index = courseChapterSection.index;
        this.isSelected = courseChapterSection.isSelected;
        this.name = courseChapterSection.name;
        this.points = courseChapterSection.points;
        this.sid = courseChapterSection.sid;
        this.vid = courseChapterSection.vid;
        this.downloadinfo = downloadinfo;
        this.uniqid_cc = courseChapterSection.uniqid_cc;
    }

    @Override
    public String toString() {
        return "CourseChapterSection [id=" + id + ", name=" + name
                + ", cid=" + cid + ", cname=" + cname + ", points=" + points
                + ", index=" + index + ", cindex=" + cindex + ", sid=" + sid
                + ", isSelected=" + isSelected + ", vid=" + vid + "]";
    }
}
