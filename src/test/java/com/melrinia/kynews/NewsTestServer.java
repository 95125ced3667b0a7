package com.melrinia.kynews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper for the kynews presenters: the app's main API pointed at a MockWebServer (past the integrity
 * gate, which a test may open for itself), the login and app services routed, and views that record each call.
 */
public class NewsTestServer {
    public final MockWebServer server = new MockWebServer();
    /** Calls the presenter made on its view, as "name arg...". */
    public final List<String> calls = new ArrayList<>();
    /** The list the presenter handed its view to show (the first list argument of a call). */
    public List<Object> rows;
    /** The arguments of each method's latest call. */
    public final Map<String, Object[]> last = new HashMap<>();
    /** What a view method answers, by name (isViewValid answers true unless set here). */
    public final Map<String, Object> answers = new HashMap<>();

    public NewsTestServer(Map<String, Object> login) throws Exception {
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        login.put("getTalAccToken", "token");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "AUTH");
        app.put("getQZBAuthCookieName", "AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
    }

    public void stop() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    public void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request sent, once its answer has been handed back on the main thread and loading ended with `done`. */
    public HttpUrl request(String done) throws Exception {
        RecordedRequest request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 100 && !calls.contains(done); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        calls.remove(done);
        return request.getRequestUrl();
    }

    public int count(String name) {
        int n = 0;
        for (String call : calls) {
            if (call.equals(name) || call.startsWith(name + " ")) {
                n++;
            }
        }
        return n;
    }

    /** A view of the given contract: records calls, answers from `answers`, isViewValid true and defaults otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg);
                    if (arg instanceof List && rows == null) {
                        rows = (List<Object>) arg;
                    }
                }
                calls.add(call.toString());
                last.put(method.getName(), args);
                Class<?> r = method.getReturnType();
                if (answers.containsKey(method.getName())) {
                    return answers.get(method.getName());
                }
                if (method.getName().equals("isViewValid")) {
                    return true;
                }
                return r == boolean.class ? Boolean.FALSE : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
            }
        });
    }
}
