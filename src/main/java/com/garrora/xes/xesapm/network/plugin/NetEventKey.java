/*
 * Event names for the stages of an HTTP call, from call start through DNS, connect, secure
 * connect, request and response to call end or failure. Some values are shorter than their
 * constants, for example REQUEST_HEADERS_START maps to "requestStart".
 */
package com.garrora.xes.xesapm.network.plugin;

interface NetEventKey {
    String NET_EVENT_DNS_START = "dnsStart";
    String NET_EVENT_DNS_END = "dnsEnd";
    String NET_EVENT_CALL_START = "callStart";
    String NET_EVENT_CALL_END = "callEnd";
    String NET_EVENT_CALL_FAILED = "callFailed";
    String NET_EVENT_CONNECT_START = "connectStart";
    String NET_EVENT_CONNECT_END = "connectEnd";
    String NET_EVENT_CONNECT_FAILED = "connectFailed";
    String NET_EVENT_REQUEST_HEADERS_START = "requestStart";
    String NET_EVENT_REQUEST_BODY_END = "requestEnd";
    String NET_EVENT_RESPONSE_HEADERS_START = "responseStart";
    String NET_EVENT_RESPONSE_BODY_END = "responseEnd";
    String NET_EVENT_SECURE_CONNECT_START = "secureConnectStart";
    String NET_EVENT_SECURE_CONNECT_END = "secureConnectEnd";
}
