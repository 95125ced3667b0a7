/*
 * Wraps the task list. mytasks starts as null until it is filled.
 */
package com.melrinia.kyhome.model;

import java.util.ArrayList;

//我的任务
public class MyTaskModel extends BaseDataProvider {
    public ArrayList<DateMyTasksModel> mytasks;
}
