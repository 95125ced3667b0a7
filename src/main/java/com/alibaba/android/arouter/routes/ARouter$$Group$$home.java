/*
 * Loads group "home" into the router's path table: HomeFragment as a fragment route and
 * AHomeService as a provider route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyhome.aservice.AHomeService;
import com.melrinia.kyhome.ui.home.HomeFragment;

import java.util.Map;

/**
 * Group "home": the calendar home fragment and the AHomeService PROVIDER.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Navigating here returns a fresh HomeFragment rather than launching a screen, and the caller
    // must attach it.
    atlas.put("/home/homefragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/homefragment", "home", null, -1, -2147483648));
    atlas.put("/home/homeservice", RouteMeta.build(RouteType.PROVIDER, AHomeService.class, "/home/homeservice", "home", null, -1, -2147483648));
  }
}
