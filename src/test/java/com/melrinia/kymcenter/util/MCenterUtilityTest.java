/*
 * Calls MCenterUtility.sendPeriodicalDuration with four sets of arguments, and only the one with a
 * non-empty id and an end after a non-zero start reaches /user/periodical/addlog.
 */
package com.melrinia.kymcenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

/** A periodical's reading period goes to the server in whole seconds, and only when it runs forward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MCenterUtilityTest {
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    @Test
    public void aForwardPeriodIsSentInWholeSecondsAndOthersNotAtAll() throws Exception {
        // A start of 5000 ms after an end of 4000 ms runs backwards, so nothing is sent.
        MCenterUtility.sendPeriodicalDuration("p1", 5000, 4000);
        // A start of 0 sends nothing.
        MCenterUtility.sendPeriodicalDuration("p1", 0, 4000);
        // An empty periodical id sends nothing.
        MCenterUtility.sendPeriodicalDuration("", 1000, 4000);
        // One answer is queued, just before the call that should send a request.
        h.answer("{\"state\":\"1\"}");
        MCenterUtility.sendPeriodicalDuration("p2", 12999, 15000);

        RecordedRequest request = h.request();
        assertEquals("/user/periodical/addlog", request.getRequestUrl().encodedPath());
        String form = request.getBody().readUtf8();
        // The milliseconds are truncated to whole seconds: 12999 becomes stime=12 and 15000
        // becomes etime=15.
        assertTrue(form.contains("pid=p2") && form.contains("stime=12") && form.contains("etime=15"));
        // A request count of 1 shows that the first three calls sent no request.
        assertEquals(1, h.server.getRequestCount());
    }
}
