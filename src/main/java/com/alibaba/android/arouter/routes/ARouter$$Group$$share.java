/*
 * Registers the share group into the caller's route map: two Activity routes and one PROVIDER
 * route, each keyed by the same lowercase path it stores.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyshare.aservice.AShareService;
import com.melrinia.kyshare.ui.activity.ShareActivity;
import com.melrinia.kyshare.ui.activity.ThirdLoginActivity;

import java.util.Map;

public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/shareactivity", RouteMeta.build(RouteType.ACTIVITY, ShareActivity.class, "/share/shareactivity", "share", null, -1, -2147483648));
    // PROVIDER marks AShareService as a service class that the router creates and hands back to
    // the caller instead of starting a screen.
    atlas.put("/share/shareservice", RouteMeta.build(RouteType.PROVIDER, AShareService.class, "/share/shareservice", "share", null, -1, -2147483648));
    atlas.put("/share/thirdloginactivity", RouteMeta.build(RouteType.ACTIVITY, ThirdLoginActivity.class, "/share/thirdloginactivity", "share", null, -1, -2147483648));
  }
}
