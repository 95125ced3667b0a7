/*
 * Holds one unit of the tree: its id, an int lock marker, its stageId, lesson and training text, a
 * done state in two separate forms and its list of SESingleTaskEntity.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.util.List;

public class SESingleUnitEntity {
    private int id;
    private int isLock;
    private int stageId;
    /**
     * lessonKey is an int here, whereas CurrentLessonBean in SETrainJoinInfoEntity keeps
     * lesson_key as a String, so comparing them needs a conversion.
     */
    private int lessonKey;
    private String lessonTitle;
    private String trainTitle;
    private String trainDesc;
    /**
     * taskDoneStatus (int) and isDone (boolean) are separate fields that no code here keeps in
     * step, so either can be set without the other.
     */
    private int taskDoneStatus;
    private boolean isDone;
    /**
     * null until setTaskList runs, so readers must check before iterating.
     */
    private List<SESingleTaskEntity> taskList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getLessonKey() {
        return lessonKey;
    }

    public void setLessonKey(int lessonKey) {
        this.lessonKey = lessonKey;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getTrainTitle() {
        return trainTitle;
    }

    public void setTrainTitle(String trainTitle) {
        this.trainTitle = trainTitle;
    }

    public String getTrainDesc() {
        return trainDesc;
    }

    public void setTrainDesc(String trainDesc) {
        this.trainDesc = trainDesc;
    }

    public int getTaskDoneStatus() {
        return taskDoneStatus;
    }

    public void setTaskDoneStatus(int taskDoneStatus) {
        this.taskDoneStatus = taskDoneStatus;
    }

    /**
     * A boolean field isDone with accessors isDone() and setDone() forms a JavaBeans property
     * named done, not isDone.
     */
    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public List<SESingleTaskEntity> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SESingleTaskEntity> taskList) {
        this.taskList = taskList;
    }
}
