/*
 * Holds one task: an int id, int type and practice codes, title, dict, intro, data, content, URL
 * and exam-identifier strings, plus int done and lock markers, all set and read through plain
 * accessors with nothing derived.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SESingleTaskEntity {
    private int id;
    /**
     * taskType and practiceType are raw int codes with no mapping or range check in this class.
     */
    private int taskType;
    private int practiceType;
    private String taskTitle;
    private String dict;
    /**
     * isDone and isLock are ints rather than booleans, so their accessors are getIsDone and
     * getIsLock and callers compare numeric values; both read 0 until set.
     */
    private int isDone;
    private int isLock;//任务是否锁住
    private String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * taskData, taskContent and taskUrl are independent strings; nothing here requires one of them
     * to be present or keeps them consistent.
     */
    private String taskData;
    private String taskContent;
    private String taskUrl;
    private String examUnique;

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
}
