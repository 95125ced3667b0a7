/*
 * Runs MyInfoPresenter against a proxy view that records each call's name and first argument. A
 * MockWebServer answers /user/info/add with the next body queued in updates, and answers {} when
 * none is queued or the path differs. LoginManager holds a user with city 10 and year 2026.
 * takeUpdate skips other requests until it meets an update, and waitFor idles the main looper
 * until the view has received a given call with a non-null argument.
 */
package com.melrinia.kyuserinfo.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.model.CityModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** My information: a changed city or year goes to the server, whose answer becomes the stored profile; an unchanged one sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyInfoPresenterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry holds the method name and its first argument, or null when there are no
     * arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * A concurrent queue, because the dispatcher polls it on the server's thread while the test
     * adds to it.
     */
    private final Queue<String> updates = new ConcurrentLinkedQueue<>();

    @After
    public void tearDown() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    @Test
    public void profileChangesAreSentAndTheServersProfileIsKept() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher matches the path with startsWith, while takeUpdate compares the
                // encoded path exactly.
                String body = request.getPath().startsWith("/user/info/add") ? updates.poll() : null;
                return new MockResponse().setBody(body == null ? "{}" : body);
            }
        });
        server.start();
        // The domain is given as host:port of the running server, which is why start must come
        // first.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        user.cityid = "10";
        user.year = "2026";
        LoginManager.doUserLogin(user);
        MyInfoPresenter presenter = new MyInfoPresenter((MyInfoContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MyInfoContract.View.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // Boolean methods get TRUE and all others null. Returning null for a primitive
                    // boolean would make the proxy throw.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));

        // The same city id 10 and year 2026 as the stored user, so no update is queued and none is
        // expected.
        presenter.onCitySelected(city("1"), city("10"));
        presenter.onYearSelected("2026");

        // Queued before the change, so the dispatcher already has it when the request arrives.
        updates.add("{\"state\":\"1\",\"res\":{\"uid\":\"11\",\"cityid\":\"20\",\"subcity\":\"Hangzhou\",\"year\":\"2026\"}}");
        presenter.onCitySelected(city("2"), city("20"));
        // the first update sent is this one: the unchanged city and year sent nothing
        String body = takeUpdate();
        // The first argument's id goes out as proid and the second's as cityid, together with
        // update_type=0.
        assertTrue(body, body.contains("proid=2") && body.contains("cityid=20") && body.contains("update_type=0"));
        waitFor("setCityText");
        assertEquals("Hangzhou", last("setCityText"));
        // The stored profile takes the server's cityid 20, and the city text takes its subcity.
        assertEquals("20", LoginManager.getUserBasicInfoModel().cityid);

        // the server's refusal "修改失败" is shown as taken effect
        updates.add("{\"state\":\"0\",\"errmsg\":\"修改失败\"}");
        presenter.onYearSelected("2027");
        assertTrue(takeUpdate().contains("year=2027"));
        waitFor("showToastTip");
        assertEquals("修改已生效", last("showToastTip"));
        // The stored year stays 2026, since the refused answer is not stored.
        assertEquals("2026", LoginManager.getUserBasicInfoModel().year);
    }

    private String takeUpdate() throws InterruptedException {
        // Each takeRequest waits up to five seconds. A timeout returns null, ends the loop and
        // yields an empty string, which fails the callers' contains checks.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if ("/user/info/add".equals(r.getRequestUrl().encodedPath())) {
                return r.getBody().readUtf8();
            }
        }
        return "";
    }

    private void waitFor(String name) throws InterruptedException {
        // 150 rounds of 20 ms, about three seconds. It returns quietly and leaves the following
        // assert to fail.
        for (int i = 0; i < 150 && last(name) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Object last(String name) {
        Object found = null;
        // Every call is scanned, so the latest argument wins. A call with a null argument looks
        // like no call.
        for (Object[] call : calls) {
            if (name.equals(call[0])) {
                found = call[1];
            }
        }
        return found;
    }

    private static CityModel city(String id) {
        CityModel c = new CityModel();
        c.id = id;
        return c;
    }
}
