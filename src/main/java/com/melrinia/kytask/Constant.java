/*
 * Holds values shared by the task module: a day's length in milliseconds for turning time spans
 * into day counts, and the repeat option labels in the same order as the repeat type codes "0" to
 * "4" that TaskRemine handles. It also holds the server endpoints for reminders, tasks and
 * templates. Some endpoints end in "?" so parameters can be added, and others are format templates
 * whose %1$s, %2$s and %3$s slots must be filled in order.
 */
package com.melrinia.kytask;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * The endpoint strings are instance fields, so callers create a Constant to read them, while the
 * two static fields are read directly.
 */
public class Constant {


    /**
     * 一天的时间的长度(24小时的毫秒数)
     */
    public static long ONEDAY_DIFF = 24 * 60 * 60 * 1000;

    /**
     * 重复样式
     */
    public static String[] RepeatList = new String[]{"永不", "每天", "每周", "每两周", "每月"};


    /**
     * 解析提醒信息url
     */
    public String INTERFACE_URL_POST_REMIND_VIEW = BaseUrlConstant.INTERFACE_URL_BASE + "/task/index/remind?";

    /**
     * 添加任务
     */
    public String INTERFACE_URL_POST_TASK_ADD = BaseUrlConstant.INTERFACE_URL_BASE + "/task/operate/add?";

    /**
     * 删除任务
     */
    public String INTERFACE_URL_POST_TASK_DELETE = BaseUrlConstant.INTERFACE_URL_BASE + "/task/operate/del?";

    /**
     * 获取任务信息（带类别）
     */
    public String INTERFACE_URL_POST_TASK_VIEW1 = BaseUrlConstant.INTERFACE_URL_BASE + "/task/view?id=%1$s&day=%2$s&category=%3$s";


    /**
     * 获取任务信息
     */
    public String INTERFACE_URL_POST_TASK_VIEW = BaseUrlConstant.INTERFACE_URL_BASE + "/task/view?id=%1$s&day=%2$s";


    /**
     * 完成任务
     */
    public String INTERFACE_URL_POST_END_TASK = BaseUrlConstant.INTERFACE_URL_BASE + "/task/operate/over?";


    /**
     * 模板列表
     */
    public String INTERFACE_URL_POST_TASK_TEMPLATE_LOAD = BaseUrlConstant.INTERFACE_URL_BASE + "/task/template/list?skip=%1$s&psize=%2$s";


    /**
     * 模板列表（按类别）
     */
    public String INTERFACE_URL_POST_TASK_TEMPLATE_LOAD_1 = BaseUrlConstant.INTERFACE_URL_BASE + "/task/template/list?skip=%1$s&psize=%2$s&category=%3$s";


    /**
     * 添加热门任务
     */
    public String INTERFACE_URL_POST_TASK_TEMPLATE_HOTADD = BaseUrlConstant.INTERFACE_URL_BASE + "/task/template/hotadd";

}
