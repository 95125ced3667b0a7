/*
 * Answers whether both the camera and the microphone permission are granted for the given context.
 */
package com.melrinia.kylearn.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the live room may stream: camera and microphone both granted.
 */
public class PermissionUtils {

    private static final String[] LIVE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public boolean hasPermissions(Context context) {
        // With no context there is nothing to check, so the answer is false.
        if (context == null) {
            return false;
        }
        for (String permission : LIVE_PERMISSIONS) {
            // The first permission not granted returns false; true needs both to be granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
