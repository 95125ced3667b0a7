package com.melrinia.kylogin;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Routes for the login tests: the login group as the app has it, ARouter's own interceptor
 * service (so activities can be opened), and doubles for the app, user-info and user-centre services of
 * modules that are not built here: they answer the auth cookie names and nothing else.
 */
public final class LoginTestRoutes {

    private LoginTestRoutes() {
    }

    public static void install(Application app) throws Exception {
        LitePal.initialize(app);
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        // ARouter keeps the context of its first init; each test's application opens the pages.
        Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = inner.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Method afterInit = inner.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        route(providers, ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class);
        route(providers, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class);
        route(providers, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class);
    }

    private static void route(Map<Class<?>, Object> providers, final String path, final String group, Class<?> type) {
        final Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().endsWith("AuthCookieName") ? method.getName().substring(3, 6)
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null);
        providers.put(service.getClass(), service);
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE));
            }
        });
    }

    /** Drops the account SDK set up by a test, so that later tests find it not yet initialised. */
    public static void resetAccountSdk() throws Exception {
        Field instance = TalAccSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
