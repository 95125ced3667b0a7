package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * A video queued for or kept in the offline cache, one row per ccid and user.
 * downloadStatus: 1 downloading, 2 paused, 3 waiting, 4 finished.
 * sdk_type: 0 a CC video, 2 a CC live replay (its raw id is in vodid).
 * location: 1 the app's own external folder, 2 elsewhere.
 */
public class VideoCacheBean extends DataSupport {
    public String ccid;
    public String uid;
    public String name;
    public String subjectid;
    public String subjectName;
    /** Id of the lesson node. */
    public String nid;
    /** Chapter id and name. */
    public String cid;
    public String cname;
    /** Position of the lesson in its chapter and of the chapter in the subject. */
    public int num;
    public int sectionNum;
    public String url;
    public String vid;
    public String vname;
    public String definition;
    public int sdk_type;
    public String vodid;
    public String vodnumber;
    public String vodpwd;
    public int downloadStatus;
    public String downloadid;
    public String path;
    public int location;
    public long size;
    public String sizetext;
    public int state;
    public int progress;
    public String progresstext;
    public String speed;
    public boolean isSelect;

    public String getCcid() {
        return ccid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadid() {
        return downloadid;
    }

    public void setDownloadid(String downloadid) {
        this.downloadid = downloadid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSizetext() {
        return sizetext;
    }

    public void setSizetext(String sizetext) {
        this.sizetext = sizetext;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgresstext() {
        return progresstext;
    }

    public void setProgresstext(String progresstext) {
        this.progresstext = progresstext;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
