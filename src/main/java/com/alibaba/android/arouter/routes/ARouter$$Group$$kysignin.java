/*
 * Registers group "kysignin", one activity route from /kysignin/tasklist to DailyTaskActivity, in
 * the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kysignin.ui.sign.DailyTaskActivity;

import java.util.Map;

/**
 * Group "kysignin": the daily task list.
 */
public class ARouter$$Group$$kysignin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This daily-task screen is a different route from /kyhome/everyDayTask, which opens
    // MyTaskActivity in another group.
    atlas.put("/kysignin/tasklist", RouteMeta.build(RouteType.ACTIVITY, DailyTaskActivity.class, "/kysignin/tasklist", "kysignin", null, -1, -2147483648));
  }
}
