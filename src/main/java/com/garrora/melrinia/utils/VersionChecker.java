/*
 * Compares the server-reported version in a response with the installed version code and starts
 * CheckVersion's update check only when the server's is higher. Null arguments do nothing, and a
 * non-numeric version is caught and printed.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;

public class VersionChecker {
	public static void checkUpdate(InterfaceResponseBase base, Context context) {
		try {
			if (null != base && null != context) {
				int serverVersion = Integer.parseInt(base.version);
				int currentVersion = CheckVersion.getVersionCode(context);
				if (serverVersion > currentVersion) {
					CheckVersion c = new CheckVersion(context);
					c.checkUpdate(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
