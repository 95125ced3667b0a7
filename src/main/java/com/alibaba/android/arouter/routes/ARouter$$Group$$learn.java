/*
 * Registers group "learn", whose only route is the LearnService provider, in the router's path
 * table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kylearn.asevice.LearnService;

import java.util.Map;

/**
 * Group "learn": the learning centre's ILearnservice PROVIDER.
 */
public class ARouter$$Group$$learn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The router instantiates LearnService once for /learn/service and returns that same instance
    // to every lookup.
    atlas.put("/learn/service", RouteMeta.build(RouteType.PROVIDER, LearnService.class, "/learn/service", "learn", null, -1, -2147483648));
  }
}
