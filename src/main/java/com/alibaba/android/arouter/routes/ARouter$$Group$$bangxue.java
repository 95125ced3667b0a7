/*
 * Registers group "bangxue" in the router's path table with one provider, two activities and one
 * fragment, each under the path its RouteMeta also records. The map is keyed by the exact path
 * string, so a duplicate key would overwrite the earlier entry; here all four keys differ.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tortavex.xue.presenter.aservice.ABangxueService;
import com.tortavex.xue.view.activity.CourseDetailActivity;
import com.tortavex.xue.view.activity.VideoManagerActivity;
import com.tortavex.xue.view.fragment.CourseHomeFragment;

import java.util.Map;

/**
 * Group "bangxue": the course home page, the course detail, the cached-video manager and the
 * bangxue service.
 */
public class ARouter$$Group$$bangxue implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bangxue/bangxueservice", RouteMeta.build(RouteType.PROVIDER, ABangxueService.class, "/bangxue/bangxueservice", "bangxue", null, -1, -2147483648));
    // The path reads cachemanager while the class is VideoManagerActivity, so callers need the
    // path string, not the class name.
    atlas.put("/bangxue/cachemanageractivity", RouteMeta.build(RouteType.ACTIVITY, VideoManagerActivity.class, "/bangxue/cachemanageractivity", "bangxue", null, -1, -2147483648));
    atlas.put("/bangxue/coursedetailactivity", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/bangxue/coursedetailactivity", "bangxue", null, -1, -2147483648));
    // A FRAGMENT route starts no screen; navigation returns a new CourseHomeFragment for the
    // caller to place.
    atlas.put("/bangxue/coursehomefragment", RouteMeta.build(RouteType.FRAGMENT, CourseHomeFragment.class, "/bangxue/coursehomefragment", "bangxue", null, -1, -2147483648));
  }
}
