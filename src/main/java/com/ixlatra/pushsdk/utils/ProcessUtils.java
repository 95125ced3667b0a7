/*
 * Tells whether the current process is the app's main one by comparing its name with the package
 * name.
 */
package com.ixlatra.pushsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Whether the code runs in the app's main process (named as the package).
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = null;
        // From API 28 the name comes straight from Application.getProcessName; earlier it is found
        // by matching this pid among the running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        // When no name is found the process counts as main, so a null context is the only case
        // that gives false without a name check.
        return processName == null || context.getPackageName().equals(processName);
    }
}
