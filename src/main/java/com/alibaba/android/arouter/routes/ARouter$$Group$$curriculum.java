/*
 * Registers group "curriculum", one activity route from "/curriculum/list" to CurriculumActivity,
 * in the router's shared path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.qz.curriculumlibrary.activity.CurriculumActivity;

import java.util.Map;

/**
 * Group "curriculum" holds the course's curriculum page.
 */
public class ARouter$$Group$$curriculum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last segment is list, as in the course group; the differing first segment keeps the two
    // keys apart.
    atlas.put("/curriculum/list", RouteMeta.build(RouteType.ACTIVITY, CurriculumActivity.class, "/curriculum/list", "curriculum", null, -1, -2147483648));
  }
}
