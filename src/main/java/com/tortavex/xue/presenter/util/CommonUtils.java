package com.tortavex.xue.presenter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Small helpers of the bangxue screens: network type, unit conversion, keyboard, bitmaps.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The active network: "wifi", "2G", "3G" or "4G", or "" when there is none.
     */
    public static String getWifiOr2gOr3G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                return "3G";
        }
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50". */
    public static String byteToM(long num) {
        return ParamsUtil.byteToM(num);
    }

    /** A duration in milliseconds as "hh:mm:ss". */
    public static String millsecondsToStr(long duration) {
        return ParamsUtil.millsecondsToStr((int) duration);
    }

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp, Context context) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The bitmap scaled by scale in both directions. */
    public static Bitmap BitmapResize(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows (or hides) the soft keyboard for the edit text after delay milliseconds, so that the
     * window holding it has been laid out.
     */
    public static void controlKeyBoard(final EditText editText, final boolean show, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                if (show) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, delay);
    }

    /**
     * Sets how the pull-to-refresh header follows the finger and closes, and ties its
     * last-update time to the activity.
     */
    public static void addPullAnimation(Activity activity, PtrClassicFrameLayout frameLayout) {
        frameLayout.setLastUpdateTimeRelateObject(activity);
        frameLayout.setResistance(1.7f);
        frameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        frameLayout.setDurationToClose(200);
        frameLayout.setDurationToCloseHeader(1000);
        frameLayout.setKeepHeaderWhenRefresh(true);
    }
}
