/*
 * Builds proxy implementations of service interfaces and registers them with ARouter, so that code
 * under test which looks a service up by its path gets the proxy. route creates the proxy and
 * places it in ARouter's provider cache, keyed by the proxy class. It then adds a route group that
 * maps the path to that class as a provider. Each proxy answers from the map it was given.
 */
package com.melrinia.kybaseapp;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

/** Tests' stand-ins for the services of modules that are not under test, routed under their ARouter paths. */
public final class ServiceRoutes {

    /**
     * Only static helpers; no instances are made.
     */
    private ServiceRoutes() {
    }

    /** Routes a service of the given interface at its path; its methods answer from the map by name (a Function there is called with the arguments), else a default. */
    public static void route(String path, String group, Class<?> type, final Map<String, Object> answers) throws Exception {
        // ARouter is initialized first so that getInstance at the end has a started router to add
        // the group to.
        ARouter.init(RuntimeEnvironment.getApplication());
        final Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A Function answer is applied to the call's arguments rather than returned, so a
                // test can compute a result per call.
                if (answers.get(method.getName()) instanceof Function) {
                    return ((Function<Object[], Object>) answers.get(method.getName())).apply(args);
                }
                // containsKey rather than a null check, so a name mapped to null answers null
                // instead of the default.
                if (answers.containsKey(method.getName())) {
                    return answers.get(method.getName());
                }
                // An unanswered method gets false, 0 or 0L when it returns boolean, int or long,
                // and null in every other case.
                Class<?> r = method.getReturnType();
                if (r == boolean.class) {
                    return Boolean.FALSE;
                }
                if (r == int.class) {
                    return 0;
                }
                return r == long.class ? (Object) 0L : null;
            }
        });
        // Reflective access to ARouter's internal provider cache, which is keyed by class.
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        // A proxy class is generated at runtime, so the instance is put into the cache ready-made
        // rather than left for the router to create.
        providers.put(service.getClass(), service);
        final String p = path;
        final String g = group;
        // The group maps the path to the proxy class as a PROVIDER route, so a lookup of the path
        // resolves to the class that was cached above.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(p, RouteMeta.build(RouteType.PROVIDER, service.getClass(), p, g, null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
