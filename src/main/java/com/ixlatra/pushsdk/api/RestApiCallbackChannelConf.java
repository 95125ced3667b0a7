package com.ixlatra.pushsdk.api;

/**
 * Request to make on the push server: fetch the notification channel config.
 */
public class RestApiCallbackChannelConf implements IRestApiCallbackType {
}
