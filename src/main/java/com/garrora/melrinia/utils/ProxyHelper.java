package com.garrora.melrinia.utils;

import android.content.Context;

/**
 * The debug server switch's proxy for the connections that have no proxy of their own: the
 * http(s).proxyHost / proxyPort properties that the process's default ProxySelector reads.
 */
public class ProxyHelper {

	public static void setProxy(Context context, String host, int port) {
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", String.valueOf(port));
	}

	public static void clearProxy(Context context) {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}
}
