/*
 * Builds account settings on the application instance and reads its stored home-guide flag.
 */
package com.garrora.melrinia.util;

import android.app.Activity;

import com.garrora.melrinia.KYApplication;

public class AppGuidUtil {
	public static void checkMainActivityGuid(Activity act) {
		AppSettings appSettings = AppSettings.getInstance(KYApplication.getInstance());
		appSettings.isHomeGuide();
	}
}
