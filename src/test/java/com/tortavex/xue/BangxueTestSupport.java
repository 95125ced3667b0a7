package com.tortavex.xue;

import com.alibaba.android.arouter.core.TestProviders;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * Test helpers: ARouter started with a login service whose user id the test sets, and a recorder
 * that answers any callback interface with default values.
 */
public final class BangxueTestSupport {

    public static String uid = "u1";

    private BangxueTestSupport() {
    }

    /** Starts ARouter with /login/loginservice answering isUserLogin and getUID(). */
    public static void startRouterWithUser(String userId) {
        uid = userId;
        ARouter.init(RuntimeEnvironment.getApplication());
        ILoginService login = (ILoginService) Proxy.newProxyInstance(ILoginService.class.getClassLoader(),
                new Class<?>[]{ILoginService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUID":
                            return uid;
                        case "isUserLogin":
                            return true;
                        default:
                            return defaultValue(method.getReturnType());
                    }
                });
        TestProviders.put(ILoginService.class, login);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE,
                RouteMeta.build(RouteType.PROVIDER, ILoginService.class, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE,
                        "login", null, -1, Integer.MIN_VALUE)));
    }

    public static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return type == long.class ? (Object) 0L : (Object) 0;
        }
        if (type == float.class || type == double.class) {
            return type == float.class ? (Object) 0f : (Object) 0d;
        }
        return null;
    }
}
