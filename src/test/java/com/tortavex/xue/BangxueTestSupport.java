package com.tortavex.xue;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Test helpers: ARouter started with the login and app services, routed as their modules are, the
 * login answering the user id that the test sets; and default answers for recording proxies.
 */
public final class BangxueTestSupport {

    public static String uid = "u1";

    private BangxueTestSupport() {
    }

    public static void startRouterWithUser(String userId) throws Exception {
        uid = userId;
        ARouter.init(RuntimeEnvironment.getApplication());
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        route(providers, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class);
        route(providers, ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class);
    }

    private static void route(Map<Class<?>, Object> providers, String path, String group, Class<?> type) {
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getUID":
                    return uid;
                case "isUserLogin":
                    return true;
                case "getKYBAuthCookieName":
                    return "KYB_AUTH";
                case "getQZBAuthCookieName":
                    return "QZB_AUTH";
                case "getTalAccToken":
                    return "token";
                default:
                    return defaultValue(method.getReturnType());
            }
        });
        providers.put(service.getClass(), service);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE)));
    }

    public static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
