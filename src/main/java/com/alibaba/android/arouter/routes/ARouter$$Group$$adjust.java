/*
 * Registers the two activity routes of group "adjust" in the router's path table, each keyed by
 * the same path its RouteMeta carries. The router calls loadInto once it needs a path in this
 * group. Both entries have null parameter types, priority -1 and Integer.MIN_VALUE extras, which
 * are the route annotation's defaults.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyadjust.ui.info.AdjustInfoActivity;
import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;

import java.util.Map;

/**
 * Group "adjust": the school adjustment news screen and its intent settings.
 */
public class ARouter$$Group$$adjust implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/adjust/adjustinfoactivity", RouteMeta.build(RouteType.ACTIVITY, AdjustInfoActivity.class, "/adjust/adjustinfoactivity", "adjust", null, -1, -2147483648));
    atlas.put("/adjust/adjustintentsettingactivity", RouteMeta.build(RouteType.ACTIVITY, AdjustIntentSettingActivity.class, "/adjust/adjustintentsettingactivity", "adjust", null, -1, -2147483648));
  }
}
