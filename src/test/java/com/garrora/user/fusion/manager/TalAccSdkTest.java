package com.garrora.user.fusion.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Account SDK state: init needs a client id and runs once, its config is kept, the session takes
 * a token only once set up and a logout clears it; the chosen language is stored only when
 * supported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalAccSdkTest {

    @Test
    public void initSessionAndLanguageRules() {
        Application app = RuntimeEnvironment.getApplication();
        freshSdk();
        TalAccSdk sdk = TalAccSdk.getInstance();
        assertFalse(TalAccApiFactory.getTalAccSession().setModifiedToken("t-1"));

        assertEquals(-1, sdk.init("", app, new TalAccSdkConfig(), new TalAccTouristConfig()));
        assertFalse(sdk.isInited());
        assertEquals(0, sdk.init("client-1", app, new TalAccSdkConfig().setDebug(true), new TalAccTouristConfig()));
        assertEquals(0, sdk.init("client-2", app, new TalAccSdkConfig(), new TalAccTouristConfig()));
        assertEquals("client-1", sdk.getClienId());
        assertTrue(sdk.getConfig().isDebug());

        assertEquals(0, TalAccApiFactory.getTalAccSession().getLoginStatus());
        assertTrue(TalAccApiFactory.getTalAccSession().setModifiedToken("t-1"));
        assertEquals(1, TalAccApiFactory.getTalAccSession().getLoginStatus());
        assertEquals("t-1", TalAccApiFactory.getTalAccSession().getToken());
        TalAccApiFactory.getTalAccSession().logout(0);
        assertEquals(0, TalAccApiFactory.getTalAccSession().getLoginStatus());

        assertTrue(sdk.setLocale(Locale.US));
        assertEquals("en-US", sdk.getLocaleStr());
        assertTrue(sdk.setLocale(Locale.JAPAN));
        assertEquals("default", sdk.getLocaleStr());
    }

    /** Other tests in this JVM may have set the SDK up already: start from a new instance. */
    private static void freshSdk() {
        try {
            java.lang.reflect.Field f = TalAccSdk.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
