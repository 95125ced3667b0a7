/*
 * Reads and sets screen brightness, through Settings.System for the system-wide mode and level,
 * and through a window's layout attributes for that window alone.
 */
package com.garrora.melrinia.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 处理屏幕亮度操作
 */
public class BrightnessUtils {
	public static boolean isAutoBrightnessEnabled(ContentResolver mResolver) {
		try {
			int mode = Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			// 1 is the value of SCREEN_BRIGHTNESS_MODE_AUTOMATIC; any failure to read, such as a
			// missing setting, counts as not automatic.
			if (mode == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public void setWindowBrightness(Window window, int value) {
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Maps the 0 to 255 system scale onto the window's 0 to 1 scale, with 0 or less raised
			// to 1: 128 gives about 0.502 and 0 gives about 0.004. Any exception leaves the window
			// unchanged.
			final float f = (value <= 0 ? 1 : value) / 255.0F;
			lp.screenBrightness = f;
			window.setAttributes(lp);
		} catch (Exception e) {
		}
	}

	public int getScreenBrightness(ContentResolver mResolver) {
		// Reading has a side effect: automatic mode is switched to manual first. If that switch
		// fails, the read still happens.
		if (BrightnessUtils.isAutoBrightnessEnabled(mResolver)) {
			// 先关闭系统的自动调节亮度
			BrightnessUtils.disableAutoBrightness(mResolver);
		}

		// -1 is returned when the setting is absent.
		int screenBrightness = Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
		return screenBrightness;
	}

	/**
	 * 设置为手动调节亮度,注意需要权限android.permission.WRITE_SETTINGS
	 */
	public static void disableAutoBrightness(ContentResolver mResolver) {

		// Any failure is swallowed, so callers cannot tell whether the mode changed.
		try {
			Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {

		}
	}

}
