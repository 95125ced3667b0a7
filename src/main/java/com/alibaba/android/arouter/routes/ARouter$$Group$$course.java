/*
 * Registers the single route of group "course", keyed "/course/list", in the router's path table
 * when that group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.qz.courselistlibrary.CourseListActivity;

import java.util.Map;

/**
 * Group "course" holds the qz course list.
 */
public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string equals the path's first segment, which is how the router finds this class
    // from the path.
    atlas.put("/course/list", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/course/list", "course", null, -1, -2147483648));
  }
}
