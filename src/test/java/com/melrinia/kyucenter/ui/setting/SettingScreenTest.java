/*
 * Drives the signed-in app from the home screen's tab 4 into the settings screens and the scanner,
 * under Robolectric with native graphics on a 360x640 dp screen. Before each test, signedIn builds
 * a fresh SignedInScreens with one canned answer for the about path. Each test opens a tab-4 entry
 * through openMineEntry, then clicks through the screens that app.openStarted returns after each
 * click. Along the way it checks that texts were laid out with a nonzero size. close dismisses a
 * dialog left showing, takes the home activity through pause, stop and destroy, and then closes
 * app.
 */
package com.melrinia.kyucenter.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The user centre's settings, reached from tab 4: its rows, clear cache, the privacy pages and log-out, are
 * laid out, and its about pages show the version and the server's text; tab 4's scanner says so when the
 * camera is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SettingScreenTest {
    /**
     * Rebuilt by signedIn before every test and closed at the end of close.
     */
    private SignedInScreens app;
    /**
     * Set only once openMineEntry runs, so close checks it for null before destroying it.
     */
    private ActivityController<HomeTabActivity> home;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void signedIn() throws Exception {
        // The single entry pairs the about path with a body whose content text, 陪你走过备考的每一天, the
        // first test later looks for on the about-the-app screen.
        app = new SignedInScreens(Collections.singletonMap("/misc/siteinfo/about",
                "{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"content\":\"陪你走过备考的每一天\"}}"));
    }

    @After
    public void close() throws Exception {
        // Only the latest dialog is dismissed: in these tests that is the log-out dialog or the
        // camera error dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (home != null) {
            // The activity is stopped and destroyed before app.close runs.
            home.pause().stop().destroy();
        }
        app.close();
    }

    /** The main screen on tab 4, whose entry with this word opens the screen it starts. */
    private Activity openMineEntry(String entry) throws Exception {
        // setup takes the activity through create, start and resume, so the pager exists before it
        // is switched to item 4 without smooth scrolling.
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ((ViewPager2) home.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager)).setCurrentItem(4, false);
        // The wait lets tab 4's page lay out before llMineEntries is searched for the entry with
        // this text.
        SignedInScreens.idle(100);
        SignedInScreens.shown((ViewGroup) home.get().findViewById(R.id.llMineEntries), entry).performClick();
        // The activity that the entry's click started is what the caller gets back.
        return app.openStarted();
    }

    @Test
    public void settingsFromTheUserCentreShowClearCacheAndLogOut() throws Exception {
        Activity settings = openMineEntry("设置");

        assertFalse(settings.isFinishing());
        // The clear-cache row is looked up by its text inside its own layout; a positive width and
        // height show it was measured, not just inflated.
        TextView clearCache = SignedInScreens.shown(settings.findViewById(R.id.setting_clearcache_relativelayout), "清除缓存");
        assertNotNull(clearCache);
        assertTrue(clearCache.getHeight() > 0 && clearCache.getWidth() > 0);
        RunningApp.saveScreen(settings, "settings");
        // the video download place: a device with its own storage alone says there is no SD card
        RunningApp.forgetClicks();
        settings.findViewById(R.id.tv_setting_path).performClick();
        // The wait lets the toast be posted before its text is read.
        SignedInScreens.idle(300);
        assertEquals(settings.getString(R.string.activity_setting_nosd_string), ShadowToast.getTextOfLatestToast());
        // 隐私政策 opens the user privacy and permission page, whose 隐私设置 row opens the privacy settings;
        // a permission row there hands the user to the system's page of the app
        RunningApp.forgetClicks();
        settings.findViewById(R.id.about_us_secret).performClick();
        Activity permission = app.openStarted();
        RunningApp.saveScreen(permission, "privacy-permission");
        TextView privacySetting = SignedInScreens.shown(permission.getWindow().getDecorView(), "隐私设置");
        assertTrue(privacySetting != null && privacySetting.getHeight() > 0);
        RunningApp.forgetClicks();
        privacySetting.performClick();
        Activity privacy = app.openStarted();
        RunningApp.saveScreen(privacy, "privacy-setting");
        TextView camera = SignedInScreens.shown(privacy.getWindow().getDecorView(), "相机权限");
        assertTrue(camera != null && camera.getHeight() > 0);
        RunningApp.forgetClicks();
        camera.performClick();
        // getNextStartedActivity takes the newest intent the application started, which the camera
        // row is expected to have sent with the system's app-details action.
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());

        // The log-out row is found and measured now but clicked only at the end, after both about
        // pages have been opened and saved.
        TextView logout = SignedInScreens.shown(settings.getWindow().getDecorView(), "退出登录");
        assertNotNull(logout);
        assertTrue(logout.getHeight() > 0 && logout.getWidth() > 0);

        // about us shows the version; about the app, the server's text
        RunningApp.forgetClicks();
        settings.findViewById(R.id.setting_about_relativelayout).performClick();
        Activity about = app.openStarted();
        TextView version = about.findViewById(R.id.about_us_version_text);
        // Only the 当前版本 prefix is checked, so any version number passes.
        assertTrue(version.getText().toString().startsWith("当前版本"));
        assertTrue(version.getHeight() > 0);
        RunningApp.saveScreen(about, "setting-about-us");
        RunningApp.forgetClicks();
        about.findViewById(R.id.about_us_aboutapp_relativelayout).performClick();
        Activity aboutApp = app.openStarted();
        // This text is the content of the canned about answer given in signedIn.
        TextView text = SignedInScreens.shown(aboutApp.getWindow().getDecorView(), "陪你走过备考的每一天");
        assertNotNull(text);
        assertTrue(text.getHeight() > 0 && text.getWidth() > 0);
        RunningApp.saveScreen(aboutApp, "setting-about-app");

        RunningApp.forgetClicks();
        logout.performClick();
        // The dialog must be showing straight after the click, with no idling; close dismisses it
        // afterwards.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RunningApp.saveScreen(settings, "setting-logout-dialog");
    }

    @Test
    public void theScanEntryOpensTheScannerWhichSaysSoWhenTheCameraIsRefused() throws Exception {
        Activity scan = openMineEntry("扫一扫");

        // the user refuses the camera in the system's permission request
        String[] asked = shadowOf(scan).getLastRequestedPermission().requestedPermissions;
        // The permissions the scanner asked for are answered with a single denial under request
        // code 1, as the system would after the user refuses.
        scan.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        SignedInScreens.idle(100);
        // The refusal shows a dialog, and the standard android message view inside it carries the
        // camera error text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("相机打开出错，请稍后重试", message.getText().toString());
        RunningApp.saveScreen(scan, "scan-camera-refused");
    }
}
