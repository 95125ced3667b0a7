package com.ixlatra.pushsdk.api;

/**
 * Request to make on the push server: fetch the vendor list.
 */
public class RestApiCallbackVender implements IRestApiCallbackType {
}
