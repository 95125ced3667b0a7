package com.ixlatra.pushsdk.api;

/**
 * Names the request MixPush makes once it knows the push server's address.
 */
public interface IRestApiCallbackType {
}
