package com.ixlatra.pushsdk.api;

/**
 * Request to make on the push server: unbind the user.
 */
public class RestApiCallbackUnbindUser implements IRestApiCallbackType {
}
