/*
 * Registers the six activity routes of group "mcenter" in the router's path table. Each is keyed
 * by the path its RouteMeta also stores, with null parameter types, priority -1 and
 * Integer.MIN_VALUE extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kymcenter.ui.frame.KFrameworkDetailActivity;
import com.melrinia.kymcenter.ui.frame.KFrameworkListActivity;
import com.melrinia.kymcenter.ui.membercenter.MCenterActivity;
import com.melrinia.kymcenter.ui.periodical.EnglishPeriodicalActivity;
import com.melrinia.kymcenter.ui.periodical.PeriodicalListActivity;
import com.melrinia.kymcenter.ui.periodical.PolitPeriodicalActivity;

import java.util.Map;

/**
 * Group "mcenter" holds the member centre and its frameworks and periodicals.
 */
public class ARouter$$Group$$mcenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // frameworkdetail and frameworklist open the K-prefixed classes KFrameworkDetailActivity and
    // KFrameworkListActivity from the frame package.
    atlas.put("/mcenter/frameworkdetail", RouteMeta.build(RouteType.ACTIVITY, KFrameworkDetailActivity.class, "/mcenter/frameworkdetail", "mcenter", null, -1, -2147483648));
    atlas.put("/mcenter/frameworklist", RouteMeta.build(RouteType.ACTIVITY, KFrameworkListActivity.class, "/mcenter/frameworklist", "mcenter", null, -1, -2147483648));
    atlas.put("/mcenter/membercenter", RouteMeta.build(RouteType.ACTIVITY, MCenterActivity.class, "/mcenter/membercenter", "mcenter", null, -1, -2147483648));
    // Periodical details are split by subject: the english path opens EnglishPeriodicalActivity
    // and the polit path opens PolitPeriodicalActivity, so a caller picks the class by choosing
    // the path.
    atlas.put("/mcenter/periodicaldetailenglish", RouteMeta.build(RouteType.ACTIVITY, EnglishPeriodicalActivity.class, "/mcenter/periodicaldetailenglish", "mcenter", null, -1, -2147483648));
    atlas.put("/mcenter/periodicaldetailpolit", RouteMeta.build(RouteType.ACTIVITY, PolitPeriodicalActivity.class, "/mcenter/periodicaldetailpolit", "mcenter", null, -1, -2147483648));
    // periodicallist is the list screen, separate from both detail routes above.
    atlas.put("/mcenter/periodicallist", RouteMeta.build(RouteType.ACTIVITY, PeriodicalListActivity.class, "/mcenter/periodicallist", "mcenter", null, -1, -2147483648));
  }
}
