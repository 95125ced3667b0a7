/*
 * Wraps one lazily created HttpDns service for the whole app. Callers first enable it with
 * setHttpDnsEnable(true), then call init. init checks that the SDK class can be loaded, then
 * creates and configures the service once. It also attaches a degradation filter that calls back
 * into isProxyConfigured and pre-resolves a fixed list of hosts. Until init succeeds, address
 * lookups return an empty array and getSessionId returns an empty string.
 */
package com.bokecc.common.http.dns;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bokecc.common.utils.Tools;
import com.bokecc.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class HttpDnsHelper {
	private boolean httpDnsEnabled = false;
	
	private HttpDnsService httpDnsService;
	
	/**
	 * A missing SDK class makes Class.forName throw; the exception is caught, so the result is
	 * false and the app does not crash.
	 */
	private boolean isHttpDnsAvailable() {
        try {
            if (Class.forName("com.alibaba.sdk.android.httpdns.HttpDns") != null) {

            	return true;
            }
        } catch (Exception ignored) {
        }
        return false;
	}

	final boolean isProxyConfigured(Context context) {
		final String hostName;
		final int port;

		// A non-numeric port makes parseInt throw NumberFormatException, which is treated as no
		// proxy.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				// On API 14 and up the proxy is read from JVM system properties, and a missing
				// port becomes -1, which means no proxy.
				hostName = System.getProperty("http.proxyHost");

				String portString = System.getProperty("http.proxyPort");
				port = Integer.parseInt((portString != null ? portString : "-1"));

			} else {
				hostName = Proxy.getHost(context);
				port = Proxy.getPort(context);
			}

			// Both values are required: a host with port "8080" gives true, while a host with no
			// port property gives -1 and so false.
			return (hostName != null) && (port != -1);
		} catch (final NumberFormatException ignored) {
		}

		return false;
	}
	
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialization
	 * guarantees there is only one, even across threads.
	 */
	private static class InstanceHolder {
		private static final HttpDnsHelper INSTANCE = new HttpDnsHelper();
	}
	
	public static HttpDnsHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }
	
	public boolean isHttpDnsUsable() {
		return httpDnsEnabled && isHttpDnsAvailable();
	}
	
	private HttpDnsHelper() {
		
	}

	public void init(Context context) {
		// Once the service exists, later init calls return here without configuring it again.
		if (this.httpDnsService != null) {
			return;
		}
		// The enable flag must be set before init; an init call while disabled does nothing, so
		// init can be called again after enabling.
		if (!isHttpDnsUsable()) {
			return;
		}
		// SDK failures are only logged; if getService itself fails, the field stays null and
		// lookups keep returning empty results.
		try {
			Log.d("HttpDnsHelper", "initHttpDns");
			this.httpDnsService = HttpDns.getService(context, getAccountId(), getAppKey());

			this.httpDnsService.setLogEnabled(false);
			this.httpDnsService.setExpiredIPEnabled(true);
			this.httpDnsService.setPreResolveAfterNetworkChanged(true);

			HttpDnsDegradeFilter filter = new HttpDnsDegradeFilter(this);
			this.httpDnsService.setDegradationFilter(filter);
			this.httpDnsService.setHTTPSRequestEnabled(true);

			// 设置预解析域名
			ArrayList<String> hostList =
			new ArrayList<String>(Arrays.asList("ccapi.csslcloud.net", "hand.csslcloud.net", "event.csslcloud.net", "view.csslcloud.net"));
			this.httpDnsService.setPreResolveHosts(hostList);

		} catch (Exception ex) {
			Log.d("HttpDnsHelper", ex.toString());
		}
	}

	public String getSessionId() {
		return httpDnsService != null ? httpDnsService.getSessionId() : "";
	}

	public void setHttpDnsEnable(boolean enabled) {
		Tools.log("HttpDnsHelper", "setHttpDnsEnable" + "：" + enabled);
		this.httpDnsEnabled = enabled;
	}
	
	public String[] getIpByHostAsync(String hostname) {
		String[] _remoteips = {};
		// Without a service this returns the empty array, so callers must handle a zero-length
		// result.
		_remoteips = httpDnsService != null ? httpDnsService.getIpsByHostAsync(hostname) : _remoteips;
		return _remoteips;
	}

        private String getAccountId() {
                return "YOUR_ACCOUNT_ID";
        }

        private String getAppKey() {
                return "YOUR_APP_KEY";
        }

}
