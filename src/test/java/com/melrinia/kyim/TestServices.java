/*
 * Starts ARouter for a Robolectric test and places two dynamic-proxy services in its provider
 * cache, so code that looks up the login or app service gets canned answers. start records the
 * user id, initialises the router, reads the router's internal provider map by reflection and
 * passes it to route once for each interface. route builds a proxy that answers a few methods by
 * name and gives defaults for the rest, caches it under its proxy class, and registers a route
 * group that maps the path to that class as a provider. The handler reads the static uid on each
 * call, so a later start changes what existing proxies return.
 */
package com.melrinia.kyim;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Test helper: ARouter started with the login service (logged in as {@link #uid}, chat wanted) and
 * the app service, routed at their paths as their modules route them.
 */
public final class TestServices {

    /**
     * Read by every proxy on each getUID call instead of being captured, so it always holds the
     * latest start's id; message-building helpers in other tests also read it.
     */
    public static String uid = "u1";

    private TestServices() {
    }

    /**
     * Must run before any code asks the router for the login or app service; calling it again sets
     * a new user id and routes fresh proxies.
     */
    public static void start(String userId) throws Exception {
        uid = userId;
        ARouter.init(RuntimeEnvironment.getApplication());
        // The router keeps created providers in a static map on an internal class; filling it
        // directly lets the router find an instance under the route's destination class instead of
        // constructing one.
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        route(providers, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class);
        route(providers, ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class);
    }

    private static void route(Map<Class<?>, Object> providers, final String path, final String group, Class<?> type) {
        // The handler switches on the method name alone, so every overload of a listed name gets
        // the same answer.
        final Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getUID":
                        return uid;
                    case "isUserLogin":
                    case "isShouldConnectChat":
                        return true;
                    case "getInnerSchema":
                        return "melrinia://?";
                    case "getAppVersionName":
                        return "4.5.11";
                    case "getKYBAuthCookieName":
                    case "getQZBAuthCookieName":
                        return "AUTH";
                    case "getTalAccToken":
                        return "token";
                    default:
                        // Boolean, int and long returns get false, 0 and 0L; every other return
                        // type, void included, gets null.
                        Class<?> r = method.getReturnType();
                        return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
                }
            }
        });
        // Keyed by the proxy's generated class, which is also the destination that the route below
        // names.
        providers.put(service.getClass(), service);
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // The destination is the proxy class, so a lookup by this path resolves to the
                // instance cached above.
                atlas.put(path, RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
