/*
 * Registers the five Activity routes of the qzplatformhome group into the caller's route map, each
 * under group "qzplatformhome" with a stored path equal to its key apart from case. Calling
 * loadInto again rewrites the same five keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.qzplatformhome.activity.GlobalSearchActivityActivity;
import com.example.qzplatformhome.activity.PlatFormArticleDetailsActivity;
import com.example.qzplatformhome.activity.PlatFormTenantDesActivity;
import com.example.qzplatformhome.activity.UpdateSeniorInformationActivity;
import com.example.qzplatformhome.activity.UserGuideActivity;

import java.util.Map;

public class ARouter$$Group$$qzplatformhome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qzplatformhome/articledetailsactivity", RouteMeta.build(RouteType.ACTIVITY, PlatFormArticleDetailsActivity.class, "/qzplatformhome/articledetailsactivity", "qzplatformhome", null, -1, -2147483648));
    // This key resolves to GlobalSearchActivityActivity. "/search/globalsearchactivity" in the
    // search group is a different key with a different target class, so the group prefix decides
    // which screen opens.
    atlas.put("/qzplatformhome/globalsearchactivity", RouteMeta.build(RouteType.ACTIVITY, GlobalSearchActivityActivity.class, "/qzplatformhome/globalsearchactivity", "qzplatformhome", null, -1, -2147483648));
    // The key "guideActivity" is mixed case while the stored path is lowercase, as with
    // updateSeniorInformationActivity below. Callers must pass the key's exact case.
    atlas.put("/qzplatformhome/guideActivity", RouteMeta.build(RouteType.ACTIVITY, UserGuideActivity.class, "/qzplatformhome/guideactivity", "qzplatformhome", null, -1, -2147483648));
    atlas.put("/qzplatformhome/tenantdes", RouteMeta.build(RouteType.ACTIVITY, PlatFormTenantDesActivity.class, "/qzplatformhome/tenantdes", "qzplatformhome", null, -1, -2147483648));
    atlas.put("/qzplatformhome/updateSeniorInformationActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateSeniorInformationActivity.class, "/qzplatformhome/updateseniorinformationactivity", "qzplatformhome", null, -1, -2147483648));
  }
}
