package com.tortavex.xue;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import java.util.HashMap;
import java.util.Map;

/** The login and app services that the bangxue code asks, with the logged-in user the test sets. */
public final class BangxueTestSupport {

    private BangxueTestSupport() {
    }

    public static void routeServices(String uid) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getUID", uid);
        login.put("isUserLogin", true);
        login.put("getTalAccToken", "token");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
    }
}
