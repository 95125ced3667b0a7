/*
 * Access-point answer from the push servers: the common state and message plus a content object.
 * That object holds the server addresses, a key for later requests and the client's IP. Each
 * RestProxyEntity wraps one address URL.
 */
package com.ixlatra.pushsdk.api;

import java.util.List;

/**
 * GSLB answer: the push server addresses, the token for later requests and the client's IP.
 */
public class RestPushAccessPointResp extends RestResult {
    private RestAccessPointResp content;

    public RestAccessPointResp getContent() {
        return content;
    }

    @Override
    public String toString() {
        return super.toString() + ", content=" + content;
    }

    public static class RestAccessPointResp {
        private List<RestProxyEntity> addrs;
        private String key;
        private String cip;

        public List<RestProxyEntity> getAddrs() {
            return addrs;
        }

        public String getKey() {
            return key;
        }

        public String getCip() {
            return cip;
        }

        @Override
        public String toString() {
            // The key is not part of this text, so logging the object shows only the addresses and
            // the client IP.
            return "{addrs=" + addrs + ", cip=" + cip + "}";
        }
    }

    public static class RestProxyEntity {
        /** A URL such as https://host:port */
        private String proxy;

        public String getProxy() {
            return proxy;
        }

        @Override
        public String toString() {
            return proxy;
        }
    }
}
