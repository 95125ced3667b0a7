/*
 * Sets the brightness of a single window from a 0–255 style value and reads the system-wide
 * brightness setting.
 */
package com.melrinia.kyucenter.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度tools
 *
 */
public class LightnessControl {

    public void SetLightness(Window window, int value) {
        try {

            WindowManager.LayoutParams lp = window.getAttributes();
            // Values at or below zero are raised to 1, so the window is never set to a brightness
            // of exactly 0. With 128 the window gets 128/255 ≈ 0.502.
            if (value <= 0) {

                value = 1;
            }
            lp.screenBrightness = ((float) value) / 255;

            window.setAttributes(lp);

        } catch (Exception e) {

        }

    }

    public int GetLightness(ContentResolver contentResolver) {
        // Returns -1 when the system has no brightness setting stored.
        return Settings.System.getInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

}
