/*
 * Fills the "qzapp" group table with its single activity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.qz.curriculumlibrary.activity.LocalVideoManagerActivity;

import java.util.Map;

/**
 * Group "qzapp" holds the local (downloaded) video manager.
 */
public class ARouter$$Group$$qzapp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the lower-case paths of the other groups, this path keeps the class name's capitals,
    // so a caller must use the same spelling.
    atlas.put("/qzapp/LocalVideoManagerActivity", RouteMeta.build(RouteType.ACTIVITY, LocalVideoManagerActivity.class, "/qzapp/LocalVideoManagerActivity", "qzapp", null, -1, -2147483648));
  }
}
