/*
 * Holds the common header data of one task (ids, type codes, flags and text fields) and lets it
 * travel between Android components as a Parcelable. writeToParcel writes the twelve fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order. CREATOR calls
 * that constructor when the platform unparcels an instance. The public no-argument constructor and
 * the setters fill an instance directly instead.
 */
package com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件名：ASSSingleTaskEntity
 * 描 述：(获取单个任务的头部通用信息)
 */

public class ASSSingleTaskEntity implements Parcelable{

    private int id;
    private int taskType;
    private String dict;
    private String taskTitle;
    private int practiceType;
    private int isDone;
    private int isLock;
    private String intro;
    private String taskData;
    private String taskContent;
    private String taskUrl;
    private String examUnique;

    public ASSSingleTaskEntity(){
    }
    /**
     * Reads must follow writeToParcel field for field, because a Parcel carries no names. Swapping
     * two reads, or adding a field on only one side, shifts every later value, so an int could be
     * read where a string was written.
     */
    protected ASSSingleTaskEntity(Parcel in) {
        id = in.readInt();
        taskType = in.readInt();
        dict = in.readString();
        taskTitle = in.readString();
        practiceType = in.readInt();
        isDone = in.readInt();
        isLock = in.readInt();
        intro = in.readString();
        taskData = in.readString();
        taskContent = in.readString();
        taskUrl = in.readString();
        examUnique = in.readString();
    }

    /**
     * The Android framework uses this to rebuild single instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ASSSingleTaskEntity> CREATOR = new Creator<ASSSingleTaskEntity>() {
        @Override
        public ASSSingleTaskEntity createFromParcel(Parcel in) {
            return new ASSSingleTaskEntity(in);
        }

        @Override
        public ASSSingleTaskEntity[] newArray(int size) {
            return new ASSSingleTaskEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTaskData() {
        return taskData;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getExamUnique() {
        return examUnique;
    }

    public void setExamUnique(String examUnique) {
        this.examUnique = examUnique;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(taskType);
        dest.writeString(dict);
        dest.writeString(taskTitle);
        dest.writeInt(practiceType);
        dest.writeInt(isDone);
        dest.writeInt(isLock);
        dest.writeString(intro);
        dest.writeString(taskData);
        dest.writeString(taskContent);
        dest.writeString(taskUrl);
        dest.writeString(examUnique);
    }
}
