package com.melrinia.kyaudio.model;

import org.litepal.crud.DataSupport;

/**
 * A mark that AudioOperate sets and checks per user and audio album, stored through LitePal (table
 * AudioUpRecord): one row per uid and lessonid.
 */
public class AudioUpRecord extends DataSupport {
    private String uid;
    private String lessonid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }
}
