package com.ixlatra.pushsdk.api;

/**
 * Request to make on the push server: bind the user and the vendor register ids.
 */
public class RestApiCallbackBindUser implements IRestApiCallbackType {
}
