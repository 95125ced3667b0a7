/*
 * Registers group "login" in the router's path table: twelve activity routes and one provider, all
 * with null parameter types and default priority and extras. Every key equals the path in its
 * RouteMeta. Keys are exact strings, so the mixed-case /login/loginKotlin must be requested in
 * that case. One activity, PerfectInformationActivity, comes from the app's ucenter package rather
 * than kylogin, so this group also depends on that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.melrinia.kylogin.aservice.LoginService;
import com.melrinia.kylogin.ui.info.GiftActivity;
import com.melrinia.kylogin.ui.info.PerfectTagActivity;
import com.melrinia.kylogin.ui.info.PerfectUNameActivity;
import com.melrinia.kylogin.ui.info.PerfectYearActivity;
import com.melrinia.kylogin.ui.login.LoginActivity;
import com.melrinia.kylogin.ui.login.LoginKActivity;
import com.melrinia.kylogin.ui.password.PwdCheckPhoneActivity;
import com.melrinia.kylogin.ui.password.SetPwdActivity;
import com.melrinia.kylogin.ui.privacy.PrivacyPermissionActivity;
import com.melrinia.kylogin.ui.regist.ServiceTermActivity;
import com.melrinia.kylogin.ui.treaty.TreatyDetailH5Activity;

import java.util.Map;

/**
 * Group "login": the login screens (/login/loginKotlin is the one the app opens), the profile
 * steps, password and treaty pages, and the PROVIDER LoginService at "/login/loginservice"; the profile
 * screen (/login/perfectinfomationactivity) is the app's own ucenter PerfectInformationActivity.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/giftactivity", RouteMeta.build(RouteType.ACTIVITY, GiftActivity.class, "/login/giftactivity", "login", null, -1, -2147483648));
    // Two login screens are registered: /login/login opens LoginActivity and /login/loginKotlin
    // opens LoginKActivity, each under its own key.
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login", "login", null, -1, -2147483648));
    atlas.put("/login/loginKotlin", RouteMeta.build(RouteType.ACTIVITY, LoginKActivity.class, "/login/loginKotlin", "login", null, -1, -2147483648));
    // The provider route yields a single LoginService, which the router creates and initialises on
    // first request and then caches.
    atlas.put("/login/loginservice", RouteMeta.build(RouteType.PROVIDER, LoginService.class, "/login/loginservice", "login", null, -1, -2147483648));
    // Callers must request this path exactly as spelled here, perfectinfomationactivity, for the
    // lookup to match.
    atlas.put("/login/perfectinfomationactivity", RouteMeta.build(RouteType.ACTIVITY, PerfectInformationActivity.class, "/login/perfectinfomationactivity", "login", null, -1, -2147483648));
    // The three perfect routes (tag, uname, year) are separate activities, each reached by its own
    // path rather than through one screen with modes.
    atlas.put("/login/perfecttag", RouteMeta.build(RouteType.ACTIVITY, PerfectTagActivity.class, "/login/perfecttag", "login", null, -1, -2147483648));
    atlas.put("/login/perfectuname", RouteMeta.build(RouteType.ACTIVITY, PerfectUNameActivity.class, "/login/perfectuname", "login", null, -1, -2147483648));
    atlas.put("/login/perfectyear", RouteMeta.build(RouteType.ACTIVITY, PerfectYearActivity.class, "/login/perfectyear", "login", null, -1, -2147483648));
    atlas.put("/login/privacypermission", RouteMeta.build(RouteType.ACTIVITY, PrivacyPermissionActivity.class, "/login/privacypermission", "login", null, -1, -2147483648));
    atlas.put("/login/pwdcheckphone", RouteMeta.build(RouteType.ACTIVITY, PwdCheckPhoneActivity.class, "/login/pwdcheckphone", "login", null, -1, -2147483648));
    atlas.put("/login/serviceterm", RouteMeta.build(RouteType.ACTIVITY, ServiceTermActivity.class, "/login/serviceterm", "login", null, -1, -2147483648));
    atlas.put("/login/setpwd", RouteMeta.build(RouteType.ACTIVITY, SetPwdActivity.class, "/login/setpwd", "login", null, -1, -2147483648));
    // treatydetail opens TreatyDetailH5Activity, while serviceterm opens ServiceTermActivity from
    // the regist package; they are different classes.
    atlas.put("/login/treatydetail", RouteMeta.build(RouteType.ACTIVITY, TreatyDetailH5Activity.class, "/login/treatydetail", "login", null, -1, -2147483648));
  }
}
