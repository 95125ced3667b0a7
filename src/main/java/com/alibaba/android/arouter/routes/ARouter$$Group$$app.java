/*
 * Fills the router's path table with group "app": five activity routes and one provider route,
 * each keyed by the path stored in its RouteMeta. Navigating to an activity path starts that
 * class. Navigating to the provider path yields a router-held instance of ArouterAppService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.HybridBrowserActivity;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.utils.ArouterAppService;

import java.util.Map;

/**
 * Group "app": the shell's screens and the ArouterAppService PROVIDER.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The PROVIDER type means the router builds ArouterAppService once, calls its init and serves
    // that cached instance on every later lookup of /app/appservice.
    atlas.put("/app/appservice", RouteMeta.build(RouteType.PROVIDER, ArouterAppService.class, "/app/appservice", "app", null, -1, -2147483648));
    // The path says h5webview but the target is BrowserActivity; callers must use this exact
    // string, since lookups match the key as written.
    atlas.put("/app/h5webviewactivity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/app/h5webviewactivity", "app", null, -1, -2147483648));
    atlas.put("/app/hometabactivity", RouteMeta.build(RouteType.ACTIVITY, HomeTabActivity.class, "/app/hometabactivity", "app", null, -1, -2147483648));
    atlas.put("/app/hybridbrowseractivity", RouteMeta.build(RouteType.ACTIVITY, HybridBrowserActivity.class, "/app/hybridbrowseractivity", "app", null, -1, -2147483648));
    atlas.put("/app/showimageactivity", RouteMeta.build(RouteType.ACTIVITY, ShowImageActivity.class, "/app/showimageactivity", "app", null, -1, -2147483648));
    atlas.put("/app/splashactivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity", "app", null, -1, -2147483648));
  }
}
