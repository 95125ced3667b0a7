/*
 * Reads the app version number from the app service reached through ArouterTurn.
 */
package com.melrinia.kyhome.util;

import android.content.Context;

import com.melrinia.kybaseapp.ArouterTurn;

public class HomeUtility {
	public static int getVersionCode(Context context) {
		return ArouterTurn.getAppService().getAppVersionNumber();
	}
}
