/*
 * Calendar refresh request: type holds REFRESH_DETAILS, REFRESH_INDEX or DELETE_TASK but defaults
 * to 0, which matches none of them.
 */
package com.melrinia.kybaseapp.model.event;

public class OnDoRefreshCalendarEvent {
    /**
     * 刷新详情
     */
    public static int REFRESH_DETAILS = 1;
    /**
     * 刷新首页
     */
    public static int REFRESH_INDEX = 2;
    /**
     * 删除任务
     */
    public static int DELETE_TASK = 3;

    public int type = 0;
    public int taskID = 0; //当type为删除任务时使用
    public String sDay = "";
}
