/*
 * Runs PushWorker.doWork directly on the test thread, with input Data naming the job in
 * HANDLE_TYPE, against a MockWebServer that serves both the API base and the log-hits domain. The
 * dispatcher answers /domain.json with a new API base and everything else with state 1, so each
 * test checks which request, if any, a job sent. ARouter is forgotten before the class and after
 * each test, and the static URL bases and integrity gate are set back after each test.
 */
package com.garrora.melrinia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.utils.AppSettings;
import com.melrinia.kybaseapp.BaseUrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The push worker's jobs: each HANDLE_TYPE goes to its own request, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class PushWorkerTest {
    private final MockWebServer server = new MockWebServer();
    private Context app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A domain push fetches this path; the answer names http and api.pushed.example as
                // the new base.
                if (request.getPath().startsWith("/domain.json")) {
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"base_pre\":\"http\",\"base\":\"api.pushed.example\"}}");
                }
                return new MockResponse().setBody("{\"state\":\"1\"}");
            }
        });
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseUrlConstant.setLoghitsDomain(server.getHostName() + ":" + server.getPort());
        // The test begins behind the app-integrity check, which this build never passes.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void restore() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setLoghitsDomain("loghits.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void deviceInfoAndNoticeJobsSendTheirRequestsAndAnUnknownJobNone() throws Exception {
        assertTrue(run(job("HANDLE_PUTINFO")) instanceof ListenableWorker.Result.Success);
        // Waiting 300 ms with no request shows that PUTINFO sends nothing while no push token is
        // stored.
        assertNull("no push token yet, so no device info", server.takeRequest(300, TimeUnit.MILLISECONDS));

        // Stores the token that the next PUTINFO posts to /misc/push/add, together with uid=0.
        AppSettings.getInstance(app).setGeTuiClinetId("token-1");
        run(job("HANDLE_PUTINFO"));
        RecordedRequest device = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", device.getMethod());
        assertTrue(device.getPath(), device.getPath().startsWith("/misc/push/add"));
        String form = device.getBody().readUtf8();
        assertTrue(form, form.contains("token=token-1"));
        assertTrue(form, form.contains("uid=0"));

        run(job("REQUERY_SYSTEM_NOTICE"));
        RecordedRequest notice = server.takeRequest(5, TimeUnit.SECONDS);
        // The notice job asks with tid=2 and a pushstime query value.
        assertTrue(notice.getPath(), notice.getPath().startsWith("/user/remind?tid=2&pushstime="));

        // An unknown HANDLE_TYPE still reports success and sends nothing.
        assertTrue(run(job("NO_SUCH_JOB")) instanceof ListenableWorker.Result.Success);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aDomainPushStoresItsAddressAndSwitchesTheApiBase() throws Exception {
        String address = server.url("/domain.json").toString();
        // The push JSON carries the DOMAININFO type value and the domain address in its id field.
        String push = "{\"type\":" + PushDataModel.PushDataTypeEnum.DOMAININFO.getValue() + ",\"id\":\"" + address + "\"}";
        run(new Data.Builder().putString("HANDLE_TYPE", "HANDLE_PUSHDATA").putString("HANDLE_PUSHDATA", push).build());

        // The address is saved at once, before the fetch for it is answered.
        assertEquals(address, AppSettings.getInstance(app).getDomainGetURL());
        // The base changes only after the fetch answers and its result reaches the main looper, so
        // this polls up to 100 times, 50 ms apart, for about 5 s.
        for (int i = 0; i < 100 && !BaseUrlConstant.INTERFACE_URL_BASE.equals("http://api.pushed.example"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://api.pushed.example", BaseUrlConstant.INTERFACE_URL_BASE);
    }

    private static Data job(String type) {
        return new Data.Builder().putString("HANDLE_TYPE", type).build();
    }

    private ListenableWorker.Result run(Data input) {
        // A fresh id for each run; Runnable::run as the executor keeps the worker's work on this
        // thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // doWork is called synchronously, so the returned Result is the job's own.
        return new PushWorker(app, parameters).doWork();
    }
}
