/*
 * Registers the nine routes of the userinfo group into the caller's route map: eight Activities
 * and one service provider, each keyed by the same lowercase path it stores. Several keys name an
 * action rather than the class, so the mapping below is the only link between a path and its
 * screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyuserinfo.aservice.UserInfoService;
import com.melrinia.kyuserinfo.ui.bind.BindCheckPhoneActivity;
import com.melrinia.kyuserinfo.ui.bind.BindPhoneActivity;
import com.melrinia.kyuserinfo.ui.bind.BindQQActivity;
import com.melrinia.kyuserinfo.ui.info.MyInfoActivity;
import com.melrinia.kyuserinfo.ui.search.SearchMajorActivity;
import com.melrinia.kyuserinfo.ui.search.SearchMajorSubjectActivity;
import com.melrinia.kyuserinfo.ui.search.SearchUniversityActivity;
import com.melrinia.kyuserinfo.ui.vipinfo.UserInfoVipActivity;

import java.util.Map;

public class ARouter$$Group$$userinfo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "bindorchangephone" opens BindPhoneActivity, while "changephonecheck" opens
    // BindCheckPhoneActivity. The two keys are separate, so neither entry overwrites the other.
    atlas.put("/userinfo/bindorchangephone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/userinfo/bindorchangephone", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/bindqqactivity", RouteMeta.build(RouteType.ACTIVITY, BindQQActivity.class, "/userinfo/bindqqactivity", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/changephonecheck", RouteMeta.build(RouteType.ACTIVITY, BindCheckPhoneActivity.class, "/userinfo/changephonecheck", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/myinfoactivity", RouteMeta.build(RouteType.ACTIVITY, MyInfoActivity.class, "/userinfo/myinfoactivity", "userinfo", null, -1, -2147483648));
    // Keys and class names cross over here: "searchmajorsubjectactivity" resolves to
    // SearchMajorSubjectActivity, but "searchthreemajorsubjectactivity" resolves to
    // SearchMajorActivity.
    atlas.put("/userinfo/searchmajorsubjectactivity", RouteMeta.build(RouteType.ACTIVITY, SearchMajorSubjectActivity.class, "/userinfo/searchmajorsubjectactivity", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/searchthreemajorsubjectactivity", RouteMeta.build(RouteType.ACTIVITY, SearchMajorActivity.class, "/userinfo/searchthreemajorsubjectactivity", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/searchuniversityactivity", RouteMeta.build(RouteType.ACTIVITY, SearchUniversityActivity.class, "/userinfo/searchuniversityactivity", "userinfo", null, -1, -2147483648));
    // UserInfoService is a PROVIDER, so looking up this path yields a service object instead of
    // starting a screen.
    atlas.put("/userinfo/userinfoservice", RouteMeta.build(RouteType.PROVIDER, UserInfoService.class, "/userinfo/userinfoservice", "userinfo", null, -1, -2147483648));
    atlas.put("/userinfo/userinfovipactivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoVipActivity.class, "/userinfo/userinfovipactivity", "userinfo", null, -1, -2147483648));
  }
}
