/*
 * Makes the HttpDns SDK fall back to normal DNS whenever the shared helper detects an HTTP proxy;
 * the host name passed in is ignored.
 */
package com.bokecc.common.http.dns;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.bokecc.common.application.ApplicationData;

class HttpDnsDegradeFilter implements DegradationFilter {
	final HttpDnsHelper helper;

	HttpDnsDegradeFilter(HttpDnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldDegradeHttpDNS(String hostName) {
		// 当使用HTTP代理的时候，降级
		return helper.isProxyConfigured(ApplicationData.globalContext);
	}
}
