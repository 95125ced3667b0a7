/*
 * Registers group "kylearn" in the router's path table: eight activity routes and one fragment
 * route. Most keys equal the path inside their RouteMeta. Two mixed-case keys carry a lower-cased
 * path in the meta, so for those two the string used for lookup differs from the path the route
 * reports.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kylearn.ui.home.HomeLearnFragment;
import com.melrinia.kylearn.ui.livefinish.LiveRoomFinishActivity;
import com.melrinia.kylearn.ui.liveroom.LiveRoomActivity;
import com.melrinia.kylearn.ui.liveroom.LiveRoomReportMessageActivity;
import com.melrinia.kylearn.ui.ranking.StudyRoomRankingActivity;
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity;
import com.melrinia.kylearn.ui.studyroom.StudyRoomReportActivity;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomFinishActivity;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomHomeActivity;

import java.util.Map;

/**
 * Group "kylearn": study rooms, live rooms, their finish and report pages and the rankings, at
 * the paths ArouterTurn names (/kylearn/LiveRoomReport keeps its case).
 */
public class ARouter$$Group$$kylearn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup matches this key, /kylearn/LiveRoomReport, exactly, while the RouteMeta itself holds
    // /kylearn/liveroomreport, which is what the resolved route reports as its path.
    atlas.put("/kylearn/LiveRoomReport", RouteMeta.build(RouteType.ACTIVITY, LiveRoomReportMessageActivity.class, "/kylearn/liveroomreport", "kylearn", null, -1, -2147483648));
    // This is the only fragment route here; navigation returns a new HomeLearnFragment for the
    // caller to host instead of starting a screen.
    atlas.put("/kylearn/homelearnfragment", RouteMeta.build(RouteType.FRAGMENT, HomeLearnFragment.class, "/kylearn/homelearnfragment", "kylearn", null, -1, -2147483648));
    atlas.put("/kylearn/livefinish", RouteMeta.build(RouteType.ACTIVITY, LiveRoomFinishActivity.class, "/kylearn/livefinish", "kylearn", null, -1, -2147483648));
    atlas.put("/kylearn/liveroom", RouteMeta.build(RouteType.ACTIVITY, LiveRoomActivity.class, "/kylearn/liveroom", "kylearn", null, -1, -2147483648));
    // Same pattern: callers request /kylearn/studyReport, while the stored RouteMeta path is
    // /kylearn/studyreport.
    atlas.put("/kylearn/studyReport", RouteMeta.build(RouteType.ACTIVITY, StudyRoomReportActivity.class, "/kylearn/studyreport", "kylearn", null, -1, -2147483648));
    atlas.put("/kylearn/studyroomfinish", RouteMeta.build(RouteType.ACTIVITY, StudyRoomFinishActivity.class, "/kylearn/studyroomfinish", "kylearn", null, -1, -2147483648));
    // The studyroomlist path opens StudyRoomHomeActivity, not a class named for a list.
    atlas.put("/kylearn/studyroomlist", RouteMeta.build(RouteType.ACTIVITY, StudyRoomHomeActivity.class, "/kylearn/studyroomlist", "kylearn", null, -1, -2147483648));
    atlas.put("/kylearn/studyroommain", RouteMeta.build(RouteType.ACTIVITY, StudyRoomMainActivity.class, "/kylearn/studyroommain", "kylearn", null, -1, -2147483648));
    atlas.put("/kylearn/studyroomranking", RouteMeta.build(RouteType.ACTIVITY, StudyRoomRankingActivity.class, "/kylearn/studyroomranking", "kylearn", null, -1, -2147483648));
  }
}
