/*
 * Runs the sign-in record presenter against a mock server and a view proxy that logs each call's
 * name and first argument. answer serves one calendar answer, clears the log and pumps the main
 * looper until setNowSelectedDay is logged, and last reads the latest argument of a named call
 * from that log. The test fixes the server's time at 2024-03-31 12:00 local time, then steps back
 * a month, checking the day asked for, the marked days and the make-up days after each answer.
 */
package com.melrinia.kysignin.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kysignin.aservice.ASigninService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The sign-in record calendar: the day is asked for in the module's calendar format, the server's
 * time is "today", signed days are marked and every earlier unsigned day of the month can be made
 * up; a month back from the 31st lands on the shorter month's last day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInRecordPresenterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry is {method name, first argument or null}, in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private SignInRecordPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        SignInRecordConstract.View view = (SignInRecordConstract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SignInRecordConstract.View.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // Boolean returns get true; every other call gets null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        presenter = new SignInRecordPresenter(view);
    }

    @After
    public void tearDown() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    /**
     * Answers with the given server time in seconds and the signed days, each as a {day: ...}
     * entry, and returns the request that was answered.
     */
    private RecordedRequest answer(long ctime, String... signedDays) throws Exception {
        StringBuilder days = new StringBuilder();
        for (String day : signedDays) {
            days.append(days.length() == 0 ? "" : ",").append("{\"day\":\"").append(day).append("\"}");
        }
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"ctime\":" + ctime + ",\"calendar\":[" + days + "]}}"));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Calls made before this answer are dropped, so last only sees what the presenter did with
        // it.
        calls.clear();
        // Waits in 20 ms steps, up to about two seconds, for setNowSelectedDay to be called.
        for (int i = 0; i < 100 && last("setNowSelectedDay") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    /**
     * Returns the first argument of the latest call with this name, or null when there was none
     * since the last clear.
     */
    private Object last(String name) {
        Object found = null;
        for (Object[] call : calls) {
            if (name.equals(call[0])) {
                found = call[1];
            }
        }
        return found;
    }

    @Test
    public void signedAndMakeUpDaysOfTheMonthUpToTheServersToday() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(2024, Calendar.MARCH, 31, 12, 0, 0);
        // Server time is this calendar time in whole seconds, the unit the ctime field carries.
        long ctime = today.getTimeInMillis() / 1000;

        presenter.onStart();
        RecordedRequest first = answer(ctime, "2024-03-01", "2024-03-03");
        assertEquals("/sign/log/calendar", first.getRequestUrl().encodedPath());
        // The first request asks for no particular day, so day is sent empty.
        assertEquals("", first.getRequestUrl().queryParameter("day"));
        String format = new ASigninService().getCalendarFormat();
        // Today is the answer's ctime, not the device clock, written in the module's own calendar
        // format.
        assertEquals(new SimpleDateFormat(format).format(today.getTime()), last("setNowSelectedDay"));
        assertEquals(new HashSet<>(Arrays.asList("2024-03-01", "2024-03-03")), last("setCheckedDates"));
        HashSet<?> makeUp = (HashSet<?>) last("setCanSupplementDays");
        // March 1 to 30 are before today, 30 days, less the signed 1st and 3rd, gives 28; the 31st
        // is today and is not offered.
        assertEquals(28, makeUp.size());
        assertTrue(makeUp.contains("2024-03-02") && !makeUp.contains("2024-03-31"));

        presenter.onPreMonthClick();
        // From March 31, a month back lands on 2024-02-29, the last day of that leap February.
        RecordedRequest back = answer(ctime, "2024-02-29");
        assertEquals("2024-02-29", back.getRequestUrl().queryParameter("day"));
        assertEquals("2024-02-29", last("setNowSelectedDay"));
        // All 29 February days are before the server's today; less the signed 29th that leaves 28.
        assertEquals(28, ((HashSet<?>) last("setCanSupplementDays")).size());
    }
}
