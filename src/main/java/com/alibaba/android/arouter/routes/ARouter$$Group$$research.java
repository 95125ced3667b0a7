/*
 * Registers the single research route, which maps "/research/researchactivity" to ResearchActivity
 * as an Activity in group "research". A second call leaves one entry, because its put replaces the
 * first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyforum.ui.activity.ResearchActivity;

import java.util.Map;

public class ARouter$$Group$$research implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/research/researchactivity", RouteMeta.build(RouteType.ACTIVITY, ResearchActivity.class, "/research/researchactivity", "research", null, -1, -2147483648));
  }
}
