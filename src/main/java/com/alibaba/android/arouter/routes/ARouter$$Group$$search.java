/*
 * Adds the two Activity routes of the search group to the caller's route map. The key, the stored
 * path and the group all use the lowercase "search" prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kysearch.ui.search.GlobalSearchActivity;
import com.melrinia.kysearch.ui.search2.GlobalNewSearchActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Two separate keys point to two different search screens, so a caller chooses one by its path
    // string, and neither entry overwrites the other.
    atlas.put("/search/globalnewsearchactivity", RouteMeta.build(RouteType.ACTIVITY, GlobalNewSearchActivity.class, "/search/globalnewsearchactivity", "search", null, -1, -2147483648));
    atlas.put("/search/globalsearchactivity", RouteMeta.build(RouteType.ACTIVITY, GlobalSearchActivity.class, "/search/globalsearchactivity", "search", null, -1, -2147483648));
  }
}
