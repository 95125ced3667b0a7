/*
 * Adds group "englishword" to the router's path table: the word book list as an activity route and
 * AEnglishWordService as a provider route, each keyed by its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyenglishword.aservice.AEnglishWordService;
import com.melrinia.kyenglishword.ui.book.EnglishWordBookListActivity;

import java.util.Map;

/**
 * Group "englishword": the word book list and the IEnglishWordService provider.
 */
public class ARouter$$Group$$englishword implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/englishword/englishwordbooklistactivity", RouteMeta.build(RouteType.ACTIVITY, EnglishWordBookListActivity.class, "/englishword/englishwordbooklistactivity", "englishword", null, -1, -2147483648));
    // The router creates and initialises AEnglishWordService on the first request for this path
    // and hands back that cached instance afterwards.
    atlas.put("/englishword/englishwordservice", RouteMeta.build(RouteType.PROVIDER, AEnglishWordService.class, "/englishword/englishwordservice", "englishword", null, -1, -2147483648));
  }
}
