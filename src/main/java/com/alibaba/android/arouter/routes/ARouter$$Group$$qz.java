/*
 * Fills the "qz" group table with two activity routes, one per path, which ARouter uses once a
 * "/qz/..." path is opened.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.qz.courselistlibrary.FreePublicCourseActivity;
import com.garrora.qz.courselistlibrary.QzWebViewActivity;

import java.util.Map;

/**
 * Group "qz" holds the free public courses and the qz web view (pay pages).
 */
public class ARouter$$Group$$qz implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This path has three segments, but the group stays "qz", its first segment; both routes share
    // the remaining arguments.
    atlas.put("/qz/course/free", RouteMeta.build(RouteType.ACTIVITY, FreePublicCourseActivity.class, "/qz/course/free", "qz", null, -1, -2147483648));
    atlas.put("/qz/webview", RouteMeta.build(RouteType.ACTIVITY, QzWebViewActivity.class, "/qz/webview", "qz", null, -1, -2147483648));
  }
}
