/*
 * Registers the two Activity routes and the one service route of the task group into the caller's
 * route map, all under group "task".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kytask.aservice.ATaskService;
import com.melrinia.kytask.ui.addtask.AddTaskActivity;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;

import java.util.Map;

public class ARouter$$Group$$task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/task/addtaskactivity", RouteMeta.build(RouteType.ACTIVITY, AddTaskActivity.class, "/task/addtaskactivity", "task", null, -1, -2147483648));
    // The path's word order differs from the class name: "taskdetailactivity" leads to
    // DetailTaskActivity.
    atlas.put("/task/taskdetailactivity", RouteMeta.build(RouteType.ACTIVITY, DetailTaskActivity.class, "/task/taskdetailactivity", "task", null, -1, -2147483648));
    // This is a PROVIDER entry, so ATaskService is handed back as a service object rather than
    // started as a screen.
    atlas.put("/task/taskservice", RouteMeta.build(RouteType.PROVIDER, ATaskService.class, "/task/taskservice", "task", null, -1, -2147483648));
  }
}
