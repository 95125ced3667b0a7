/*
 * Exercises MixPush's start, bind and unbind against a MockWebServer that setUp installs as the
 * primary access point over plain HTTP, along with the Xiaomi receiver's click handling. The
 * dispatcher records the latest request per path and answers by path: a list with one channel for
 * the channel list, state 7 for the vendor list and state 0 for anything else. Bind and unbind
 * report through the shared callback into a queue. Tests read that queue with a timed poll,
 * because the callbacks arrive after the call has returned. tearDown stops the SDK and clears the
 * access point so the next test starts unconfigured.
 */
package com.ixlatra.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ixlatra.pushsdk.method.IPushCallback;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.ResultCode;
import com.ixlatra.pushsdk.vender.miui.MiuiReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The mixed push SDK against a local push server set as its cached access point. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixPushTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds callback results in arrival order; add throws once ten results are waiting unread.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    /**
     * Keyed by encoded path, so a second request to the same path replaces the first; it is
     * synchronized because the server's thread writes it while the test thread reads it.
     */
    private final Map<String, RecordedRequest> requests = Collections.synchronizedMap(new HashMap<String, RecordedRequest>());
    private Context context;

    private final IPushCallback callback = new IPushCallback() {
        public void onBind(Context c, boolean ok, ResultCode code) { results.add("bind " + ok + " " + code.name()); }
        public void onUnbind(Context c, boolean ok, ResultCode code) { results.add("unbind " + ok + " " + code.name()); }
        public void onMessage(Context c, PushMsgEntity m) { }
        public void onMessageClicked(Context c, PushMsgEntity m) { }
        public void onReceiveClientId(Context c, String id) { }
        public void onCustomMessage(Context c, PushMsgEntity m) { }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                requests.put(path, request);
                if (path.endsWith("/channels")) {
                    return new MockResponse().setBody("{\"state\":0,\"content\":[{\"channelId\":\"course\",\"channelName\":\"Course\",\"importance\":3}]}");
                } else if (path.endsWith("/vendors")) {
                    return new MockResponse().setBody("{\"state\":7,\"message\":\"token expired\"}");
                }
                return new MockResponse().setBody("{\"state\":0}");
            }
        });
        server.start();
        // The server's host and port become the address the SDK connects to; tearDown sets the
        // address back to null.
        PushConfig.setPrimaryAccessPointAddr(server.getHostName());
        PushConfig.setPrimaryAccessPointPort(String.valueOf(server.getPort()));
        PushConfig.setAccessPointHttpsEnable(false);
    }

    @After
    public void tearDown() throws Exception {
        MixPush.getInstance().stopPushSdk();
        PushConfig.setPrimaryAccessPointAddr(null);
        server.shutdown();
    }

    @Test
    public void startChecksItsArgumentsAndBindNeedsAStartedSdk() {
        MixPush push = MixPush.getInstance();
        // bindUser is refused until startPushSdk has succeeded.
        assertEquals(ResultCode.Result_PushSdkNotStarted, push.bindUser("app", "key", "u", null, "1"));
        // A last argument of 2 is rejected as a parameter error, while 1 is accepted.
        assertEquals(ResultCode.Result_ParamErr, push.startPushSdk(context, callback, null, 2));
        assertEquals(ResultCode.Result_OK, push.startPushSdk(context, callback, null, 1));
        // Once the SDK has started, an empty first argument is a parameter error.
        assertEquals(ResultCode.Result_ParamErr, push.bindUser("", "key", "u", null, "1"));
    }

    @Test
    public void bindFetchesChannelsAndVendorsThenUnbindReachesTheServer() throws Exception {
        MixPush push = MixPush.getInstance();
        push.startPushSdk(context, callback, null, 1);
        // the token comes with the access point from the lookup that cached it
        Field token = MixPush.class.getDeclaredField("mToken");
        token.setAccessible(true);
        token.set(push, "tok1");
        // bindUser answers Result_OK at once; the server's verdict arrives later through onBind.
        assertEquals(ResultCode.Result_OK, push.bindUser("app1", "secret1", "u1", null, "4.5.11"));

        // state 7 on the vendor list is an expired app token
        assertEquals("bind false Result_AppTokenInvalid", results.poll(5, TimeUnit.SECONDS));
        String clientId = push.getClientId();
        // The client id is 32 lowercase hex characters, and the vendor request carries it together
        // with the app id, user id, key and token given above.
        assertTrue(clientId.matches("[0-9a-f]{32}"));
        HttpUrl vendors = requests.get("/v1/push/vendors").getRequestUrl();
        assertEquals("app1", vendors.queryParameter("appId"));
        assertEquals("u1", vendors.queryParameter("userId"));
        assertEquals(clientId, vendors.queryParameter("clientId"));
        assertEquals("secret1", vendors.queryParameter("appkey"));
        assertEquals("tok1", vendors.queryParameter("token"));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel from the channel list is created off the test thread, so this waits up to 50
        // × 100 ms, 5 s in all, for it to appear.
        for (int i = 0; i < 50 && nm.getNotificationChannel("course") == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(nm.getNotificationChannel("course"));

        assertEquals(ResultCode.Result_OK, push.unBindUser());
        assertEquals("unbind true Result_OK", results.poll(5, TimeUnit.SECONDS));
        HttpUrl unbind = requests.get("/v1/push/user/unbind").getRequestUrl();
        assertEquals(clientId, unbind.queryParameter("clientId"));

        // the client id is kept for the device and used by the next bind
        push.bindUser("app1", "secret1", "u2", null, "4.5.11");
        // The poll drains this bind's callback; its outcome is not checked.
        results.poll(5, TimeUnit.SECONDS);
        assertEquals(clientId, push.getClientId());
    }

    @Test
    public void xiaomiNotificationClickBroadcastsItsPayloadInsideTheApp() {
        Map<String, String> extra = new HashMap<>();
        extra.put("payload", "{\"type\":3,\"id\":\"42\"}");
        new MiuiReceiver().onNotificationMessageClicked(context, new MiPushMessage("m1", "t", "d", "content", extra));
        new MiuiReceiver().onNotificationMessageClicked(context, new MiPushMessage("m2", "t", "d", "plain", null));

        List<Intent> sent = Shadows.shadowOf((Application) context).getBroadcastIntents();
        // Both clicks broadcast: the first carries the payload extra, the second only its content.
        assertEquals(2, sent.size());
        assertEquals("com.ixlatra.push.NOTIFY_CLICKED", sent.get(0).getAction());
        // Setting the package limits delivery of the broadcast to this app.
        assertEquals(context.getPackageName(), sent.get(0).getPackage());
        assertEquals("{\"type\":3,\"id\":\"42\"}", sent.get(0).getStringExtra("com.ixlatra.push.MESSAGE_PAYLOAD"));
        // without a payload extra the message content is the payload
        assertEquals("plain", sent.get(1).getStringExtra("com.ixlatra.push.MESSAGE_PAYLOAD"));
        assertFalse(sent.get(1).hasExtra("_psurl_"));
    }
}
