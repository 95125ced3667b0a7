package com.garrora.qz.network.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp resolver that asks HTTPDNS first (once initHttpDns has run, after the privacy treaty is
 * accepted) and falls back to the system resolver when HTTPDNS has no address for the host yet.
 */
public class HttpDnsManager implements Dns {

    private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
    private static final String SECRET_KEY = "YOUR_APP_KEY";

    private static volatile HttpDnsService sService;

    public static void initHttpDns(Context context) {
        sService = HttpDns.getService(context.getApplicationContext(), ACCOUNT_ID, SECRET_KEY);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpDnsService service = sService;
        String[] ips = service == null ? null : service.getIpsByHostAsync(hostname);
        if (ips != null && ips.length > 0) {
            List<InetAddress> addresses = new ArrayList<>();
            for (String ip : ips) {
                addresses.add(InetAddress.getByName(ip));
            }
            return addresses;
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
