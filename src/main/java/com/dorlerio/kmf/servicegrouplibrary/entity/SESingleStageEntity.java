/*
 * Describes one stage that owns a list of SESingleUnitEntity, each of which owns a list of
 * SESingleTaskEntity, forming a stage, unit and task tree held only by references and plain
 * accessors.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.util.List;

public class SESingleStageEntity {
    private int id;
    private String title;
    /**
     * bbsCid is text here, while SETrainJoinInfoEntity.CurrentLessonBean holds bbs_cid as an int,
     * so comparing the two needs a conversion.
     */
    private String bbsCid;
    private int taskTotal;
    private String description;
    /**
     * taskTotal and taskDoneTotal are stored as given and never counted from unitList, so a stage
     * set to 10 and 4 stays at 10 and 4 even if its tasks change.
     */
    private int taskDoneTotal;
    private List<SESingleUnitEntity> unitList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBbsCid() {
        return bbsCid;
    }

    public void setBbsCid(String bbsCid) {
        this.bbsCid = bbsCid;
    }

    public int getTaskTotal() {
        return taskTotal;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskDoneTotal() {
        return taskDoneTotal;
    }

    public void setTaskDoneTotal(int taskDoneTotal) {
        this.taskDoneTotal = taskDoneTotal;
    }

    public List<SESingleUnitEntity> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<SESingleUnitEntity> unitList) {
        this.unitList = unitList;
    }
}
