/*
 * Covers the file-log switch kept by LogManager, zipping a log file through CompressUtil, and the
 * upload that LogUploader sends. The upload case routes the shared OkHttp client through a local
 * MockWebServer acting as a proxy, so the first line the client sends can be read. The client is
 * put back afterwards, so later tests use it unchanged.
 */
package com.daldaza.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.BaseApplication;
import com.daldaza.http.okhttp.OkHttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The file-log switch lasts until the end of the day it was turned on, and drives the HTTP log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LogSwitchTest {

    @Test
    public void switchHoldsOnlyForTheDayItWasTurnedOn() {
        LogManager manager = LogManager.getmInstance();
        // Turning the switch on also sets the static isDebug flag that HttpLoggingInterceptor
        // reads.
        manager.openLogFile(true);
        assertTrue(manager.checkIsOpenFileLog());
        assertTrue(HttpLoggingInterceptor.isDebug);

        // The switch is kept as a date string in shared preferences. Overwriting it with
        // yesterday's date, formatted the same way, makes the check report off, so the switch
        // holds only while the stored date is today. commit writes synchronously, so the check
        // sees the new value.
        String yesterday = LogSaver.yyyy_mm_dd.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        BaseApplication.getContext().getSharedPreferences("log_date_file", Context.MODE_PRIVATE)
                .edit().putString("log_date_date", yesterday).commit();
        assertFalse(manager.checkIsOpenFileLog());

        manager.openLogFile(false);
        assertFalse(manager.checkIsOpenFileLog());
        // Turning the switch off clears both the file-log check and the HTTP log flag.
        assertFalse(HttpLoggingInterceptor.isDebug);
    }

    @Test
    public void aLogFileIsZippedWholeForItsUpload() throws Exception {
        File dir = BaseApplication.getContext().getCacheDir();
        File log = new File(dir, "kaoyanbang-42.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("first line\nsecond line\n".getBytes(StandardCharsets.UTF_8));
        }
        File zip = new File(dir, "kaoyanbang-42.zip");

        assertTrue(CompressUtil.zipFileAtPath(log.getPath(), zip.getPath()));
        try (ZipFile read = new ZipFile(zip)) {
            // The entry is named after the log file alone, and its bytes match the file exactly.
            ZipEntry entry = read.getEntry("kaoyanbang-42.log");
            assertEquals("first line\nsecond line\n",
                    new String(read.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aZippedLogGoesThroughATlsTunnel() throws Exception {
        MockWebServer proxy = new MockWebServer();
        // The 403 refuses the tunnel, so nothing is uploaded beyond the CONNECT request.
        proxy.enqueue(new MockResponse().setResponseCode(403));
        proxy.start();
        // the shared client, put behind the local proxy for this case
        OkHttpClient direct = (OkHttpClient) OkHttpEngine.getInstance().getOkHttpClient();
        // The client field inside the OkHttpUtils singleton is replaced by reflection with a copy
        // of the shared client that has the proxy set; newBuilder keeps the shared client's other
        // settings.
        Field client = com.zhy.http.okhttp.OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        client.set(com.zhy.http.okhttp.OkHttpUtils.getInstance(), direct.newBuilder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()))).build());
        try {
            File zip = new File(BaseApplication.getContext().getCacheDir(), "kaoyanbang-7.zip");
            try (FileOutputStream out = new FileOutputStream(zip)) {
                out.write(1);
            }
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("fileData", zip);
            new LogUploader().postLogData(params);
            // An HTTPS request through an HTTP proxy opens with CONNECT to port 443, which shows
            // the upload goes over TLS.
            assertEquals("CONNECT api.example:443 HTTP/1.1", proxy.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
            // Idling runs any callbacks that the refused upload posted to the main thread.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The original client is restored in finally even when an assertion fails.
            client.set(com.zhy.http.okhttp.OkHttpUtils.getInstance(), direct);
            proxy.shutdown();
        }
    }
}
