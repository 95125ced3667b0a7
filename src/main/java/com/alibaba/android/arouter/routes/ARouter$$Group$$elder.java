/*
 * Registers the eight activity routes of group "elder" in the router's path table, each under the
 * exact path its RouteMeta records. Some paths nest under others, such as /elder/home and
 * /elder/home/main, but they are separate keys with no parent–child link in the router. Every
 * paramsType is null, so no autowired parameter types are recorded for these screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyelderstu.ui.download.DownloadGuidActivity;
import com.melrinia.kyelderstu.ui.experience.SeniorExperienceListNewActivity;
import com.melrinia.kyelderstu.ui.experience.SeniorExperienceSearchNewActivity;
import com.melrinia.kyelderstu.ui.home.ElderHomeActivity;
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity;
import com.melrinia.kyelderstu.ui.person.ElderInformationDetailsActivity;
import com.melrinia.kyelderstu.ui.person.ElderStudentInformationActivity;
import com.melrinia.kyelderstu.ui.person.ElderStudentPersonActivity;

import java.util.Map;

/**
 * Group "elder": the senior-student screens at the paths ArouterTurn names.
 */
public class ARouter$$Group$$elder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path says download while the class is DownloadGuidActivity.
    atlas.put("/elder/download", RouteMeta.build(RouteType.ACTIVITY, DownloadGuidActivity.class, "/elder/download", "elder", null, -1, -2147483648));
    atlas.put("/elder/home", RouteMeta.build(RouteType.ACTIVITY, ElderHomeActivity.class, "/elder/home", "elder", null, -1, -2147483648));
    atlas.put("/elder/home/main", RouteMeta.build(RouteType.ACTIVITY, ElderHomeMainActivity.class, "/elder/home/main", "elder", null, -1, -2147483648));
    atlas.put("/elder/informationdetails", RouteMeta.build(RouteType.ACTIVITY, ElderInformationDetailsActivity.class, "/elder/informationdetails", "elder", null, -1, -2147483648));
    // These two mixed-case keys parallel /forum/seniorExperienceListActivity and its search route
    // but reach the New variants in the elder module; only the group prefix keeps them apart.
    atlas.put("/elder/seniorExperienceListActivity", RouteMeta.build(RouteType.ACTIVITY, SeniorExperienceListNewActivity.class, "/elder/seniorExperienceListActivity", "elder", null, -1, -2147483648));
    atlas.put("/elder/seniorExperienceSearchActivity", RouteMeta.build(RouteType.ACTIVITY, SeniorExperienceSearchNewActivity.class, "/elder/seniorExperienceSearchActivity", "elder", null, -1, -2147483648));
    atlas.put("/elder/studentperson", RouteMeta.build(RouteType.ACTIVITY, ElderStudentPersonActivity.class, "/elder/studentperson", "elder", null, -1, -2147483648));
    // /elder/studentperson/new opens ElderStudentInformationActivity, not
    // ElderStudentPersonActivity, even though the two paths share the studentperson prefix.
    atlas.put("/elder/studentperson/new", RouteMeta.build(RouteType.ACTIVITY, ElderStudentInformationActivity.class, "/elder/studentperson/new", "elder", null, -1, -2147483648));
  }
}
