// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): the answer for one host.
package com.alibaba.sdk.android.httpdns;

public class HTTPDNSResult {
    private final String host;
    private final String[] ips;
    private final String[] ipv6s;
    private final String extras;
    private final boolean expired;
    private final boolean fromDB;

    public HTTPDNSResult(String host, String[] ips, String[] ipv6s, String extras, boolean expired, boolean fromDB) {
        this.host = host;
        this.ips = ips;
        this.ipv6s = ipv6s;
        this.extras = extras;
        this.expired = expired;
        this.fromDB = fromDB;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }

    public String getExtras() {
        return extras;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isFromDB() {
        return fromDB;
    }
}
