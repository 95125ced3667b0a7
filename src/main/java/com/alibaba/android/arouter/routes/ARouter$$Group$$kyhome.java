/*
 * Registers group "kyhome", a single activity route to MyTaskActivity, in the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyhome.ui.home.MyTaskActivity;

import java.util.Map;

/**
 * Group "kyhome": the day's task list (MyTaskActivity, titled "today's tasks").
 */
public class ARouter$$Group$$kyhome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed-case, everyDayTask, and matches only that exact spelling; the RouteMeta
    // stores the same string.
    atlas.put("/kyhome/everyDayTask", RouteMeta.build(RouteType.ACTIVITY, MyTaskActivity.class, "/kyhome/everyDayTask", "kyhome", null, -1, -2147483648));
  }
}
