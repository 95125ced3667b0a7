/*
 * Registers the fourteen routes of the usercenter group into the caller's route map: eleven
 * Activities, one Fragment and two service providers. Each key equals the lowercase path stored in
 * its RouteMeta, and each entry carries group "usercenter". The order of the puts has no effect on
 * lookups. Only a repeated key would matter, since a later put replaces an earlier one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyucenter.aservice.ACollectionService;
import com.melrinia.kyucenter.aservice.AUCenterService;
import com.melrinia.kyucenter.ui.HomeMineFragment;
import com.melrinia.kyucenter.ui.capture.CaptureActivity;
import com.melrinia.kyucenter.ui.collection.MyCollectionActivity;
import com.melrinia.kyucenter.ui.history.PushBrowseHisActivity;
import com.melrinia.kyucenter.ui.integral.UserIntegralActivity;
import com.melrinia.kyucenter.ui.qa.AskedQuestionsActivity;
import com.melrinia.kyucenter.ui.qa.SuggestionActivity;
import com.melrinia.kyucenter.ui.qa.SuggestionNewActivity;
import com.melrinia.kyucenter.ui.qa.SuggestionReplayActivity;
import com.melrinia.kyucenter.ui.replynotice.SystemNoticeActicity;
import com.melrinia.kyucenter.ui.setting.SettingActivity;
import com.melrinia.kyucenter.ui.unsubscribe.accountsecurity.AccountSecurityActivity;

import java.util.Map;

/**
 * Holds no state: loadInto only writes into the map it is given and keeps no reference to it.
 */
public class ARouter$$Group$$usercenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/usercenter/accountsecurity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/usercenter/accountsecurity", "usercenter", null, -1, -2147483648));
    // "askquestionactivity" resolves to AskedQuestionsActivity. Path strings are written out here
    // rather than taken from class names, so renaming a class does not change the key callers use.
    atlas.put("/usercenter/askquestionactivity", RouteMeta.build(RouteType.ACTIVITY, AskedQuestionsActivity.class, "/usercenter/askquestionactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/captureactivity", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/usercenter/captureactivity", "usercenter", null, -1, -2147483648));
    // ACollectionService is a PROVIDER, so a lookup yields a service object rather than a screen.
    // "/usercenter/ucenterservice" below works the same way.
    atlas.put("/usercenter/collectionservice", RouteMeta.build(RouteType.PROVIDER, ACollectionService.class, "/usercenter/collectionservice", "usercenter", null, -1, -2147483648));
    // This is the only FRAGMENT route in the group: "mainfragment" yields a HomeMineFragment
    // instance returned to the caller, not an Activity launch.
    atlas.put("/usercenter/mainfragment", RouteMeta.build(RouteType.FRAGMENT, HomeMineFragment.class, "/usercenter/mainfragment", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/mycollectionactivity", RouteMeta.build(RouteType.ACTIVITY, MyCollectionActivity.class, "/usercenter/mycollectionactivity", "usercenter", null, -1, -2147483648));
    // "pushandbrowserhisactivity" resolves to PushBrowseHisActivity. Callers must use the key
    // exactly as written here.
    atlas.put("/usercenter/pushandbrowserhisactivity", RouteMeta.build(RouteType.ACTIVITY, PushBrowseHisActivity.class, "/usercenter/pushandbrowserhisactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/settingactivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/usercenter/settingactivity", "usercenter", null, -1, -2147483648));
    // Three separate keys cover SuggestionActivity, SuggestionNewActivity and
    // SuggestionReplayActivity, so each screen keeps its own path and none overwrites another.
    atlas.put("/usercenter/suggestionactivity", RouteMeta.build(RouteType.ACTIVITY, SuggestionActivity.class, "/usercenter/suggestionactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/suggestionnewactivity", RouteMeta.build(RouteType.ACTIVITY, SuggestionNewActivity.class, "/usercenter/suggestionnewactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/suggestionreplayactivity", RouteMeta.build(RouteType.ACTIVITY, SuggestionReplayActivity.class, "/usercenter/suggestionreplayactivity", "usercenter", null, -1, -2147483648));
    // The key "systemnoticeactivity" resolves to the class SystemNoticeActicity. Callers pass the
    // key string, not the class name.
    atlas.put("/usercenter/systemnoticeactivity", RouteMeta.build(RouteType.ACTIVITY, SystemNoticeActicity.class, "/usercenter/systemnoticeactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/ucenterservice", RouteMeta.build(RouteType.PROVIDER, AUCenterService.class, "/usercenter/ucenterservice", "usercenter", null, -1, -2147483648));
    atlas.put("/usercenter/userintegralactivity", RouteMeta.build(RouteType.ACTIVITY, UserIntegralActivity.class, "/usercenter/userintegralactivity", "usercenter", null, -1, -2147483648));
  }
}
