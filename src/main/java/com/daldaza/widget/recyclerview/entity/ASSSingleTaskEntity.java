/*
 * Holds one task record of five int fields and seven string fields, with plain getters and
 * setters. It is Parcelable, so it can be carried in a Bundle or Intent. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.daldaza.widget.recyclerview.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ASSSingleTaskEntity implements Parcelable {

    private int id;
    private int taskType;
    private String dict;
    private String taskTitle;
    private int practiceType;
    /**
     * isDone and isLock are ints rather than booleans, so any integer set here is kept and
     * parcelled unchanged.
     */
    private int isDone;
    private int isLock;
    private String intro;
    private String taskData;
    private String taskContent;
    private String taskUrl;
    private String examUnique;

    /**
     * Leaves ints at 0 and strings null; null strings survive parcelling because writeString and
     * readString carry null.
     */
    public ASSSingleTaskEntity() {
    }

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

    /**
     * Reads must mirror writeToParcel exactly, int for int and string for string. Adding or moving
     * a field on one side alone shifts every later read and fills fields with the wrong values.
     */
    protected ASSSingleTaskEntity(Parcel in) {
        this.id = in.readInt();
        this.taskType = in.readInt();
        this.dict = in.readString();
        this.taskTitle = in.readString();
        this.practiceType = in.readInt();
        this.isDone = in.readInt();
        this.isLock = in.readInt();
        this.intro = in.readString();
        this.taskData = in.readString();
        this.taskContent = in.readString();
        this.taskUrl = in.readString();
        this.examUnique = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: id, taskType, dict, taskTitle, practiceType,
        // isDone, isLock, then the five remaining strings.
        dest.writeInt(this.id);
        dest.writeInt(this.taskType);
        dest.writeString(this.dict);
        dest.writeString(this.taskTitle);
        dest.writeInt(this.practiceType);
        dest.writeInt(this.isDone);
        dest.writeInt(this.isLock);
        dest.writeString(this.intro);
        dest.writeString(this.taskData);
        dest.writeString(this.taskContent);
        dest.writeString(this.taskUrl);
        dest.writeString(this.examUnique);
    }

    /**
     * The framework looks up this static CREATOR field to rebuild instances; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<ASSSingleTaskEntity> CREATOR = new Creator<ASSSingleTaskEntity>() {
        @Override
        public ASSSingleTaskEntity createFromParcel(Parcel source) {
            return new ASSSingleTaskEntity(source);
        }

        @Override
        public ASSSingleTaskEntity[] newArray(int size) {
            return new ASSSingleTaskEntity[size];
        }
    };
}
