/*
 * Static helpers, plus a few instance ones, that read system state: display metrics and status bar
 * height through BaseApplication's context, connectivity and its generation label, foreground and
 * process-name checks, version name and total memory. Other helpers build intents that open this
 * app's settings pages. Text helpers strip characters or cut a file name from a path or url, and
 * several methods hand work to CommonUtils for storage, EXIF rotation and bitmap rotation. No
 * fields are kept, so calls do not affect each other.
 */
package com.daldaza.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.daldaza.BaseApplication;

import java.util.List;

/**
 * Device, screen, network, process and small text helpers of the app.
 */
public class Utility {

    public static DisplayMetrics getSystemDisplayMetrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

    /**
     * Height of the status bar in pixels, 0 where the system names none.
     */
    public static int getSystemStatusBarHeight() {
        Context context = BaseApplication.getContext();
        // Looks the dimension up by name in the framework's resources. getIdentifier returns 0
        // when no such resource exists, and that case maps to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28 px instead of a truncated 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lays the page under a transparent status bar; light gives dark status bar icons for a light
     * page (Android 6 and later).
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept and only layout flags are added, so content extends under the
        // status bar and UI flags set elsewhere are kept.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit turns the icons back to light, for dark pages.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected network counts; no active network, or one still connecting, gives
        // false.
        return info != null && info.isConnected();
    }

    public boolean isNetWorkEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * "wifi", "2G", "3G", "4G" or "5G" for the active network, "" with none.
     */
    public String getWifiOr2gOr3G(Context context) {
        // Requires a non-null context, since the context is used at once.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Non-wifi networks are classed by mobile subtype. Any subtype not listed here, including
        // an unknown one, falls to "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Uses the view's window token, so the call only has an effect while the view is
            // attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when a process of this app is in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package matches, so a secondary process with a
            // name such as package:remote does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 the name comes straight from Application.getProcessName. Earlier
            // versions search the running processes for this pid and give null if it is not found.
            return android.app.Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean checkIsInMainProcess() {
        Context context = BaseApplication.getContext();
        // TextUtils.equals treats a null process name as unequal, so a name that cannot be found
        // counts as not the main process.
        return TextUtils.equals(context.getPackageName(), getCurProcessName(context));
    }

    public static String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // A failed package lookup gives the empty string.
            return "";
        }
    }

    public static boolean haveSDCard() {
        return CommonUtils.isSdCardMounted();
    }

    /**
     * The device's total memory, as the system formats a size ("3.72 GB").
     */
    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service, totalMem stays 0 and the result is the formatted zero size.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return Formatter.formatFileSize(context, info.totalMem);
    }

    /**
     * Opens this app's page of the system settings.
     */
    public static void goAppingSettingView(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system page where the user allows this app's notifications.
     */
    public static void goSetNotificationEnable() {
        Context context = BaseApplication.getContext();
        Intent intent;
        // Android 8 and later have a notification settings page keyed by the package extra. Older
        // versions open the general app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context comes from BaseApplication rather than from a caller's activity, so the
        // new-task flag is always added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Drops the characters a title or note may not hold: emoji (characters outside the basic
     * plane) and line breaks and tabs.
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); ) {
            // Walks by code point so a surrogate pair is read and skipped whole. For example,
            // U+1F600 is two chars, its cp is above 0xFFFF, so i advances by 2 and both chars are
            // dropped.
            int cp = str.codePointAt(i);
            i += Character.charCount(cp);
            // Code points 0x2600 through 0x27BF are dropped as well, even though they lie in the
            // basic plane.
            if (cp > 0xFFFF || cp == '\n' || cp == '\r' || cp == '\t' || (cp >= 0x2600 && cp <= 0x27BF)) {
                continue;
            }
            sb.appendCodePoint(cp);
        }
        return sb.toString();
    }

    public static int readPictureDegree(String path) {
        return CommonUtils.readExifRotation(path);
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // An angle of 0 or a null bitmap returns the input as it is, with no new bitmap made.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        return CommonUtils.rotateBitmap(angle, bitmap);
    }

    /**
     * The file name at the end of a path or url: "a/b/c.jpg" gives "c.jpg".
     */
    public static String getPicNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so +1 keeps the whole string. Anything from
        // '?' on is then cut, so "x/y.jpg?w=1" gives "y.jpg".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }
}
