/*
 * Stores one playback record per ccid through LitePal, holding position, next video id, parent
 * node id, start time, play status, subject id and an upload flag. Every field is public and also
 * has a getter and a setter.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 *直播回看数据库类
 */
public class PlayRecordBean extends DataSupport implements Serializable {
    //CCID
    @Column(unique = true)
    public String ccid;

    //位置
    @Column
    public int position;

    //下一个视频ID
    @Column
    public String nextid;

    //父结点ID
    @Column
    public String nid;

    //开始时间
    @Column
    public String starttime;

    //状态(播放中，播放结束)
    @Column
    public int status;

    //专业ID
    @Column
    public String subjectid;

    //是否上传成功
    @Column
    public int isUpload;

    /**
     * isUpload is an int, not a boolean, so callers compare codes rather than testing true or
     * false.
     */
    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getStarttime() {
        return starttime;
    }

    /**
     * starttime is kept as a String, not a number, so comparing times needs parsing.
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getNextid() {
        return nextid;
    }

    public void setNextid(String nextid) {
        this.nextid = nextid;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is an int here, while LiveReplayRecord keeps its position as a long.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getCcid() {
        return ccid;
    }

    /**
     * ccid has a unique column constraint, so only one stored row can hold a given ccid; change
     * the existing record instead of saving a second one.
     */
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is a raw int; the field note names playing and finished states but gives no codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
