package com.garrora.melrinia.bean;

import java.util.Date;

/**
 * One course video in the download list: the CC video id, its file title, progress (percent and
 * text), status (100 waiting, 200 downloading, as the download services read it), when it was
 * queued, the subject (sId), section (cId) and course it belongs to, the video (section) name, the storage
 * index it is saved on (sdcard, "0" internal, "1" external), the definition and the last play
 * position in seconds.
 */
public class DownloadInfo extends BaseDataProvider {

    private String videoId;
    private String title;
    private int progress;
    private String progressText;
    private int status;
    private Date createTime;
    private String sId;
    private String cId;
    private String courseId;
    private String videoName;
    private String sdcard;
    /** Kept as given; nothing in the tree reads it (its only caller passes 0). */
    private int type;
    private int definition;
    private int lastPosition;

    public DownloadInfo(String videoId, String title, int progress, String progressText, int status, Date createTime,
                        String sId, String cId, String courseId, String videoName, String sdcard, int type, int definition) {
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        this.sId = sId;
        this.cId = cId;
        this.courseId = courseId;
        this.videoName = videoName;
        this.sdcard = sdcard;
        this.type = type;
        this.definition = definition;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSId() {
        return sId;
    }

    public String getCId() {
        return cId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getSdcard() {
        return sdcard;
    }

    public void setSdcard(String sdcard) {
        this.sdcard = sdcard;
    }

    public int getDefinition() {
        return definition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
