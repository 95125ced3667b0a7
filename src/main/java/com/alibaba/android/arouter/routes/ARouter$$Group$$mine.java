package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.qzplatformhome.activity.MyFollowActivity;

import java.util.Map;

/**
 * Route table for group "mine": the followed tenants and seniors of the platform home feed.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/myfollowactivity", RouteMeta.build(RouteType.ACTIVITY, MyFollowActivity.class, "/mine/myfollowactivity", "mine", null, -1, -2147483648));
  }
}
