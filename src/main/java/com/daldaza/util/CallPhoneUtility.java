/*
 * Shows a CommonDialog whose message is the call prompt text followed by the number, with commit
 * and cancel labels. Only the commit button does anything.
 */
package com.daldaza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daldaza.R;
import com.daldaza.widget.CommonDialog;

/**
 * Asks whether to call a number and, on yes, opens the phone's dialer with it.
 */
public class CallPhoneUtility {

    public static void showCallPhoneDialog(final Context context, final String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Starting an activity from a context that is not an Activity, such as the
                // application context, requires a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    // no dialer on this device
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.setButtonTextRes(context.getString(R.string.info_btn_commit_string), context.getString(R.string.info_btn_cancle_string));
        dialog.showMessage(context.getString(R.string.call_phone_tip_string) + phone);
        dialog.show();
    }
}
