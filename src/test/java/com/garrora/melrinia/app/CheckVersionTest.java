/*
 * Starts a version check behind a local HTTP proxy and checks that the first thing the client
 * sends the proxy is a CONNECT request for port 443, so the answer travels inside a TLS tunnel.
 * The proxy is set on BaseHttpClient statically and is cleared in the finally block, so later
 * tests get direct connections again.
 */
package com.garrora.melrinia.app;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.daldaza.BaseActivity;
import com.daldaza.BaseApplication;
import com.daldaza.BaseHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The version check, seen from a local proxy: the answer names the APK to install, so it is asked for over TLS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckVersionTest {

    @Test
    public void theVersionIsAskedForThroughATlsTunnel() throws Exception {
        MockWebServer proxy = new MockWebServer();
        // The proxy refuses the tunnel with 403, so the check fails once its request line is
        // recorded and no outside host is reached.
        proxy.enqueue(new MockResponse().setResponseCode(403));
        proxy.start();
        BaseHttpClient.setProxy(proxy.getHostName(), proxy.getPort());
        try {
            BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
            new CheckVersion(screen).checkUpdateInfo(true);
            assertEquals("CONNECT mapi.app-host.example:443 HTTP/1.1", proxy.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
            // Runs whatever the refused check posted to the main looper while the screen is still
            // up and before the proxy shuts down.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BaseHttpClient.clearProxy();
            proxy.shutdown();
        }
    }
}
