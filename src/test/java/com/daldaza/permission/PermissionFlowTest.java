/*
 * Runs PermissionHelper.requestStoragePermission on a real FragmentActivity under Robolectric, and
 * records every listener callback in order in events. A refusal is fed straight into the fragment
 * that RxPermissions adds. The tip dialog is then found through ShadowDialog and its confirm
 * button is clicked. The third test also walks through coming back from the settings screen by
 * pausing and resuming the activity.
 */
package com.daldaza.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daldaza.R;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The storage permission request: granted goes on, refused shows the tip and leads to the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionFlowTest {

    private final List<String> events = new ArrayList<>();

    private PermissionRequestListener listener() {
        return new PermissionRequestListener() {
            @Override
            public void onAllPermissionAccetped() {
                events.add("accepted");
            }

            // It returns true in every test here, and in that case a refusal shows the tip dialog.
            @Override
            public boolean onHavePermissionDenied() {
                events.add("denied");
                return true;
            }

            @Override
            public void onGoSettingActivity() {
                events.add("settings");
            }

            @Override
            public void onTipCancel() {
                events.add("cancel");
            }
        };
    }

    @Test
    public void grantedPermissionIsAcceptedWithoutAsking() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Because the permission is granted before the request, accepted is the only event and it
        // is recorded before the call returns.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionHelper.requestStoragePermission(activity, listener(), false);

        assertEquals("[accepted]", events.toString());
    }

    @Test
    public void refusedPermissionShowsItsTipAndOpensTheSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHelper.requestStoragePermission(activity, listener(), false);

        // The denial is delivered to the fragment that RxPermissions added under the tag
        // RxPermissions, and the main looper is then idled so the result reaches the listener.
        RxPermissionsFragment asker = (RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[denied]", events.toString());
        Dialog tip = ShadowDialog.getLatestDialog();
        String message = ((TextView) tip.findViewById(R.id.tip_message)).getText().toString();
        // The message begins with the storage reason and ends with the pointer to the settings.
        assertTrue(message, message.startsWith(activity.getString(R.string.permission_check_storage_tip)));
        assertTrue(message, message.endsWith(activity.getString(R.string.permission_check_setting_tip)));

        tip.findViewById(R.id.tip_commit).performClick();
        assertEquals("[denied, settings]", events.toString());
        // Confirming the tip records settings and starts the app's details page in the system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionGrantedInTheSettingsIsAcceptedOnReturn() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        // With the last argument set to true, granting the permission and then pausing and
        // resuming the activity adds accepted as the third event.
        PermissionHelper.requestStoragePermission(activity, listener(), true);

        RxPermissionsFragment asker = (RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_commit).performClick();
        assertEquals("[denied, settings]", events.toString());

        // the user grants it in the settings and comes back
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pause and resume together stand in for leaving to the settings and returning; the looper
        // is idled afterwards so the new check can report.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[denied, settings, accepted]", events.toString());
    }
}
