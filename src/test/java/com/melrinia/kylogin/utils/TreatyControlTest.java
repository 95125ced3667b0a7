/*
 * Exercises the treaty dialogs through LoginService under Robolectric and reads the stored times
 * back from LoginSettings. Before each test both times are reset to 0, which leaves the treaty
 * invalid. The single test accepts the splash dialog, checks that a valid treaty suppresses that
 * dialog, then raises the server time and accepts the status dialog.
 */
package com.melrinia.kylogin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.aservice.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The privacy treaty: valid once accepted and not older than the server's version; accepting on
 * the splash screen stores the acceptance time (seconds) as both times, and a newer server time
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TreatyControlTest {
    private final ILoginService service = new LoginService();
    /**
     * Counts onCommitClick calls, so the test can confirm the commit button reached the listener
     * exactly once.
     */
    private int commits;
    private final onTreatyDialogListener listener = new onTreatyDialogListener() {
        @Override
        public void onCommitClick() {
            commits++;
        }

        @Override
        public void onCancelClick() {
        }
    };

    @Before
    public void reset() {
        service.setTreatyLocalTime(0);
        service.setTreatyServerTime(0);
    }

    @Test
    public void acceptingOnTheSplashStoresTheTimeAndANewerVersionAsksAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertFalse(service.checkTreatyValid());
        // The time in whole seconds, truncated, taken before the dialog so the stored acceptance
        // time can be bounded on both sides.
        long before = System.currentTimeMillis() / 1000;
        Dialog dialog = service.checkTreatyOnSplash(activity, listener);
        assertNotNull(dialog);
        // Clicking the commit button in the dialog's own layout both stores the times and calls
        // the listener.
        dialog.findViewById(R.id.tip_commit).performClick();

        assertEquals(1, commits);
        assertTrue(service.checkTreatyValid());
        long accepted = LoginSettings.getInstance().getTreatyLocalTime();
        assertTrue(accepted >= before && accepted <= System.currentTimeMillis() / 1000);
        assertEquals(accepted, LoginSettings.getInstance().getTreatyServerTime());
        // Once the treaty is valid, the splash check returns no dialog.
        assertNull(service.checkTreatyOnSplash(activity, listener));

        // A server time 60 seconds after acceptance makes the local acceptance older, so the
        // treaty is invalid again.
        service.setTreatyServerTime(accepted + 60);
        assertFalse(service.checkTreatyValid());
        dialog = service.checkTreatyStatus(activity, listener);
        dialog.findViewById(R.id.tip_commit).performClick();
        // Accepting the status dialog stores the server time, accepted + 60, as the local time
        // rather than the current clock.
        assertEquals(accepted + 60, LoginSettings.getInstance().getTreatyLocalTime());
        assertTrue(service.checkTreatyValid());
    }
}
