package com.garrora.melrinia.bean.httpinterface;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this also writes broadcast and every list element, so the element types must be
 * Serializable too.
 */
public class TaskResResponse implements Serializable {

    public TaskBroadcastResponse broadcast;//日期实体  
    public List<TaskItemResponse> task; //日常任务列表    
    public List<TaskNewsItemResponse> news;//微信教育新闻列表   


    @Override
    public String toString() {
        return "TaskResResponse{" +
                "broadcast=" + broadcast +
                ", task=" + task +
                ", news=" + news +
                '}';
    }
}
