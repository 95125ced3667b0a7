package com.melrinia.kywidgetlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrinia.kybaseapp.KyBaseApp;

/**
 * One shared toast for the whole app: a new text replaces the one on screen instead of queueing
 * behind it. The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG, or else a time in
 * milliseconds (callers pass 500, 1000 ...) after which the toast is taken down. Calls from other
 * threads are posted to the main thread. Without an application context (before KyBaseApp has
 * started) nothing is shown.
 */
public class CustomToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void makeText(CharSequence text, int duration) {
        makeText(appContext(), text, duration);
    }

    public static void makeText(int resId, int duration) {
        Context context = appContext();
        if (context != null) {
            makeText(context, context.getText(resId), duration);
        }
    }

    public static void makeText(Context context, int resId, int duration) {
        if (context != null) {
            makeText(context, context.getText(resId), duration);
        }
    }

    public static void makeText(final Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, text, duration);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        boolean millis = duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG;
        int length = millis ? (duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT) : duration;
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, length);
        sToast = toast;
        toast.show();
        if (millis && duration > 0) {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, duration);
        }
    }

    private static Context appContext() {
        return KyBaseApp.getApplication() == null ? null : KyBaseApp.getContext();
    }
}
