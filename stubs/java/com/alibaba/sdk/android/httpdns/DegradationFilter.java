// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): lets the app turn resolution off for a host, so that it falls back to the system's DNS.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {

    /** True: give no addresses for this host. */
    boolean shouldDegradeHttpDNS(String hostName);
}
