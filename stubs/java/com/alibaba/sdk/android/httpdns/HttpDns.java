// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): the service, answering from the system resolver (java.net.InetAddress) instead of the HTTPDNS server. Lookups run in the background and are kept for a minute; a host not looked up yet, or one the degradation filter turns off, has no addresses, so callers fall back to the system's own DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.common.Defaults;
import com.alibaba.sdk.android.httpdns.session.SessionTracker;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps each looked-up answer for a fixed minute from the time of its lookup, whereas Aliyun's
 * service keeps it for the TTL that its server sends with the answer.
 */
public final class HttpDns {
    private static final ConcurrentHashMap<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    private HttpDns() {
    }

    /** One service per account; the secret is not used, as no request is signed. */
    public static HttpDnsService getService(Context context, String accountId, String secretKey) {
        String key = accountId == null ? "" : accountId;
        HttpDnsService service = SERVICES.get(key);
        if (service == null) {
            service = new SystemResolverService();
            HttpDnsService previous = SERVICES.putIfAbsent(key, service);
            if (previous != null) {
                service = previous;
            }
        }
        return service;
    }

    private static final class SystemResolverService implements HttpDnsService {
        private static final String TAG = "HttpDns";
        private static final long TTL_MS = 60 * 1000;

        private final ConcurrentHashMap<String, HTTPDNSResult> cache = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, Long> resolvedAt = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, Boolean> inFlight = new ConcurrentHashMap<>();
        private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HttpDns");
                thread.setDaemon(true);
                return thread;
            }
        });
        private volatile DegradationFilter degradationFilter;
        private volatile boolean expiredIpEnabled;
        private volatile boolean logEnabled;

        @Override
        public String[] getIpsByHostAsync(String host) {
            if (host == null || host.isEmpty()) {
                return Defaults.EMPTY_STRINGS;
            }
            DegradationFilter filter = degradationFilter;
            if (filter != null && filter.shouldDegradeHttpDNS(host)) {
                log("degraded: " + host);
                return Defaults.EMPTY_STRINGS;
            }
            HTTPDNSResult result = cache.get(host);
            Long at = resolvedAt.get(host);
            boolean expired = at == null || System.currentTimeMillis() - at > TTL_MS;
            if (expired) {
                resolveInBackground(host);
            }
            if (result == null || (expired && !expiredIpEnabled)) {
                return Defaults.EMPTY_STRINGS;
            }
            return result.getIps();
        }

        @Override
        public String getSessionId() {
            return SessionTracker.getInstance().getSessionId();
        }

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
            this.degradationFilter = filter;
        }

        @Override
        public void setExpiredIPEnabled(boolean enabled) {
            this.expiredIpEnabled = enabled;
        }

        /** The system resolver sends no HTTP request, so there is nothing to switch to HTTPS. */
        @Override
        public void setHTTPSRequestEnabled(boolean enabled) {
        }

        @Override
        public void setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
        }

        /** Entries expire after a minute anyway, so a network change needs no extra lookup. */
        @Override
        public void setPreResolveAfterNetworkChanged(boolean enabled) {
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
            if (hosts == null) {
                return;
            }
            for (String host : hosts) {
                if (host != null && !host.isEmpty()) {
                    resolveInBackground(host);
                }
            }
        }

        private void resolveInBackground(final String host) {
            if (inFlight.putIfAbsent(host, Boolean.TRUE) != null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> v4 = new ArrayList<>();
                        List<String> v6 = new ArrayList<>();
                        for (InetAddress address : InetAddress.getAllByName(host)) {
                            (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
                        }
                        cache.put(host, new HTTPDNSResult(host, v4.toArray(new String[0]), v6.toArray(new String[0]),
                                "", false, false));
                        resolvedAt.put(host, System.currentTimeMillis());
                        log("resolved " + host + " -> " + v4);
                    } catch (UnknownHostException e) {
                        log("can not resolve " + host);
                    } finally {
                        inFlight.remove(host);
                    }
                }
            });
        }

        private void log(String message) {
            if (logEnabled) {
                Log.d(TAG, message);
            }
        }
    }
}
