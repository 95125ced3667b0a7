/*
 * Registers the four routes of the signin group into the caller's route map: three Activities and
 * one service, each with a key equal to its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kysignin.aservice.ASigninService;
import com.melrinia.kysignin.ui.home.SignInHomeActivity;
import com.melrinia.kysignin.ui.sign.SignInActivity;
import com.melrinia.kysignin.ui.sign.SignInNewActivity;

import java.util.Map;

public class ARouter$$Group$$signin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // signinactivity and signinnewactivity are distinct keys for SignInActivity and
    // SignInNewActivity, so callers choose the screen by path and neither entry overrides the
    // other.
    atlas.put("/signin/signinactivity", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/signin/signinactivity", "signin", null, -1, -2147483648));
    atlas.put("/signin/signinhomeactivity", RouteMeta.build(RouteType.ACTIVITY, SignInHomeActivity.class, "/signin/signinhomeactivity", "signin", null, -1, -2147483648));
    atlas.put("/signin/signinnewactivity", RouteMeta.build(RouteType.ACTIVITY, SignInNewActivity.class, "/signin/signinnewactivity", "signin", null, -1, -2147483648));
    // ASigninService is registered as a PROVIDER, so looking up this path yields a service
    // instance rather than launching an Activity.
    atlas.put("/signin/signinservice", RouteMeta.build(RouteType.PROVIDER, ASigninService.class, "/signin/signinservice", "signin", null, -1, -2147483648));
  }
}
