/*
 * Registers the screens and fragments of the qzplatform group with the router by filling the route
 * map the caller passes to loadInto. Each call adds fifteen RouteMeta entries, and each entry ties
 * a path key to a target class, a route type, a stored path and the group name "qzplatform". The
 * map is the only shared state. Because Map.put overwrites, any key already present is replaced by
 * the entry built here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.qzplatformuni.activity.BookHomeActivity;
import com.example.qzplatformuni.activity.BookInformationActivity;
import com.example.qzplatformuni.activity.CollegeHomeActivity;
import com.example.qzplatformuni.activity.ExamNoticesActivity;
import com.example.qzplatformuni.activity.FractionalLineActivity;
import com.example.qzplatformuni.activity.InformationFlowActivity;
import com.example.qzplatformuni.activity.PlatFromTagDetailsActivity;
import com.example.qzplatformuni.activity.PlatFromTenantDetailsActivity;
import com.example.qzplatformuni.activity.ProfessionPresentationActivity;
import com.example.qzplatformuni.activity.ProfessionRankingsActivity;
import com.example.qzplatformuni.activity.ReportingRatioActivity;
import com.example.qzplatformuni.fragment.CollegeHomeFragment;
import com.example.qzplatformuni.fragment.InformationFlowFragment;
import com.example.qzplatformuni.fragment.research.GraduateGuideFragment;
import com.example.qzplatformuni.fragment.research.SchoolNewsFragment;

import java.util.Map;

/**
 * Holds no fields, so one instance can fill any number of maps, and each call writes the same
 * fifteen entries.
 */
public class ARouter$$Group$$qzplatform implements IRouteGroup {
  /**
   * Every entry passes null, -1 and Integer.MIN_VALUE as its last three build arguments, so
   * entries differ only in type, class, key and stored path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its upper case while the stored path is lowercase. Map lookups are
    // case-sensitive, so "/qzplatform/FRACTIONALLINE" finds this entry and
    // "/qzplatform/fractionalline" does not.
    atlas.put("/qzplatform/FRACTIONALLINE", RouteMeta.build(RouteType.ACTIVITY, FractionalLineActivity.class, "/qzplatform/fractionalline", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/bookhome", RouteMeta.build(RouteType.ACTIVITY, BookHomeActivity.class, "/qzplatform/bookhome", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/bookinformation", RouteMeta.build(RouteType.ACTIVITY, BookInformationActivity.class, "/qzplatform/bookinformation", "qzplatform", null, -1, -2147483648));
    // This entry has the same split: the key "/qzplatform/collegeHome" is mixed case, but the path
    // recorded inside the RouteMeta is "/qzplatform/collegehome".
    atlas.put("/qzplatform/collegeHome", RouteMeta.build(RouteType.ACTIVITY, CollegeHomeActivity.class, "/qzplatform/collegehome", "qzplatform", null, -1, -2147483648));
    // A FRAGMENT entry names a Fragment class that is built and returned to the caller rather than
    // an Activity that is started. This group has four: the collegeHome, graduateGuide,
    // informationFlow and schoolNews fragments.
    atlas.put("/qzplatform/collegeHomeFragment", RouteMeta.build(RouteType.FRAGMENT, CollegeHomeFragment.class, "/qzplatform/collegehomefragment", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/examNoticesActivity", RouteMeta.build(RouteType.ACTIVITY, ExamNoticesActivity.class, "/qzplatform/examnoticesactivity", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/graduateGuideFragment", RouteMeta.build(RouteType.FRAGMENT, GraduateGuideFragment.class, "/qzplatform/graduateguidefragment", "qzplatform", null, -1, -2147483648));
    // "/qzplatform/informationFlow" and "/qzplatform/informationFlowFragment" are distinct keys,
    // so the Activity and the Fragment are reached by different strings and neither entry replaces
    // the other.
    atlas.put("/qzplatform/informationFlow", RouteMeta.build(RouteType.ACTIVITY, InformationFlowActivity.class, "/qzplatform/informationflow", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/informationFlowFragment", RouteMeta.build(RouteType.FRAGMENT, InformationFlowFragment.class, "/qzplatform/informationflowfragment", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/professionPresentationActivity", RouteMeta.build(RouteType.ACTIVITY, ProfessionPresentationActivity.class, "/qzplatform/professionpresentationactivity", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/professionRankingsActivity", RouteMeta.build(RouteType.ACTIVITY, ProfessionRankingsActivity.class, "/qzplatform/professionrankingsactivity", "qzplatform", null, -1, -2147483648));
    // The underscore is kept in both the key and the path. This key and the last two are all
    // lowercase, so for them the key and the stored path match exactly.
    atlas.put("/qzplatform/reporting_ratio", RouteMeta.build(RouteType.ACTIVITY, ReportingRatioActivity.class, "/qzplatform/reporting_ratio", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/schoolNewsFragment", RouteMeta.build(RouteType.FRAGMENT, SchoolNewsFragment.class, "/qzplatform/schoolnewsfragment", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/tagdetail", RouteMeta.build(RouteType.ACTIVITY, PlatFromTagDetailsActivity.class, "/qzplatform/tagdetail", "qzplatform", null, -1, -2147483648));
    atlas.put("/qzplatform/tenantdetail", RouteMeta.build(RouteType.ACTIVITY, PlatFromTenantDetailsActivity.class, "/qzplatform/tenantdetail", "qzplatform", null, -1, -2147483648));
  }
}
