/*
 * Checks under Robolectric that AppSettings keeps the install guide flag per app version code and
 * the learn tab tip's closed flag only for the day it was closed, keyed by the signed-in user's
 * UID. Both tests share one settings store, and the router state is cleared through
 * RunningApp.forgetRouter before the class and after each test.
 */
package com.garrora.melrinia.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's local settings that are kept per app version and per day. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once before any test, so this class does not start with router state left by an
        // earlier test class.
        RunningApp.forgetRouter();
    }

    @After
    public void forgetRouter() throws Exception {
        // Clears the router again after each test, so the next test or class starts without this
        // test's router state.
        RunningApp.forgetRouter();
    }

    @Test
    public void theInstallGuideIsShownOncePerVersion() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(settings.isInstallGuide(208));
        settings.setInstallGuide(false, 208);
        // A fresh getInstance still reads false for 208, so the setting outlives the object it was
        // written through.
        assertFalse(AppSettings.getInstance(RuntimeEnvironment.getApplication()).isInstallGuide(208));
        // Version 209 was never written and still reads true, which shows the flag is stored per
        // version code.
        assertTrue(settings.isInstallGuide(209));
    }

    @Test
    public void theLearnTabTipStaysClosedOnlyOnTheDayItWasClosed() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(app);
        // Nothing is stored yet, so the tip reads as not closed.
        assertFalse(settings.getHomeBXTabTipCloseFlag());
        settings.setHomeBXTabTipCloseFlag();
        assertTrue(settings.getHomeBXTabTipCloseFlag());

        // Writes a past day in yyyyMMdd form under the same key the settings use, the fixed prefix
        // plus the current user's UID, so the read below must compare the stored day with today.
        app.getSharedPreferences("melrinia_app_settings", Context.MODE_PRIVATE).edit()
                .putString("home_learn_tab_animation_close_date" + ArouterTurn.getLoginService().getUID(), "20000101")
                .commit();
        // A stored day that is not today reads as not closed, so the tip shows again the next day.
        assertFalse(settings.getHomeBXTabTipCloseFlag());
    }
}
