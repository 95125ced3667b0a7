package com.melrinia.kyaudio.model;

import org.litepal.crud.DataSupport;

/**
 * Where a user stopped in a track of an audio album, stored through LitePal (table
 * AudioPlayRecord): one row per uid, lessonid (album) and audioid (track). position is the play
 * position in ms, ctime the save time that orders the rows, timers the track's length as the
 * server gives it.
 */
public class AudioPlayRecord extends DataSupport {
    private String uid;
    private String lessonid;
    private String audioid;
    private long position;
    private long ctime;
    private String title;
    private String playurl;
    private int timers;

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

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getTimers() {
        return timers;
    }

    public void setTimers(int timers) {
        this.timers = timers;
    }
}
