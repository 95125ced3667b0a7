package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kycoach.ui.teacher.MyTeacherListActivity;

import java.util.Map;

/**
 * Group "coach" holds the teacher list, the entry to coaching (teachers, demands, course table).
 */
public class ARouter$$Group$$coach implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/coach/myteacherlistactivity", RouteMeta.build(RouteType.ACTIVITY, MyTeacherListActivity.class, "/coach/myteacherlistactivity", "coach", null, -1, -2147483648));
  }
}
