package com.garrora.user.fusion.util;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.SslErrorHandler;

/**
 * Asks the user whether to continue to a page whose certificate failed (error as in SslError).
 */
public class TalAccAlertUtil {

    public static void showTalAccAlert(Context context, final SslErrorHandler handler, int primaryError) {
        new AlertDialog.Builder(context)
                .setMessage("证书验证失败（" + primaryError + "），是否继续访问？")
                .setPositiveButton("继续", (dialog, which) -> handler.proceed())
                .setNegativeButton("取消", (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
