/*
 * Checks that ADConfigs' addresses are rebuilt from BaseUrlConstant's kmf scheme and host and from
 * the test-environment switch, and that setFLAG fixes the product line and the local paths. setUp
 * runs setFLAG before each test, and restore puts back the default domain and the online switch,
 * so static state that one test changes does not reach the next.
 */
package com.dorlerio.kmf.servicegrouplibrary.Configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs;
import com.melrinia.kybaseapp.BaseUrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library's settings: its addresses follow the app's kmf base and the test switch, its local
 * paths follow the start-up call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADConfigsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BaseApplication.setAppContext(context);
        ADConfigs.setFLAG(context, "", ADConfigs.FLAG_MELRINIA_APP, "4.5.11", "208");
    }

    @After
    public void restore() {
        // Static settings outlive the test, so the default https host and online mode are reset
        // after each one.
        BaseUrlConstant.setKmfDomain("https", "api.service.example");
        ADConfigs.setTestBeatEnvironment("online");
    }

    @Test
    public void addressesFollowTheKmfBaseAndTheTestSwitch() {
        BaseUrlConstant.setKmfDomain("http", "localhost:8080");
        ADConfigs.setTestBeatEnvironment("online");
        assertFalse(ADConfigs.ISTest);
        assertEquals("http://localhost:8080/", ADConfigs.Group_ONLINE);
        // Each course address is the kmf base plus its own path: "yunying/app-ke/" here, and
        // "course-app/app/" for the root URL below.
        assertEquals("http://localhost:8080/yunying/app-ke/", ADConfigs.SG_COURSE_URL);
        assertEquals("http://localhost:8080/course-app/app/", Configs.getNewRootUrl());

        // An empty scheme together with the test switch yields an https address whose host gains a
        // "test-" prefix, as the next assertions expect.
        BaseUrlConstant.setKmfDomain("", "api.service.example");
        ADConfigs.setTestBeatEnvironment("test");
        assertTrue(ADConfigs.ISTest);
        assertEquals("https://test-api.service.example/", ADConfigs.HTTP_KMF_API);
        assertTrue(ADConfigs.UPLOAD_BEAT_HEART.startsWith("https://test-api.service.example/"));
    }

    @Test
    public void startUpSetsTheProductAndTheLocalPaths() {
        assertEquals(ADConfigs.FLAG_MELRINIA_APP, ADConfigs.FLAG);
        assertEquals("melrinia-app", ADConfigs.product_line);
        assertTrue(ADConfigs.local_path.startsWith(ADConfigs.DOWNLOAD_DATABASE_PATH));
        assertFalse(ADConfigs.DOWNLOAD_DATABASE_PATH.isEmpty());
    }
}
