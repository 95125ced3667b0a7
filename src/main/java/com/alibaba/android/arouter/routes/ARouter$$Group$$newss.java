/*
 * Registers group "newss", a single fragment route to HomeYuanxiaoFragment, in the router's path
 * table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyelderstu.ui.fragment.HomeYuanxiaoFragment;

import java.util.Map;

/**
 * Group "newss": the school home fragment of the senior-student module.
 */
public class ARouter$$Group$$newss implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name newss is distinct from news, so this route loads through its own group class,
    // and its mixed-case key must be requested exactly.
    atlas.put("/newss/homeYuanxiaofragment", RouteMeta.build(RouteType.FRAGMENT, HomeYuanxiaoFragment.class, "/newss/homeYuanxiaofragment", "newss", null, -1, -2147483648));
  }
}
