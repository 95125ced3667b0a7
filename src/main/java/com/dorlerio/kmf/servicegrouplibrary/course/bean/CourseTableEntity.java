/*
 * Top-level timetable data extending BaseEntity: a list of StageBean stages, live and video counts
 * in InfoBean, and task lists nested two levels deep under String keys.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.util.List;
import java.util.Map;

/**
 * 课程表实体
 */
public class CourseTableEntity extends BaseEntity {

    private List<StageBean> stage;

    private InfoBean info;
    /**
     * Reaching a task list takes two lookups, list.get(a).get(b), and either lookup returns null
     * for a missing key.
     */
    private Map<String, Map<String, List<TaskBean>>> list;


    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Map<String, Map<String, List<TaskBean>>> getList() {
        return list;
    }

    public void setList(Map<String, Map<String, List<TaskBean>>> list) {
        this.list = list;
    }

    public List<StageBean> getStage() {
        return stage;
    }

    public void setStage(List<StageBean> stage) {
        this.stage = stage;
    }


    public class InfoBean {
        public int liveNum;
        public  int videoNum;
    }
}
