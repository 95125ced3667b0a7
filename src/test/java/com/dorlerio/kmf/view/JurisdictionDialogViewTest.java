/*
 * Checks JurisdictionDialogView inside a Robolectric activity, in two scenarios. In the first, one
 * dialog built with two permissions is shown, and its title and reason views are read back. In the
 * second, storage is refused once; a new storage dialog then stays closed and raises a toast,
 * while a camera dialog still opens. The refusal in the first storage dialog is what keeps the
 * second one hidden, so the steps of that test must keep their order.
 */
package com.dorlerio.kmf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.cyledex.basecommon.R;
import com.dorlerio.kmf.assemblylibrary.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The permission explanation dialog: its texts, and the 48-hour pause after a refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JurisdictionDialogViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to. BaseApplication is given its context before any dialog is
        // constructed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.setAppContext(activity.getApplicationContext());
    }

    @Test
    public void severalPermissionsAreNamedInOneTitleWithOneReasonEach() {
        JurisdictionDialogView dialog = new JurisdictionDialogView(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        dialog.showjurdialog();
        String title = ((TextView) dialog.findViewById(R.id.dialog_title1)).getText().toString();
        TextView reasons = dialog.findViewById(R.id.dialog_title2);
        assertTrue(title, title.endsWith("想访问您的相机、录音权限"));
        // Two permissions give two reason lines, so splitting the reason text on newlines must
        // yield exactly one entry per permission.
        assertEquals(2, reasons.getText().toString().split("\n").length);
        assertEquals(View.VISIBLE, reasons.getVisibility());
    }

    @Test
    public void refusedStorageIsNotAskedAgainWithin48Hours() {
        JurisdictionDialogView first = new JurisdictionDialogView(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.showjurdialog();
        assertTrue(first.isShowing());
        // Tapping the cancel button is the refusal, and choose() then reports false for this
        // dialog.
        first.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(first.choose());

        // A fresh dialog for the same permission, built right after the refusal, stays hidden and
        // only raises the toast. The clock is never moved forward here, so only the inside of the
        // 48-hour window is exercised.
        JurisdictionDialogView again = new JurisdictionDialogView(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        again.showjurdialog();
        assertFalse(again.isShowing());
        assertEquals("需要存储权限，请去手机设置中打开权限", ShadowToast.getTextOfLatestToast());

        // The pause is tied to the refused permission alone, so a camera dialog still shows.
        JurisdictionDialogView camera = new JurisdictionDialogView(activity, Manifest.permission.CAMERA);
        camera.showjurdialog();
        assertTrue(camera.isShowing());
    }
}
