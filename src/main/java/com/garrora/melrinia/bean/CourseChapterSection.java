/*
 * Holds one section with its identifiers, indexes, video fields and client-side view state.
 */
package com.garrora.melrinia.bean;

public class CourseChapterSection extends BaseDataProvider {
    public String id;
    public String name;
    public String cid;
    public String cname;
    public String points;
    public int index;
    public int cindex;
    public String sid;
    public boolean isSelected = false;
    /**
     * Sections start unselected and clickable, and vid starts as an empty string rather than null,
     * so string methods on it work until something sets it to null.
     */
    public boolean canClick = true;
    public String coursc_type;
    public String vid = "";
    public String uniqid_cc;
    public String video_duration;
    public String watch_state;
    public String free_video;
    public int watch_duration;

    /**
     * toString omits free_video, watch_state and watch_duration.
     */
    @Override
    public String toString() {
        return "CourseChapterSection [id=" + id + ", name=" + name
                + ", cid=" + cid + ", cname=" + cname + ", points=" + points
                + ", index=" + index + ", cindex=" + cindex + ", sid=" + sid
                + ", isSelected=" + isSelected + ", canClick=" + canClick
                + ", coursc_type=" + coursc_type + ", vid=" + vid + ", uniqid_cc=" + uniqid_cc + ", video_duration=" +video_duration
                +"]";
    }
}
