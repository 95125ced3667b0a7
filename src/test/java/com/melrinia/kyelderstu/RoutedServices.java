package com.melrinia.kyelderstu;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Routes a service interface of a module that is not in the build yet (login, user centre) to a
 * proxy, the way its module's route table would: each method answers from the given map, else
 * false, 0, "" or null.
 */
public final class RoutedServices {
    private RoutedServices() {
    }

    public static void route(final String path, final Class<?> type, final Map<String, Object> answers) throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        final Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName()) : empty(method));
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        providers.put(service.getClass(), service);
        final String group = path.substring(1, path.indexOf('/', 1));
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE));
            }
        });
    }

    private static Object empty(Method method) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == long.class) return 0L;
        if (r == String.class) return "";
        return null;
    }
}
