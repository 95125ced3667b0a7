/*
 * Gives each presenter test a local MockWebServer that the app's base domain points at, with the
 * key check off from start until stop, and dynamic proxies that stand in for views and for
 * services looked up through ARouter. Every proxy call is appended to the shared calls list as the
 * method name followed by its arguments, and args and called search that list in call order. start
 * must run before a presenter sends its first request; stop turns the key check back on and shuts
 * the server down. await pumps the Robolectric main looper so that answers posted to it are
 * handled.
 */
package com.melrinia.kyorder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the presenter tests share: a local server behind the app's own base URL (the
 * integrity gate opened by the test's own call), and views and other modules' services that
 * record each call and answer from a map, else with the type's default.
 */
public final class PresenterHarness {
    public final MockWebServer server = new MockWebServer();
    /**
     * Each entry is {methodName, arg1, arg2, ...}. A copy-on-write list lets a proxy append from
     * another thread while a test iterates or clears it.
     */
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    public void start() throws Exception {
        server.start();
        // Passes "host:port" of the running server, so every URL the app builds from the base
        // domain reaches this server.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // Stays off until stop sets it back to true, so every request made in between goes out
        // without the check.
        BaseHttpClient.setIsCheckKey(false);
        // the client's cookie jar names the account cookie through these two services
        route(IAppService.class, ArouterTurn.AROUTER_APP_APPSERVICE,
                "getKYBAuthCookieName", "KYB_AUTH", "getQZBAuthCookieName", "QZB_AUTH", "getWXPayAppID", "wx0");
        // The login service answers token "tok" and uid "u1"; any other method falls back to the
        // proxy's default.
        route(ILoginService.class, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "getTalAccToken", "tok", "getUID", "u1");
    }

    public void stop() throws Exception {
        // The check is restored before the server shuts down, so it is back on even when shutdown
        // throws.
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    public void answer(String json) {
        // MockWebServer serves queued responses in order, one per request, with status 200 unless
        // set otherwise.
        server.enqueue(new MockResponse().setBody(json));
    }

    public RecordedRequest request() throws InterruptedException {
        // Returns null if no request arrives within five seconds, so a caller that reads the URL
        // fails at once instead of hanging.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /**
     * answers alternate method name and value; a later pair with the same name replaces an earlier
     * one, and an odd count throws ArrayIndexOutOfBoundsException. Answers are keyed by name only,
     * so overloads share one answer.
     */
    public <T> T record(Class<T> type, Object... answers) {
        final Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < answers.length; i += 2) {
            map.put((String) answers[i], answers[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                // Object's own methods are answered without being recorded: equals by identity,
                // hashCode by identity hash, and toString as the interface's simple name.
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // args is null for a no-argument method, so hideProgress() is recorded as
            // {"hideProgress"} and setOrderTotal("80.5") as {"setOrderTotal", "80.5"}.
            Object[] call = new Object[args == null ? 1 : args.length + 1];
            call[0] = name;
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            // containsKey rather than a null check, so a name mapped to null answers null rather
            // than the type default.
            if (map.containsKey(name)) {
                return map.get(name);
            }
            Class<?> r = method.getReturnType();
            // boolean, int, long and double get false, 0, 0L and 0.0, because a proxy may not
            // return null for a primitive return type. Every other type gets null.
            if (r == boolean.class) {
                return false;
            }
            return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : r == double.class ? (Object) 0.0 : null;
        }));
    }

    /** Routes another module's service, as its route table would, to a recording stand-in. */
    public void route(Class<?> type, String path, Object... answers) throws Exception {
        // The router must be initialised before its Warehouse is read.
        ARouter.init(RuntimeEnvironment.getApplication());
        // Warehouse.providers is the router's static cache of provider instances, keyed by class.
        // Putting the proxy there makes a lookup return this instance instead of creating a new
        // one.
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        Object service = record(type, answers);
        providers.put(service.getClass(), service);
        // This is the segment after the leading slash: a path such as "/a/b" splits into "", "a",
        // "b" and gives "a". A path with no slash throws.
        String group = path.split("/")[1];
        // Registers a PROVIDER route whose destination is the proxy's class, so resolving the path
        // finds the instance cached above.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE)));
    }

    /** The arguments of the first call of the method, or null when it was not called. */
    public List<Object> args(String method) {
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                // A view over the recorded array without the name; it stays valid after calls is
                // cleared.
                return Arrays.asList(call).subList(1, call.length);
            }
        }
        return null;
    }

    public boolean called(String method, Object... args) {
        for (Object[] call : calls) {
            // Arguments are compared element by element with equals, so called("doFinish") with no
            // arguments matches only a call that had none.
            if (call[0].equals(method) && Arrays.asList(call).subList(1, call.length).equals(Arrays.asList(args))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until done holds (answers arrive on it), for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline. Each pass runs everything queued on the main looper, then sleeps
        // 10 ms so a network thread can post its answer.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
